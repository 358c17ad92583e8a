package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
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
    if (msg.what == 50000) {
      SdkSettings settings = SdkSettings.getInstance();
      LinearLayout linearLayout = new LinearLayout(task.props.getContext());
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      
      ResTextView message = new ResTextView(task.props.getContext());
      message.setTextColor(-1);
      message.setTextId(67385654);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
      lp.setMargins(UiUtils.dipToPx(10), UiUtils.dipToPx(10), UiUtils.dipToPx(10), UiUtils.dipToPx(10));
      linearLayout.addView(message, lp);
      
      LinearLayout linearLayout2 = new LinearLayout(task.props.getContext());
      linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, -2));
      CheckBox checkbox = new CheckBox(task.props.getContext());
      LinearLayout.LayoutParams lp_checkbox = new LinearLayout.LayoutParams(-2, -2);
      lp_checkbox.leftMargin = UiUtils.dipToPx(20);
      linearLayout2.addView(checkbox, lp_checkbox);
      checkbox.setOnCheckedChangeListener(new ShowDialogCheckListener(this, settings));
      
      ResTextView checkboxText = new ResTextView(task.props.getContext());
      checkboxText.setTextColor(-1);
      checkboxText.setTextId(67385655);
      lp_checkbox = new LinearLayout.LayoutParams(-2,-2);
      lp_checkbox.leftMargin = UiUtils.dipToPx(5);
      linearLayout2.addView(checkboxText, lp_checkbox);
      
      AlertDialog.Builder ab1 = new AlertDialog.Builder(task.props.getContext());
      ab1.setTitle(ResourceStrings.getInstance().getString(524717180));
      ab1.setView(linearLayout);
      ab1.setPositiveButton(ResourceStrings.getInstance().getString(-1378810209), new WaitDialogClickListener(this));
      ab1.setCancelable(false);
      ab1.create().show();
    }
  }

}
