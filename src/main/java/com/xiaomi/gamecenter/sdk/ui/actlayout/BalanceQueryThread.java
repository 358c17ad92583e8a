package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.PayService;

/**
 * 支付中心-查询余额线程
 */
class BalanceQueryThread extends Thread {
    final ViewPubPayWaitPage page;

    BalanceQueryThread(ViewPubPayWaitPage page) {
        this.page = page;
    }

    /**
     * A failed query or a non-positive balance keeps the page's previous value. 90003 is posted
     * either way so the page redraws.
     */
    public void run() {
        Double balance = PayService.queryBalance(page.getContext());
        if (balance != null && balance > 0) {
            page.balance = balance;
        }
        page.handler.sendEmptyMessage(90003);
    }
}
