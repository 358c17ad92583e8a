/*
 * Builds and shows a non-cancelable dialog for the owning AliPayOnlineTask, on this handler's
 * looper. The dialog holds a text block, a checkbox with its own label, and a single confirm
 * button. Each checkbox change goes to DialogCheckListener, which saves it in SdkSettings. The
 * button goes to ConfirmClickListener, which wakes threads waiting on the owner's waitLock.
 * dispatchMessage is overridden without calling super, so only what == 50000 does anything, and
 * handleMessage or message callbacks never run.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.ui.ResTextView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

class AgreementDialogHandler extends Handler {
    final AliPayOnlineTask owner;

    AgreementDialogHandler(AliPayOnlineTask task, Looper looper) {
        super(looper);
        owner = task;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 50000:
            // settings is fetched once here and handed to the checkbox listener, so every later
            // toggle writes to this same instance.
            final SdkSettings settings = SdkSettings.getInstance();
            LinearLayout gLayout = new LinearLayout(owner.waitPage.getContext());
            gLayout.setOrientation(LinearLayout.VERTICAL);
            ResTextView text1 = new ResTextView(owner.waitPage.getContext());
            text1.setTextColor(Color.WHITE);
            text1.setTextId(67385654);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 10dip margin on all sides keeps the text off the dialog edges. dipToPx scales the
            // value to the screen density.
            lp.setMargins(UiUtils.dipToPx(10), UiUtils.dipToPx(10), UiUtils.dipToPx(10), UiUtils.dipToPx(10));
            gLayout.addView(text1, lp);
            // checkLayout keeps LinearLayout's default horizontal orientation, so the checkbox and
            // its label sit side by side in one row under the text in the vertical gLayout.
            LinearLayout checkLayout = new LinearLayout(owner.waitPage.getContext());
            gLayout.addView(checkLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            CheckBox check = new CheckBox(owner.waitPage.getContext());
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The checkbox is indented 20dip from the left, and its label gets another 5dip gap
            // after the box.
            lp.leftMargin = UiUtils.dipToPx(20);
            checkLayout.addView(check, lp);
            check.setOnCheckedChangeListener(new DialogCheckListener(this, settings));
            ResTextView text2 = new ResTextView(owner.waitPage.getContext());
            text2.setTextColor(Color.WHITE);
            text2.setTextId(67385655);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = UiUtils.dipToPx(5);
            checkLayout.addView(text2, lp);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.waitPage.getContext());
            builder.setTitle(ResourceStrings.getInstance().getString(524717180));
            builder.setView(gLayout);
            builder.setPositiveButton(ResourceStrings.getInstance().getString(-1378810209), new ConfirmClickListener(this));
            // With the dialog not cancelable, back or outside taps cannot close it; the confirm
            // button is the only way out and so the only path that notifies waitLock.
            builder.setCancelable(false);
            builder.create().show();
        }
    }
}
