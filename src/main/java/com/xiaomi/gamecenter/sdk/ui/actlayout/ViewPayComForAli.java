/*
 * Runs the charge-order query page. The constructor builds a text panel holding "chargeOrderId"
 * and a PayPanel, then posts code 20000 to ComPayHandler, the same code the query button sends.
 * startQuery launches a ChargeOrderQueryThread on every call, but starts a CountdownThread only
 * when running is false; the countdown shares running, remainingSeconds and warningShown through
 * volatile fields. finishCharge stops the countdown and sets the result from success before
 * finishing the activity.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

/**
 * The charge order query page: queries "chargeOrderId" when it opens, with a countdown, and shows
 * the state in its status panel (ComPayHandler drives it). Closing ends the page ok only after a
 * success, otherwise failed.
 */
public class ViewPayComForAli extends PageView {
    final ComPayHandler handler;
    final ChargePanel chargePanel;
    final PayPanel payPanel;
    // Read and written by CountdownThread.
    volatile boolean running;
    volatile int remainingSeconds;
    volatile boolean warningShown;
    boolean querying;
    boolean success;

    public ViewPayComForAli(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new ComPayHandler(this);
        chargePanel = new ChargePanel(activity);
        chargePanel.setText(params.getString("chargeOrderId"));
        addView(chargePanel);
        payPanel = new PayPanel(activity);
        addView(payPanel);
        payPanel.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(20000);
            }
        });
        payPanel.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCharge();
            }
        });
        // Opening the page therefore acts like a first press of the query button.
        handler.sendEmptyMessage(20000);
    }

    void showWaiting() {
        payPanel.setLoadingVisible(true);
        payPanel.setActionEnabled(false);
        // Hiding the close button while waiting means that button cannot reach finishCharge until
        // it is shown again.
        payPanel.setCloseVisible(false);
    }

    /** Queries the charge order once and (re)starts the countdown. */
    void startQuery() {
        querying = true;
        // Each call resets the countdown to 3 seconds, so a countdown already running starts over
        // instead of a second one being started.
        remainingSeconds = 3;
        warningShown = true;
        new ChargeOrderQueryThread(this).start();
        if (!running) {
            running = true;
            new CountdownThread(this).start();
        }
    }

    void stopQuery() {
        // Only clears the flag the countdown reads; a ChargeOrderQueryThread that has already
        // started keeps going.
        running = false;
    }

    void finishCharge() {
        // success stays false unless something sets it, so closing before any success ends the
        // page as failed.
        stopQuery();
        finishWithResult(success ? ActionResult.ACTION_OK : ActionResult.ACTION_FAIL,
                success ? 0 : MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
        UiUtils.finishActivity(context);
    }

    /** Shows the charge order. */
    static class ChargePanel extends TextView {
        ChargePanel(Context context) {
            super(context);
        }

        void setEditable(boolean editable) {
            setEnabled(editable);
        }
    }

    /** The charge state, the countdown, a query button and a close button. */
    static class PayPanel extends LinearLayout {
        final TextView statusText;
        final TextView detailText;
        final TextView counterText;
        final ProgressBar loading;
        final Button actionButton;
        final Button closeButton;

        PayPanel(Context context) {
            super(context);
            setOrientation(VERTICAL);
            statusText = new TextView(context);
            addView(statusText);
            detailText = new TextView(context);
            addView(detailText);
            counterText = new TextView(context);
            addView(counterText);
            loading = new ProgressBar(context);
            addView(loading);
            actionButton = new Button(context);
            actionButton.setText("Query");
            addView(actionButton);
            closeButton = new Button(context);
            closeButton.setText("Close");
            addView(closeButton);
        }

        void showChargeStatus(ChargeStatus status, String text, String detail) {
            statusText.setText(text);
            // A null detail clears the line.
            detailText.setText(detail == null ? "" : detail);
        }

        void setInputEnabled(boolean enabled) {
            // Sets only the panel's own enabled flag; Android does not pass setEnabled on to child
            // views, and the query button is handled separately by setActionEnabled.
            setEnabled(enabled);
        }

        void setLoadingVisible(boolean visible) {
            // GONE rather than INVISIBLE, so the hidden spinner takes no space in the panel.
            loading.setVisibility(visible ? VISIBLE : GONE);
        }

        void setActionEnabled(boolean enabled) {
            actionButton.setEnabled(enabled);
        }

        void setCloseVisible(boolean visible) {
            closeButton.setVisibility(visible ? VISIBLE : GONE);
        }

        void setCounterText(String text) {
            counterText.setText(text);
        }
    }
}
