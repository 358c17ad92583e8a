package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.entry.CardInfo;
import com.xiaomi.gamecenter.sdk.entry.CardType;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

/**
 * Charges the account with a prepaid phone card, then pays the game's order ("cpOrderId",
 * "cpUserInfo") from it: the pay button runs CardPayThread, and CardOrderQueryThread follows on the
 * charge order. PayForCardHandler ends the page with its codes.
 */
public class ViewPayForCard extends PageView {
    /** Card number and password lengths, per CardType in declaration order. */
    private static final int[][] CARD_LENGTHS = {{17, 18}, {15, 19}, {19, 18}};

    final PayForCardHandler handler;
    final EditText numberInput;
    final EditText passwordInput;
    final CardTypeInput typeInput;
    final EditText amountInput;
    final Button payButton;
    CardInfo cardInfo;
    volatile boolean querying;

    public ViewPayForCard(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new PayForCardHandler(this);
        numberInput = input("Card number", InputType.TYPE_CLASS_NUMBER);
        passwordInput = input("Password",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        typeInput = new CardTypeInput(activity);
        addView(typeInput);
        amountInput = input("Amount", InputType.TYPE_CLASS_NUMBER);
        payButton = new Button(activity);
        payButton.setText("Pay");
        payButton.setOnClickListener(v -> {
            String type = typeInput.getCardType();
            String amount = amountInput.getText().toString();
            cardInfo = new CardInfo(numberInput.getText().toString(), passwordInput.getText().toString(),
                    type == null ? null : CardType.valueOf(type),
                    TextUtils.isEmpty(amount) ? 0 : Integer.parseInt(amount),
                    params.getString("cpOrderId"), params.getString("cpUserInfo"));
            showLoading();
            new CardPayThread(this).start();
        });
        addView(payButton);
    }

    private EditText input(String hint, int type) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setInputType(type);
        addView(input);
        return input;
    }

    /** True when number and password have the lengths of the carrier's cards. */
    static boolean checkCardInfo(CardType type, String number, String password) {
        int[] lengths = CARD_LENGTHS[type.ordinal()];
        return number.length() == lengths[0] && password.length() == lengths[1];
    }

    void showLoading() {
        showProgress();
    }

    /** Polls the charge order until it settles or the page ends. */
    void startOrderQuery(String chargeOrderId) {
        querying = true;
        new CardOrderQueryThread(this, chargeOrderId).start();
    }

    /** Ends the page with the result. */
    @Override
    public void finishWithResult(ActionTransfor.ActionResult result, int code) {
        querying = false;
        hideProgress();
        super.finishWithResult(result, code);
        UiUtils.finishActivity(context);
    }
}
