/*
 * Turns registration signals into view actions on the thread that creates it. Code 10000 finishes
 * with ACTION_OK and closes the activity, code 20000 reports failure, and other codes are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

class RegistWebHandler extends Handler {

  final ViewRegistForWeb view;
  
  RegistWebHandler(ViewRegistForWeb view) {
    this.view = view;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 10000:
      this.view.finishWithResult(ActionResult.ACTION_OK, 0);
      UiUtils.finishActivity(this.view.getContext());
      break;
    case 20000:
      this.view.onRegistFailed();
      break;
    }
  }


}
