/*
 * Shows the text given at construction in a non-cancelable dialog for an AliPayOnlineTask, only
 * when what == 50000 is dispatched on this handler's looper. The neutral button cancels the task's
 * waitPage through NeutralClickListener. The positive button wakes threads waiting on the task's
 * waitLock through NotifyWaitClickListener.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ResourceStrings;

class MessageDialogHandler extends Handler {
    final AliPayOnlineTask host;
    final String message;

    MessageDialogHandler(AliPayOnlineTask task, Looper looper, String text) {
        super(looper);
        host = task;
        message = text;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 50000:
            AlertDialog.Builder builder = new AlertDialog.Builder(host.waitPage.getContext());
            builder.setTitle(ResourceStrings.getInstance().getString(524717180));
            builder.setMessage(message);
            builder.setNeutralButton(ResourceStrings.getInstance().getString(-1513419331), new NeutralClickListener(this));
            builder.setPositiveButton(ResourceStrings.getInstance().getString(-1378810209), new NotifyWaitClickListener(this));
            builder.setCancelable(false);
            builder.create().show();
        }
    }
}
