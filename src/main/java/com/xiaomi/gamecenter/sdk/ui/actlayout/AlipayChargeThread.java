/*
 * Runs a charge-only top-up on a background thread that its own constructor starts. It reads the
 * amount from the page, creates a charge order, opens the returned pay URL through an action, and
 * then starts a query action for the charge order. Each action reports back through
 * onActionResult, which stores the DataAction in result and wakes the thread parked in payByUrl or
 * queryChargeResult, so the two steps run one after the other on this object's monitor. Each
 * outcome of run ends in one empty message posted to the page's handler.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderRequest;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager;
import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.ui.ActionListener;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/**
 * 支付中心-支付宝直充回调
 */
final class AlipayChargeThread implements ActionListener, Runnable {

    /**
     * Starting the thread here means run begins as soon as the object exists, so ali must be
     * assigned before start; callers need no separate start call.
     */
    public AlipayChargeThread(ViewPayForAli page) {
        ali = page;
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void onActionResult(ActionTransfor.DataAction chargeData) {
        // result is written before notifyAll, so the woken thread reads the value delivered by
        // this callback; each new callback overwrites the previous one.
        result = chargeData;
        synchronized (this) {
            try {
                notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks until onActionResult wakes it, so it must not run on the main thread. It returns true
     * only for ACTION_OK.
     */
    boolean payByUrl(String url) {
        // 调用支付宝浏览器充值
        Bundle payBundle = new Bundle();
        payBundle.putString("url", url);
        ActionTransfor.DataAction payAction = new ActionTransfor.DataAction(
                payBundle);
        // This object is passed as the listener, so the action's outcome arrives in onActionResult
        // and ends the wait below.
        ActionTransfor.startAction(ali.activity,
                SdkConstants.ACTION_WAP_PAY,
                payAction, this, false);
        synchronized (this) {
            try {
                wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (result != null && result.result == ActionTransfor.ActionResult.ACTION_OK);

    }

    /**
     * Uses the same blocking pattern as payByUrl, but starts the charge-order query action with
     * chargeOrderId in the bundle; it returns true only when that action reports ACTION_OK.
     */
    boolean queryChargeResult(String chargeOrderId) {
        // 请求根据交易订单号查询支付内容
        Bundle queryBundle = new Bundle();
        queryBundle.putString("chargeOrderId", chargeOrderId);
        ActionTransfor.DataAction queryAction = new ActionTransfor.DataAction(
                queryBundle);

        ActionTransfor.startAction(ali.activity, SdkConstants.ACTION_QUERY_CHARGE_ORDER,
                queryAction, this, false);
        synchronized (this) {
            try {

                wait();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (result != null && result.result == ActionTransfor.ActionResult.ACTION_OK);
    }

    public void run() {
        String cash = ali.amountInput
                .getText().toString();
        // An empty amount posts 40000 and ends the thread before any order is created.
        if (TextUtils.isEmpty(cash)) {
            ali.handler.sendEmptyMessage(40000);
            return;

        } else {
            String orderid = ali.getIntent().getStringExtra(
                    "orderId");
            // The amount text is parsed as a double, so "12.5" becomes 12.5, and it is sent with
            // the orderId taken from the page's intent.
            ChargeOrderRequest chargeOrderReq = ChargeOrderRequest.create(ali.getContext(),
                    ChargeTypeManager.ChargeType.alipay,
                    ChargeSubjectType.CHARGE_ONLY, orderid, Double
                            .valueOf(cash).doubleValue(), null);
            // A null result means the charge order was not created, so the failure is logged and
            // 50000 is posted.
            ChargeOrderResult retInfo = PayService.createChargeOrder(ali.getContext(),
                    chargeOrderReq);
            // 2. 给充值订单创建成功，开始支付宝浏览器
            if (retInfo == null) {
                PayLogger.log(orderid,
                        "aliwap charge only create charge order fail", null, null);
                ali.handler.sendEmptyMessage(50000);
                return;

            } else {
                // The query runs only after the wap payment returns OK. Both OK posts 90005;
                // either failing posts 90004. The outcome is logged through PayLogger in every
                // case.
                if (payByUrl(retInfo.getPayUrl())) {
                    if (queryChargeResult(retInfo.getChargeOrderId())) {
                        PayLogger.log(orderid,
                                "aliwap charge only query charge result success", retInfo
                                        .getChargeOrderId(), null);
                        ali.handler.sendEmptyMessage(90005);

                    } else {
                        PayLogger.log(orderid,
                                "aliwap charge only query charge result fail", retInfo
                                        .getChargeOrderId(), null);
                        ali.handler.sendEmptyMessage(90004);

                    }
                } else {
                    PayLogger.log(orderid, "aliwap charge only pay fail", retInfo
                            .getChargeOrderId(), null);
                    ali.handler.sendEmptyMessage(90004);
                }
                return;

            }
        }
    }

    /**
     * Holds the last DataAction delivered to onActionResult, which payByUrl and queryChargeResult
     * read after their wait returns.
     */
    private ActionTransfor.DataAction result;

    final ViewPayForAli ali;
}
