/*
 * Wakes every thread waiting on the AliPayOnlineTask's waitLock when the agreement dialog's
 * confirm button is pressed.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AgreementDialogHandler owner;

    ConfirmClickListener(AgreementDialogHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // notifyAll requires holding the monitor, otherwise it throws
        // IllegalMonitorStateException, hence the synchronized block.
        synchronized (owner.owner.waitLock) {
            try {
            	owner.owner.waitLock.notifyAll();
            } catch (Exception e) {
            }
        }
    }
}
