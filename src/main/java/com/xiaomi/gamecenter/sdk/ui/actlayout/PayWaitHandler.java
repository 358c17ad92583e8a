/*
 * Drives the wait page's UI from messages. 10000 prepares the page and then shows the loader,
 * 10001 shows a toast, 10002 ends the waiting, and 10003 hides the loader. Other codes are
 * ignored, and because super.dispatchMessage is never called, handleMessage and callbacks never
 * run.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.ResourceStrings;

class PayWaitHandler extends Handler {
   final ViewPayWaitPage owner;

   PayWaitHandler(ViewPayWaitPage page) {
      owner = page;
   }

   public void dispatchMessage(Message msg) {
      switch (msg.what) {
         case 10000:
            owner.prepare();
            owner.showLoading();
            break;
         case 10001:
            Toast.makeText(owner.context, ResourceStrings.getInstance().getString(-1016918260),
                    Toast.LENGTH_LONG).show();
            break;
         case 10002:
            owner.finishWaiting();
            break;
         case 10003:
            owner.hideLoading();
      }

   }
}
