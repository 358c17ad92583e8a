/*
 * Builds a phone card charge form with number and password fields, a carrier input, a row of
 * amount radio buttons and a pay button. Pressing pay packs the number and password into a new
 * cardInfo, shows progress, and starts PubPayForCardThread with this page. checkCardInput and
 * getSelectedAmount read the carrier and amount choices. onPayError and setPayEnabled hide the
 * progress again. Statistics writes records through SdkSettings and commits them on flush.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.entry.CardInfo;
import com.xiaomi.gamecenter.sdk.entry.CardType;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderResult;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

/**
 * Charges the account with a prepaid phone card of a chosen carrier and amount; the pay button runs
 * PubPayForCardThread, whose codes CardPayHandler shows. The page stays open after a charge.
 */
public class ViewPubPayForCard extends PageView {
    /**
     * One radio button per amount. Each button's tag holds its amount as an Integer, which
     * getSelectedAmount reads back.
     */
    private static final int[] AMOUNTS = {20, 30, 50, 100, 300, 500};

    /** Records that persist in the kit's settings. */
    static final class Statistics {
        void record(String key, String value) {
            SdkSettings.getInstance().put(key, value);
        }

        void flush() {
            SdkSettings.getInstance().commit();
        }
    }

    final CardPayHandler handler;
    final Statistics statistics = new Statistics();
    final EditText numberInput;
    final EditText passwordInput;
    final CardTypeInput cardTypeInput;
    final RadioGroup amountInput;
    final Button payButton;
    CardInfo cardInfo;
    /**
     * volatile, so a value stored by one thread is seen by the others without locking.
     */
    volatile ChargeOrderResult chargeOrder;

    public ViewPubPayForCard(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new CardPayHandler(this);
        numberInput = new EditText(activity);
        numberInput.setHint("Card number");
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(numberInput);
        passwordInput = new EditText(activity);
        passwordInput.setHint("Password");
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addView(passwordInput);
        cardTypeInput = new CardTypeInput(activity);
        addView(cardTypeInput);
        amountInput = new RadioGroup(activity);
        amountInput.setOrientation(HORIZONTAL);
        for (int amount : AMOUNTS) {
            RadioButton button = new RadioButton(activity);
            button.setText(String.valueOf(amount));
            button.setTag(amount);
            amountInput.addView(button);
        }
        addView(amountInput);
        payButton = new Button(activity);
        payButton.setText("Pay");
        payButton.setOnClickListener(v -> {
            // Only the number and password are filled; the other fields are null or 0. The carrier
            // and amount are not stored in this object, and each click replaces the previous
            // cardInfo.
            cardInfo = new CardInfo(numberInput.getText().toString(), passwordInput.getText().toString(),
                    null, 0, null, null);
            showLoadingView();
            new PubPayForCardThread(this).start();
        });
        addView(payButton);
    }

    /** A carrier is chosen and the card has its lengths. */
    boolean checkCardInput(String number, String password) {
        String type = cardTypeInput.getCardType();
        // A null carrier returns false before valueOf runs. A carrier string that names no
        // CardType constant makes valueOf throw IllegalArgumentException.
        return type != null && ViewPayForCard.checkCardInfo(CardType.valueOf(type), number, password);
    }

    /** The chosen amount, or -1 when none is chosen. */
    int getSelectedAmount() {
        // With nothing checked the id is -1, and findViewById finds no view for it, so the method
        // returns -1. Checking the "50" button returns 50 from its tag.
        View checked = amountInput.findViewById(amountInput.getCheckedRadioButtonId());
        return checked == null ? -1 : (Integer) checked.getTag();
    }

    void showLoadingView() {
        showProgress();
    }

    void showContentView() {
        hideProgress();
    }

    void onPayError() {
        showContentView();
    }

    void setPayEnabled(boolean enabled) {
        // Progress is hidden before the button changes, so disabling pay also ends the loading
        // state.
        showContentView();
        payButton.setEnabled(enabled);
    }
}
