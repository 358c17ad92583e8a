/*
 * Checks the password typed into ViewPayInputPassProps against the current account on this worker
 * thread and reports the outcome as one message to the owner's handler. 50000 means an empty
 * password, 60000 a LoginException, and 40000 success with the LoginResult in obj. 30000 covers
 * every other failure: no AccountInfo, IOException, any other exception, or a null result.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.LoginResult;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.account.utils.LoginException;
import com.xiaomi.gamecenter.sdk.account.utils.LoginUtils;
import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;

import java.io.IOException;

class AuthRequestThread extends Thread {
   final ViewPayInputPassProps owner;

   AuthRequestThread(ViewPayInputPassProps props) {
      owner = props;
   }

   public void run() {
      String passWord = owner.passwordInput.getInputText();
      if (TextUtils.isEmpty(passWord)) {
         owner.handler.sendEmptyMessage(50000);
      } else {
         AccountInfo account = AccountInfo.getInstance();
         if (account == null) {
            owner.handler.sendEmptyMessage(30000);
         } else {
            String type = ResourceStrings.getInstance().getString(360082052);
            LoginResult authInfo = null;

            // Each catch returns right after its message, so exactly one message is sent per run.
            try {
               authInfo = LoginUtils.login(account.getUserId(), passWord, type);
            } catch (LoginException e) {
               owner.handler.sendEmptyMessage(60000);
               return;
            } catch (IOException e) {
               owner.handler.sendEmptyMessage(30000);
               return;
            } catch (Exception e) {
               owner.handler.sendEmptyMessage(30000);
               return;
            }

            if (authInfo != null) {
               Message msg = owner.handler.obtainMessage(40000, authInfo);
               owner.handler.sendMessage(msg);
            } else {
               owner.handler.sendEmptyMessage(30000);
            }
         }
      }
   }
}
