/*
 * Applies, on the password prop view, the outcomes AuthRequestThread posts (codes 30000 to 60000),
 * plus loading (10000) and cancel (20000). Success and hard failure set a result and close the
 * activity. An empty or rejected password re-enables the input and shows a toast, so the user can
 * retry.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.LoginResult;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

class PayInputPassHandler extends Handler {
   final ViewPayInputPassProps owner;

   PayInputPassHandler(ViewPayInputPassProps props) {
      owner = props;
   }

   public void dispatchMessage(Message msg) {
      switch (msg.what) {
         case 10000:
            owner.showLoading();
            break;
         case 20000:
            owner.onCancel();
            break;
         case 30000:
            owner.finishWithResult(ActionTransfor.ActionResult.ACTION_FAIL,
                    MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
            UiUtils.finishActivity(owner.getContext());
            break;
         // Success carries an LoginResult in obj. The auth string is optional and is added to the
         // result only when present.
         case 40000:
            LoginResult authInfo = (LoginResult)msg.obj;
            String auth = authInfo.getToken();
            if (auth != null) {
               owner.resultBundle.putString("auth", auth);
            }

            owner.finishWithResult(ActionTransfor.ActionResult.ACTION_OK, 0);
            UiUtils.finishActivity(owner.getContext());
            break;
         case 50000:
            // Re-enabling the field is what lets the user try again after 50000 or 60000; no
            // result is set in these cases.
            owner.passwordInput.setEditable(true);
            Toast.makeText(owner.getContext(), ResourceStrings.getInstance().getString(-629049882),
                    Toast.LENGTH_LONG).show();
            break;
         case 60000:
            owner.passwordInput.setEditable(true);
            Toast.makeText(owner.getContext(), ResourceStrings.getInstance().getString(798744236),
                    Toast.LENGTH_LONG).show();
      }

      // super.dispatchMessage still runs after the switch, so any message callback or
      // handleMessage override also sees every message.
      super.dispatchMessage(msg);
   }
}
