/*
 * Records the exit dialog's positive choice as state 1 on the SelectPayCheckThread and wakes
 * threads waiting on its lock. state is set before the notify so the woken threads read it.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ExitDialogHandler owner;

    PositiveClickListener(ExitDialogHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.state = 1;
        synchronized (owner.owner.lock) {
        	owner.owner.lock.notifyAll();
        }
    }
}
