/*
 * Records the exit dialog's negative choice as state 2 on the SelectPayCheckThread and wakes
 * threads waiting on its lock.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final ExitDialogHandler owner;

    NegativeClickListener(ExitDialogHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // state is written before notifyAll, so a woken thread reads 2 once it reacquires the
        // lock.
        owner.owner.state = 2;
        try {
            synchronized (owner.owner.lock) {
            	owner.owner.lock.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
