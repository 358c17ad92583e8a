/*
 * Wakes every thread waiting on the AliPayOnlineTask's waitLock when the message dialog's positive
 * button is pressed, holding the lock as notifyAll requires.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

class NotifyWaitClickListener implements DialogInterface.OnClickListener {
    final MessageDialogHandler owner;

    NotifyWaitClickListener(MessageDialogHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (owner.host.waitLock) {
            try {
            	owner.host.waitLock.notifyAll();
            } catch (Exception e) {
            }
        }
    }
}
