package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.PayService;

/**
 * 支付中心-查询余额线程
 */
class BalanceQueryThread extends Thread {
    final ViewPubPayWaitPage page;

    BalanceQueryThread(ViewPubPayWaitPage viewpubpaywaitpage) {
        page = viewpubpaywaitpage;
    }

    /**
     * A non-positive balance keeps the page's previous value. 90003 is posted either way so the
     * page redraws.
     */
    public void run() {
        double balance = PayService.queryBalance(page.getContext());
        if (balance > 0) {
            page.balance = balance;
        }
        page.handler.sendEmptyMessage(90003);
    }
}
