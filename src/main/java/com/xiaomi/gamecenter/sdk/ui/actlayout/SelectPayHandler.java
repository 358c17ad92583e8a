/*
 * Updates the payment selection view from messages. 10000 shows the loader, 20000 hides and
 * reshows it, and 30000 hides it and shows a long toast. 40000 shows a short toast without
 * touching the loader, and 50000 cancels the view. Any other code has no effect.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.ResourceStrings;

class SelectPayHandler extends Handler {
    final ViewSelectPay owner;

    SelectPayHandler(ViewSelectPay pay) {
        owner = pay;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10000:
            owner.showLoading();
            break;
        case 20000:
            owner.hideLoading();
            owner.showLoading();
            break;
        case 30000:
            owner.hideLoading();
            String msgYuchize = ResourceStrings.getInstance().getString(-471100661);
            Toast.makeText(owner.getContext(), msgYuchize, Toast.LENGTH_LONG).show();
            break;
        case 40000:
            Toast.makeText(owner.getContext(), ResourceStrings.getInstance().getString(-1977674207), Toast.LENGTH_SHORT).show();
            break;
        case 50000:
            owner.onCancel();
            break;
        }
    }
}
