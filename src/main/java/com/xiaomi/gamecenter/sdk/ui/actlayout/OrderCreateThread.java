package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.PayInfo;
import com.xiaomi.gamecenter.sdk.protocol.PayService;

/**
 * 支付中心-创建充值订单并支付线程
 */
class OrderCreateThread extends Thread {
    final ViewPubPayWaitPage page;

    OrderCreateThread(ViewPubPayWaitPage page) {
        this.page = page;
    }

    /**
     * Does nothing and posts nothing when onlineBuyInfo is null. Any exception counts as failure
     * and posts 80000. On success the PayInfo rides as obj on 20000, which the handler casts
     * in "online" mode.
     */
    public void run() {
        if (page.onlineBuyInfo != null) {
            // 创建计费订单支付
            PayInfo orderInfo = null;
            try {
                orderInfo = PayService.createOrder(
                        page.getContext(),
                        page.onlineBuyInfo.getCpOrderId(),
                        page.onlineBuyInfo.getCpUserInfo(),
                        page.onlineBuyInfo.getMili());
            } catch (Exception e) {

            }
            if (orderInfo != null) {
                page.handler.sendMessage(page.handler
                        .obtainMessage(20000,
                                orderInfo));

            } else {
                // 创建订单失败
                page.handler.sendEmptyMessage(80000);
            }
        }
    }
}
