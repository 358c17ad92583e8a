package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key only while the progress dialog is showing. Otherwise it
 * returns false so normal handling applies.
 */
class RegistKeyListener implements DialogInterface.OnKeyListener {
   final ViewRegistSubPage owner;

   RegistKeyListener(ViewRegistSubPage page) {
      owner = page;
   }

   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      boolean ret = true;
      if (keyCode == KeyEvent.KEYCODE_BACK && owner.progressDialog != null
            && owner.progressDialog.isShowing()) {
         // Set before dismissing so the registration work can see that it was abandoned.
         owner.cancelled = true;
         owner.progressDialog.dismiss();
         owner.progressDialog = null;
      } else {
         ret = false;
      }

      return ret;
   }
}
