/*
 * Maps result codes for the card payment view onto final outcomes through
 * ViewPayForCard.finishWithResult, plus a loading indicator and an order query start. Codes 20000
 * to 80000 each fail with their own negative code, and 90000 passes a safe pay link to
 * startOrderQuery. 90001 fails as a payment failure, 90002 succeeds, and 90003 fails with 20012;
 * both 90002 and 90003 can show the amount in a toast.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

class PayForCardHandler extends Handler {
    final ViewPayForCard owner;

    PayForCardHandler(ViewPayForCard card) {
        owner = card;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10000:
            owner.showLoading();
            break;
        // The failure codes follow a fixed step: what 20000 gives -20000, 30000 gives -20001, and
        // so on up to 80000 giving -20006.
        case 20000:
            owner.finishWithResult(ActionResult.ACTION_FAIL, -20000);
            break;
        case 30000:
            owner.finishWithResult(ActionResult.ACTION_FAIL, -20001);
            break;
        case 40000:
            owner.finishWithResult(ActionResult.ACTION_FAIL, -20002);
            break;
        case 50000:
            owner.finishWithResult(ActionResult.ACTION_FAIL, -20003);
            break;
        case 60000:
            owner.finishWithResult(ActionResult.ACTION_FAIL, -20004);
            break;
        case 70000:
            owner.finishWithResult(ActionResult.ACTION_FAIL, -20005);
            break;
        case 80000:
            owner.finishWithResult(ActionResult.ACTION_FAIL, -20006);
            break;
        case 90000:
            String safePayLink = (String) msg.obj;
            owner.startOrderQuery(safePayLink);
            break;
        case 90001:
            owner.finishWithResult(ActionResult.ACTION_FAIL,
                    MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
            break;
        case 90002:
            // obj must be a non-null Boolean, since unboxing null throws. The toast appears only
            // when obj is true, but the result is ACTION_OK either way.
            if ((Boolean) msg.obj) {
                String toastMsgOf2 = ResourceStrings.getInstance().getString(1338272444);
                // arg1 is an amount in hundredths: 1050 becomes "10.5" and 500 becomes "5.0"
                // before being formatted into the resource string.
                String amountOfMoney2 = String.valueOf(msg.arg1 / 100.0);
                Toast.makeText(owner.getContext(),
                        String.format(toastMsgOf2, amountOfMoney2), Toast.LENGTH_LONG).show();
            }
            owner.finishWithResult(ActionResult.ACTION_OK, 0);
            break;
        case 90003:
            String toastMsgOf = ResourceStrings.getInstance().getString(1338272443);
            String amountOfMoney = String.valueOf(msg.arg1 / 100.0);
            Toast.makeText(owner.getContext(),
                    String.format(toastMsgOf, amountOfMoney), Toast.LENGTH_LONG).show();
            owner.finishWithResult(ActionResult.ACTION_FAIL, 20012);
            break;
        }
    }
}
