/*
 * Applies background results to a ViewPubPayWaitPage on the handler's thread, switching on the
 * message code. Most cases set page.idle and toggle the pay panel's action, input, waiting and
 * loading controls to match. Some cases start the next step (startPayment, startLogin or
 * startBalancePay), and others show a toast with text from ResourceStrings. 90000 and 90001 end
 * the flow by finishing the page with a result and closing all pages through PageManager.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.EventReporter;
import com.xiaomi.gamecenter.sdk.protocol.AccountBaseInfo;
import com.xiaomi.gamecenter.sdk.protocol.PayInfo;
import com.xiaomi.gamecenter.sdk.protocol.PayOrder;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.PageManager;

/**
 * 支付中心-界面主线程处理
 */
class PubPayWaitHandler extends Handler {
    final ViewPubPayWaitPage page;

    PubPayWaitHandler(ViewPubPayWaitPage page) {
        this.page = page;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10000:
            // idle is set to false and the action is disabled before startPayment, so the button
            // cannot start a second payment while one runs.
            page.idle = false;
            page.payPanel.setActionEnabled(false);
            page.startPayment();
            break;

        case 20000:
            page.idle = true;
            page.payPanel.setActionEnabled(true);
            page.payPanel.setLoadingVisible(false);
            // The type of msg.obj depends on payMode: PayInfo for "online", PayOrder
            // otherwise. Senders must match, or the cast throws. payMode must not be null.
            if (page.payMode.equals("online")) {
                PayInfo chargeOrder = (PayInfo) msg.obj;
                page.showPayInfo(chargeOrder, null, true);

            } else {
                PayOrder productOrder = (PayOrder) msg.obj;
                page.showPayInfo(null, productOrder, true);
            }
            break;

        case 30000:
            // Restores the panel so that the user can retry, shows a toast, and reports usage
            // event 5.
            page.idle = true;
            page.payPanel.setWaitingVisible(false);
            page.payPanel.setActionEnabled(true);
            page.hideProgress();
            String info0 = ResourceStrings
                    .getInstance()
                    .getString(
                            798744241);
            Toast.makeText(page.getContext(), info0,
                    Toast.LENGTH_LONG).show();
            EventReporter.report(page.getContext(),
                    "gamexm_sdk_paypage",
                    5, null);
            break;

        case 40000:
            // The panel, including its input, is locked before startLogin so that the password
            // cannot change during the login.
            page.idle = false;
            page.payPanel.setWaitingVisible(true);
            page.payPanel.setActionEnabled(false);
            page.payPanel.setInputEnabled(false);
            page.startLogin();
            break;

        case 50000:
            page.idle = true;
            page.payPanel.setWaitingVisible(false);
            page.payPanel.setActionEnabled(true);
            // obj must be an AccountBaseInfo, or this cast throws.
            AccountBaseInfo accBaseInfo = (AccountBaseInfo) msg.obj;
            page.showAccountInfo(true, accBaseInfo);
            break;

        case 60000:
            page.idle = true;
            page.payPanel.setWaitingVisible(false);
            page.payPanel.setActionEnabled(true);
            page.hideProgress();
            String info2 = ResourceStrings
                    .getInstance()
                    .getString(
                            -1008732474);

            Toast.makeText(page.getContext(), info2,
                    Toast.LENGTH_LONG).show();

        case 80000:
            // ProductOrderThread and OrderCreateThread post 80000 when order creation returns null
            // or throws.
            page.onOrderFailed();
            break;

        case 70000:
            page.idle = true;
            page.payPanel.setWaitingVisible(false);
            page.payPanel.setActionEnabled(true);
            page.hideProgress();
            String info1 = ResourceStrings
                    .getInstance()
                    .getString(
                            -1821407249);
            Toast.makeText(page.getContext(), info1,
                    Toast.LENGTH_LONG).show();
            break;

        case 90004:
            // Only restores the panel and hides progress, with no message, so that the user can
            // try again.
            page.idle = true;
            page.payPanel.setWaitingVisible(false);
            page.payPanel.setActionEnabled(true);
            page.hideProgress();
            break;

        case 90000:
            page.payPanel.setWaitingVisible(false);
            page.payPanel.setActionEnabled(true);
            // Reports a failed payment with the pay-failure error code and then closes every page.
            page.finishWithResult(
                    ActionTransfor.ActionResult.ACTION_FAIL,
                    MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);

            PageManager
                    .closeAll(page.getContext());
            break;

        case 90001:
            // Finishes with ACTION_OK but with the pay-repeat error code; ProductOrderThread posts
            // this code for an order whose status is 1.
            page.finishWithResult(
                    ActionTransfor.ActionResult.ACTION_OK,
                    MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT);

            PageManager
                    .closeAll(page.getContext());
            break;

        case 90002:
            page.idle = false;
            page.payPanel.setWaitingVisible(true);
            page.payPanel.setActionEnabled(false);
            page.payPanel.setInputEnabled(false);
            page.startBalancePay();
            break;

        case 90003:
            // Unlike 20000, this case redraws from the orders already stored on the page and
            // passes false. BalanceQueryThread also posts this code after refreshing the balance.
            page.idle = true;
            page.payPanel.setActionEnabled(true);
            page.payPanel.setLoadingVisible(false);
            if (page.payMode.equals("online")) {
                page.showPayInfo(
                        page.chargeOrder, null, false);
            } else {
                page.showPayInfo(null,
                        page.productOrder, false);
            }
            page.invalidate();
            break;

        default:
            break;
        }
    }
}
