/*
 * Builds and shows the non-cancelable dialog that showDialogIfNeeded requests after an offline
 * payment succeeds. The dialog holds a message line and a checkbox with its caption. The checkbox
 * listener receives the SdkSettings instance, and the positive button gets a
 * WaitDialogClickListener bound to this handler.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.ui.ResTextView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

class PayConfirmDialogHandler extends Handler {

  final OfflinePayTask task;

  PayConfirmDialogHandler(OfflinePayTask task, Looper mainLooper) {
    super(mainLooper);
    this.task = task;
  }

  @Override
  public void dispatchMessage(Message msg) {
    // Only code 50000, the one showDialogIfNeeded sends, builds a dialog. Other messages are
    // dropped, and the base dispatchMessage is never called.
    if (msg.what == 50000) {
      SdkSettings settings = SdkSettings.getInstance();
      LinearLayout linearLayout = new LinearLayout(task.props.getContext());
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      
      ResTextView message = new ResTextView(task.props.getContext());
      message.setTextColor(Color.WHITE);
      message.setTextId(67385654);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.setMargins(UiUtils.dipToPx(10), UiUtils.dipToPx(10), UiUtils.dipToPx(10), UiUtils.dipToPx(10));
      linearLayout.addView(message, lp);
      
      LinearLayout checkLayout = new LinearLayout(task.props.getContext());
      linearLayout.addView(checkLayout, new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      CheckBox checkbox = new CheckBox(task.props.getContext());
      LinearLayout.LayoutParams lp_checkbox = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // checkLayout keeps the default horizontal orientation, so the checkbox (indented 20 dp) and
      // its caption (5 dp after it) sit side by side.
      lp_checkbox.leftMargin = UiUtils.dipToPx(20);
      checkLayout.addView(checkbox, lp_checkbox);
      checkbox.setOnCheckedChangeListener(new ShowDialogCheckListener(this, settings));
      
      ResTextView checkboxText = new ResTextView(task.props.getContext());
      checkboxText.setTextColor(Color.WHITE);
      checkboxText.setTextId(67385655);
      lp_checkbox = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      lp_checkbox.leftMargin = UiUtils.dipToPx(5);
      checkLayout.addView(checkboxText, lp_checkbox);
      
      AlertDialog.Builder builder = new AlertDialog.Builder(task.props.getContext());
      builder.setTitle(ResourceStrings.getInstance().getString(524717180));
      builder.setView(linearLayout);
      builder.setPositiveButton(ResourceStrings.getInstance().getString(-1378810209), new WaitDialogClickListener(this));
      // Not cancelable, so back does not dismiss the dialog; it closes through the positive
      // button.
      builder.setCancelable(false);
      builder.create().show();
    }
  }

}
