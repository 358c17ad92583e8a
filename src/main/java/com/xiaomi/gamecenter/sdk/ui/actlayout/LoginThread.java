/*
 * Performs the blocking login on its own thread and reports the outcome to the dialog's
 * loginHandler as a message code. It reads the account and password from the form, checks each for
 * emptiness, and passes them to LoginUtils.login with a parameter taken from the resource strings.
 * Only a non-null result is sent back as 40000, with the result in obj.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.LoginResult;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.account.utils.LoginException;
import com.xiaomi.gamecenter.sdk.account.utils.LoginUtils;

import java.io.IOException;

class LoginThread extends Thread {
	final ViewPayLoginDialog loginDialog;

	LoginThread(ViewPayLoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	@Override
	public void run() {
		String username = loginDialog.loginForm.getAccount();
		String password = loginDialog.loginForm.getPassword();
		// The account is checked first, so when both fields are empty only 70000 is sent.
		if (TextUtils.isEmpty(username)) {
			loginDialog.loginHandler.sendEmptyMessage(70000);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			loginDialog.loginHandler.sendEmptyMessage(80000);
			return;
		}
		String loginParam = ResourceStrings.getInstance().getString(360082052);
		LoginResult loginInfoOnline = null;
		// The catch order sends a LoginException to 30000 and an IOException to 60000; any other
		// exception falls to 50000.
		try {
			loginInfoOnline = LoginUtils
					.login(username, password,
							loginParam);
		} catch (LoginException e) {
			loginDialog.loginHandler.sendEmptyMessage(30000);

			e.printStackTrace();
			return;
		} catch (IOException e) {
			loginDialog.loginHandler.sendEmptyMessage(60000);
			return;
		} catch (Exception e) {
			loginDialog.loginHandler.sendEmptyMessage(50000);
			return;
		}

		if (loginInfoOnline != null) {
			Message msg = loginDialog.loginHandler.obtainMessage(40000,
					loginInfoOnline);
			loginDialog.loginHandler.sendMessage(msg);
		} else {
			// A null result is reported as 50000, the same as an unexpected exception.
			loginDialog.loginHandler.sendEmptyMessage(50000);
		}
	}
}
