/*
 * Drives the pay panel of a ViewPayComForAli on the handler's thread, with one switch case per
 * message code. The cases toggle the panel's input, action, close and loading controls, set the
 * view's success flag, and show a charge status whose text is loaded from ResourceStrings by id.
 * Some cases control the view's query loop: 20000 starts it, 70000 clears querying and stops it,
 * and 40000 locks the panel and then sends 70000 to the handler. Codes without a case are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;

/**
 * 支付中心-支付宝计费点｜充值view处理
 */
class ComPayHandler extends Handler {
    final ViewPayComForAli view;

    ComPayHandler(ViewPayComForAli page) {
        view = page;
    }

    public void handleMessage(Message msg) {
        String waitText;
        switch (msg.what) {
        case 20000:
            // The waiting state is shown and input is disabled before startQuery, so the panel is
            // locked while polling runs.
            view.showWaiting();
            waitText = ResourceStrings
                    .getInstance().getString(-1433823096);
            view.payPanel
                    .showChargeStatus(QueryChargeOrderResult.ChargeStatus.WAIT_BUYER_PAY,
                            waitText, null);
            view.payPanel.setInputEnabled(false);
            view.startQuery();
            break;

        case 30000:
            view.payPanel.setInputEnabled(true);
            view.invalidate();
            break;

        case 40000:
            view.payPanel.setLoadingVisible(false);
            view.payPanel.setActionEnabled(false);
            view.payPanel.setCloseVisible(true);
            view.invalidate();
            // Posting 70000 instead of calling stopQuery directly queues the stop behind this
            // message, so querying is cleared on the handler's thread.
            view.handler
                    .sendEmptyMessage(70000);
            break;

        case 50000:
            // arg1 is shown as plain text, so 30 becomes "30".
            view.payPanel.setCounterText(
                    String.valueOf(msg.arg1));
            break;

        case 60000:
            view.hideProgress();
            view.payPanel.setActionEnabled(true);
            view.payPanel.setCloseVisible(false);
            view.payPanel.setLoadingVisible(false);
            String failText = ResourceStrings
                    .getInstance().getString(1011003066);
            view.payPanel.showChargeStatus(
                    QueryChargeOrderResult.ChargeStatus.TRADE_FAIL,
                    failText, null);
            break;

        case 70000:
            view.querying = false;
            view.stopQuery();
            break;

        case 80000:
            view.success = true;
            view.hideProgress();
            view.chargePanel.setEditable(false);
            view.payPanel.setActionEnabled(false);
            view.payPanel.setCloseVisible(true);
            view.payPanel.setLoadingVisible(false);

            String info = null;
            // obj is optional. When it is null, the status has no second line; otherwise obj is
            // formatted into the string loaded by that id.
            if (msg.obj != null)
                info = String.valueOf(msg.obj);
            String infoFormat = ResourceStrings.getInstance()
                    .getString(
                            -1821407244);
            // arg1 is divided by 100 as a double, so 1250 becomes "12.5", and the result is
            // formatted into the success text.
            String orderMoney = String.valueOf(msg.arg1 / 100D);

            view.payPanel.showChargeStatus(
                    QueryChargeOrderResult.ChargeStatus.TRADE_SUCCESS,
                    String.format(
                            ResourceStrings
                                    .getInstance()
                                    .getString(1011003067),
                            orderMoney),
                    info == null ? null : String.format(infoFormat, info));
            break;

        case 90000:
            // 充值失败，允许修改
            view.success = false;
            // Unlike 60000, this case keeps the panel locked: editing, action and input are all
            // disabled and only close is offered.
            view.chargePanel.setEditable(false);
            view.payPanel.setActionEnabled(false);
            view.payPanel.setInputEnabled(false);
            view.payPanel.setCloseVisible(true);
            String failText2 = ResourceStrings
                    .getInstance().getString(1011003064);
            view.payPanel.showChargeStatus(
                    QueryChargeOrderResult.ChargeStatus.TRADE_FAIL,
                    failText2, null);

            break;

        case 90001:
            // success is set and the success text is shown before finishCharge, so the view
            // already reflects the final state when it finishes.
            view.success = true;
            view.chargePanel.setEditable(false);
            view.payPanel.setActionEnabled(false);
            view.payPanel.setCloseVisible(true);
            view.payPanel.setLoadingVisible(false);
            view.payPanel
                    .showChargeStatus(
                            QueryChargeOrderResult.ChargeStatus.TRADE_SUCCESS,
                            ResourceStrings
                                    .getInstance()
                                    .getString(1011003068),
                            null);

            view.finishCharge();

            break;

        case 90002:
            view.hideProgress();
            // When obj is present it must be a Double. Without it, only the progress is hidden and
            // the status stays unchanged.
            if (msg.obj != null) {
                double totalMoney = (Double) msg.obj;
                String moneyFormat = ResourceStrings
                        .getInstance().getString(-1821407244);
                view.payPanel
                        .showChargeStatus(
                                QueryChargeOrderResult.ChargeStatus.TRADE_SUCCESS,
                                ResourceStrings
                                        .getInstance()
                                        .getString(1011003068),
                                String.format(moneyFormat, totalMoney));
            }
            break;

        case 90003:
            view.hideProgress();
            // 未充值满足，重新开始支付
            view.success = false;
            view.payPanel.setActionEnabled(true);
            view.payPanel.setInputEnabled(true);
            view.payPanel.setCloseVisible(false);
            view.payPanel.setLoadingVisible(false);
            String waitText2 = ResourceStrings
                    .getInstance().getString(1011003069);
            view.payPanel
                    .showChargeStatus(
                            QueryChargeOrderResult.ChargeStatus.WAIT_BUYER_PAY,
                            waitText2, null);
            break;
        }
    }
}
