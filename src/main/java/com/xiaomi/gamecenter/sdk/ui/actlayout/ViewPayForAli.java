package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.AlipayLauncher;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

/**
 * Charges the account through Alipay: with the Alipay app when it is installed (CreateAliOrderThread,
 * then QueryOrderThread once the app reports success), else on Alipay's web page
 * (AlipayChargeThread). AliPayHandler ends the page ok or failed.
 */
public class ViewPayForAli extends PageView {
    final AliPayHandler handler;
    final String payType;
    final EditText amountInput;
    final Button payButton;
    volatile ChargeOrderResult chargeOrder;
    String resultStatus;

    public ViewPayForAli(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new AliPayHandler(this);
        payType = ChargeTypeManager.isAlipayInstalled(activity) ? "aliapk" : "aliweb";
        amountInput = new EditText(activity);
        amountInput.setHint("Amount");
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(amountInput);
        payButton = new Button(activity);
        payButton.setText("Pay");
        payButton.setOnClickListener(v -> {
            showLoading();
            if (payType.equals("aliapk")) {
                payByApk();
            } else {
                new AlipayChargeThread(this);
            }
        });
        addView(payButton);
    }

    /** The Alipay app is still there to pay with. */
    boolean isReady() {
        return ChargeTypeManager.isAlipayInstalled(context);
    }

    void payByApk() {
        new CreateAliOrderThread(this).start();
    }

    /** Hands the pay link to the Alipay app, which answers through the handler's code 1. */
    void payBySafeLink(String payLink) {
        new AlipayLauncher().pay(payLink, handler, 1, activity);
    }

    void startQueryOrder(String chargeOrderId) {
        new QueryOrderThread(this, chargeOrderId).start();
    }

    void showLoading() {
        showProgress();
    }

    void hideLoading() {
        hideProgress();
    }

    void onChargeError() {
        hideLoading();
    }

    void showChargeFailure(String reason, String detail) {
        new AlertDialog.Builder(context).setTitle(reason).setMessage(detail).setPositiveButton("OK", null).show();
    }

    /** Ends the page: ok, or failed with -18003. */
    void finishCharge(boolean success) {
        hideLoading();
        if (success) {
            finishWithResult(ActionResult.ACTION_OK, 0);
        } else {
            finishWithResult(ActionResult.ACTION_FAIL, MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
        }
        UiUtils.finishActivity(context);
    }
}
