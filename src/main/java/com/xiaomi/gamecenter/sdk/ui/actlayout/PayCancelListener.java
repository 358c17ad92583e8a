/*
 * Treats a cancelled dialog as a refusal: it sets the owner's state to 2 and wakes every thread
 * waiting on the owner's lock.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * 支付中心-对话框取消事件
 */
class PayCancelListener implements DialogInterface.OnCancelListener {
    final ExitDialogHandler exithandler;

    PayCancelListener(ExitDialogHandler exithandler) {
        this.exithandler = exithandler;
    }

    /**
     * state is written before notifyAll so that the woken thread reads 2.
     */
    public void onCancel(DialogInterface dialog) {
        exithandler.owner.state = 2;
        synchronized (exithandler.owner.lock) {
            exithandler.owner.lock.notifyAll();
        }
    }
}
