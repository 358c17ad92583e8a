/*
 * Shows a non-cancelable alert with the given message on the looper's thread when code 50000
 * arrives. Its neutral and positive buttons get CancelDialogClickListener and
 * ResumeDialogClickListener, each holding this handler.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ResourceStrings;

class OfflineMessageDialogHandler extends Handler {
  final OfflinePayTask task;
  final String message;

  OfflineMessageDialogHandler(OfflinePayTask task, Looper looper, String message) {
    super(looper);
    this.task = task;
    this.message = message;
  }
  
  /**
   * Overriding dispatchMessage replaces the normal routing, so only code 50000 does anything;
   * other codes and posted Runnables do nothing here.
   */
  @Override
  public void dispatchMessage(Message msg) {
    if (msg.what == 50000) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.task.props.getContext());
      builder.setTitle(ResourceStrings.getInstance().getString(524717180));
      builder.setMessage(message);
      builder.setNeutralButton(ResourceStrings.getInstance().getString(-1513419331), new CancelDialogClickListener(this));
      builder.setPositiveButton(ResourceStrings.getInstance().getString(-1378810209), new ResumeDialogClickListener(this));
      builder.setCancelable(false);
      builder.create().show();
    }
  }
}
