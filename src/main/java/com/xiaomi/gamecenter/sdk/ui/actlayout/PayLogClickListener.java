/*
 * Refreshes the log panel of a ViewPayLog on any click; the switch has only a default branch, so
 * the view id makes no difference.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.view.View;

/**
 * 支付记录查询-界面点击事件
 */
class PayLogClickListener implements View.OnClickListener {
    final ViewPayLog log;

    PayLogClickListener(ViewPayLog page) {
        log = page;
    }

    public void onClick(View view) {

        switch (view.getId()) {

        default:
            log.logPanel.refresh();
        }
    }
}
