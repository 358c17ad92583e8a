/*
 * Creates a product order from page.offlineBuyInfo off the main thread and reports the outcome to
 * page.handler. It posts 90001 for an order with status 1, 20000 carrying the PayOrder for any
 * other status, and 80000 when creation returns null or throws. When offlineBuyInfo is null it
 * posts nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.protocol.PayOrder;

/**
 * 支付中心-创建计费点订单并支付线程
 */
class ProductOrderThread extends Thread {
    final ViewPubPayWaitPage page;

    ProductOrderThread(ViewPubPayWaitPage page) {
        this.page = page;
    }

    public void run() {
        if (page.offlineBuyInfo != null) {
            // 创建计费订单支付
            PayOrder orderInfo = null;
            try {
                orderInfo = PayService.createProductOrder(
                        page.getContext(),
                        page.offlineBuyInfo.getProductCode(),
                        page.offlineBuyInfo.getCpOrderId(),
                        page.offlineBuyInfo.getCount());
            } catch (Exception e) {

            }
            // Any exception from createProductOrder is swallowed and leaves orderInfo null, so the
            // thread ends in the 80000 branch.
            if (orderInfo != null) {
                // Status 1 posts 90001 at once without showing pay info. Any other status shows
                // the order through 20000 with a PayOrder as obj.
                if (orderInfo.getStatus() == 1) {
                    page.handler.sendEmptyMessage(90001);

                } else {
                    page.handler.sendMessage(page.handler
                            .obtainMessage(20000,
                                    orderInfo));
                }

            } else {
                // 创建订单失败
                page.handler.sendEmptyMessage(80000);
            }

        }

    }
}
