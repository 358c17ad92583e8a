/*
 * Runs a balance payment page driven by PubPayWaitHandler message codes. The constructor picks the
 * mode from the type of "buyInfo", shows whichever account is signed in, and locks both actions
 * behind a loading bar before starting an order thread. showPayInfo stores the order and balance
 * it is handed. The pay button sends 40000 when no account is signed in and 10000 otherwise. The
 * start methods launch the follow-up work, and submitPay ends the page on code 200 or sends 90000.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.protocol.AccountBaseInfo;
import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;
import com.xiaomi.gamecenter.sdk.protocol.PayInfo;
import com.xiaomi.gamecenter.sdk.protocol.PayOrder;
import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

import java.io.Serializable;

/**
 * Pays an order from the account's balance. Opened with "buyInfo": a MiBuyInfoOnline (payMode
 * "online", OrderCreateThread) or a MiBuyInfoOffline ("offline", ProductOrderThread). The pay
 * button runs PayLoginThread (after signing in through the login page when no account is signed
 * in); the balance button runs BalanceQueryThread.
 */
public class ViewPubPayWaitPage extends PageView {
    final PubPayWaitHandler handler;
    final PayPanel payPanel;
    final TextView accountText;
    final TextView orderText;
    final TextView balanceText;
    final String payMode;
    MiBuyInfoOnline onlineBuyInfo;
    MiBuyInfoOffline offlineBuyInfo;
    PayInfo chargeOrder;
    PayOrder productOrder;
    double balance;
    /** The order asks for the account's password. */
    boolean needLogin;
    /** False while work is in flight. */
    boolean idle;

    public ViewPubPayWaitPage(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new PubPayWaitHandler(this);
        // Anything that is not a MiBuyInfoOnline takes the offline path. A null passes the cast
        // and leaves offlineBuyInfo null, while any other type throws ClassCastException. A
        // MiBuyInfoOffline gives payMode "offline" and starts ProductOrderThread.
        Serializable buyInfo = params.getSerializable("buyInfo");
        if (buyInfo instanceof MiBuyInfoOnline) {
            payMode = "online";
            onlineBuyInfo = (MiBuyInfoOnline) buyInfo;
        } else {
            payMode = "offline";
            offlineBuyInfo = (MiBuyInfoOffline) buyInfo;
        }
        accountText = new TextView(activity);
        addView(accountText);
        orderText = new TextView(activity);
        addView(orderText);
        balanceText = new TextView(activity);
        addView(balanceText);
        payPanel = new PayPanel(activity);
        addView(payPanel);
        String userId = AccountInfo.getInstance().getUserId();
        // A null user id counts as signed out, which disables the password field until
        // showAccountInfo is called again.
        showAccountInfo(userId != null, new AccountBaseInfo(userId));
        // This class never calls setActionEnabled(true), so the pay and balance buttons stay
        // disabled until code outside it re-enables them.
        payPanel.setActionEnabled(false);
        payPanel.setLoadingVisible(true);
        if (onlineBuyInfo != null) {
            new OrderCreateThread(this).start();
        } else {
            new ProductOrderThread(this).start();
        }
    }

    /** Shows the order; fromOrder takes the order, its balance and its password need first. */
    void showPayInfo(PayInfo payInfo, PayOrder payOrder, boolean fromOrder) {
        // With fromOrder false, the stored order, balance and needLogin are kept. Only the labels
        // are redrawn, from the arguments and the current balance.
        if (fromOrder) {
            chargeOrder = payInfo;
            productOrder = payOrder;
            // payInfo wins when both are given. With payInfo null, payOrder must not be null, or
            // this line throws.
            balance = payInfo != null ? payInfo.getUserBalance() : payOrder.getBalance();
            needLogin = payInfo != null ? payInfo.isNeedAuth() : payOrder.isNeedAuth();
        }
        orderText.setText(payInfo != null
                ? payInfo.getOrderId() + ": " + payInfo.getCoinCount() + " " + payInfo.getCoinName()
                : payOrder.getOrderId() + ": " + payOrder.getPrice() + " " + payOrder.getCoinName());
        // String.valueOf on a double always keeps a decimal, so a balance of 12.5 shows "12.5" and
        // 10 shows "10.0".
        balanceText.setText(String.valueOf(balance));
    }

    /** Shows the account; only a signed-in account can type its password. */
    void showAccountInfo(boolean signedIn, AccountBaseInfo info) {
        // userId is read only when signed in, so a signed-out page shows an empty label even if
        // info holds an id.
        accountText.setText(signedIn ? info.userId : "");
        payPanel.setInputEnabled(signedIn);
    }

    void startPayment() {
        new PayLoginThread(this).start();
    }

    /** Signs in through the login page, then shows the account (50000) or gives up (90004). */
    void startLogin() {
        // The callback does not touch views. It hands the outcome to the handler as a message. On
        // ACTION_OK the user id is read fresh from AccountInfo, which the login page sets before
        // it finishes.
        ActionTransfor.startAction(context, SdkConstants.ACTION_LOGIN, new ActionTransfor.DataAction(new Bundle()),
                action -> {
                    if (action.result == ActionTransfor.ActionResult.ACTION_OK) {
                        handler.obtainMessage(50000,
                                new AccountBaseInfo(AccountInfo.getInstance().getUserId())).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(90004);
                    }
                }, false);
    }

    /** Refreshes the balance. */
    void startBalancePay() {
        new BalanceQueryThread(this).start();
    }

    void onOrderFailed() {
        finishWithResult(ActionTransfor.ActionResult.ACTION_FAIL,
                MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
        UiUtils.finishActivity(context);
    }

    String getOrderInfo() {
        // chargeOrder is used when set. Otherwise productOrder's id is used, so an order must
        // already be stored by showPayInfo, or this throws.
        return chargeOrder != null ? chargeOrder.getOrderId() : productOrder.getOrderId();
    }

    /** Pays the order on the calling worker thread: paid ends the page ok, else failed (90000). */
    void submitPay(String orderInfo, String token) {
        // Any code other than 200 counts as failure; for example, 500 sends 90000. On success,
        // finishing is posted to the handler, so the result and activity end run on the handler's
        // thread rather than the worker.
        if (PayService.payOrder(getContext(), orderInfo, token).getCode() == 200) {
            handler.post(() -> {
                finishWithResult(ActionTransfor.ActionResult.ACTION_OK, 0);
                UiUtils.finishActivity(context);
            });
        } else {
            handler.sendEmptyMessage(90000);
        }
    }

    /** The password input, the pay and balance buttons and the progress bars. */
    class PayPanel extends LinearLayout {
        final EditText password;
        final Button payButton;
        final Button balanceButton;
        final ProgressBar loading;
        final ProgressBar waiting;

        /**
         * PayPanel is an inner class, so its listeners can reach the page's handler, idle and
         * startBalancePay.
         */
        PayPanel(Context context) {
            super(context);
            setOrientation(VERTICAL);
            password = new EditText(context);
            password.setHint("Password");
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            addView(password);
            payButton = new Button(context);
            payButton.setText("Pay");
            payButton.setOnClickListener(
                    v -> handler.sendEmptyMessage(AccountInfo.getInstance().getUserId() == null ? 40000 : 10000));
            addView(payButton);
            balanceButton = new Button(context);
            balanceButton.setText("Balance");
            balanceButton.setOnClickListener(v -> {
                // idle is never set true in this class. Locking both buttons before the query
                // starts keeps a second tap from starting another query.
                idle = false;
                setActionEnabled(false);
                setLoadingVisible(true);
                startBalancePay();
            });
            addView(balanceButton);
            loading = new ProgressBar(context);
            addView(loading);
            waiting = new ProgressBar(context);
            addView(waiting);
            // Only the waiting bar starts hidden; the loading bar is visible from creation.
            setWaitingVisible(false);
        }

        void setActionEnabled(boolean enabled) {
            payButton.setEnabled(enabled);
            balanceButton.setEnabled(enabled);
        }

        void setLoadingVisible(boolean visible) {
            loading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        void setWaitingVisible(boolean visible) {
            waiting.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        void setInputEnabled(boolean enabled) {
            password.setEnabled(enabled);
        }

        String getPassword() {
            return password.getText().toString();
        }
    }
}
