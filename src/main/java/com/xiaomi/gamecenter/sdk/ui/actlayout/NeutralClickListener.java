/*
 * Cancels the AliPayOnlineTask's wait page when the message dialog's neutral button is pressed;
 * waitLock is not notified here.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final MessageDialogHandler owner;

    NeutralClickListener(MessageDialogHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.host.waitPage.onCancel();
    }
}
