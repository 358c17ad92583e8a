/*
 * Whenever any message is dispatched, shows a non-cancelable two-button dialog for the owning
 * SelectPayCheckThread on this handler's looper; msg.what is ignored. The positive button records
 * state 1 and the negative button state 2 on the owner. Each then wakes threads waiting on the
 * owner's lock, so a blocked thread can read the choice.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ResourceStrings;

class ExitDialogHandler extends Handler {
    final SelectPayCheckThread owner;

    ExitDialogHandler(SelectPayCheckThread thread, Looper looper) {
        super(looper);
        owner = thread;
    }

    @Override
    public void dispatchMessage(Message msg) {
        new AlertDialog.Builder(owner.pay.context).setTitle(ResourceStrings.getInstance().getString(-1092923408)).setCancelable(false)
                .setMessage(ResourceStrings.getInstance().getString(-1016918261)).setPositiveButton(ResourceStrings.getInstance().getString(-1378810209), new PositiveClickListener(this))
                .setNegativeButton(ResourceStrings.getInstance().getString(-1513419331), new NegativeClickListener(this)).setOnCancelListener(new PayCancelListener(this)).show();
    }
}
