/*
 * Applies each login outcome to the login dialog on the handler's thread. The 20000 start hides
 * the keyboard, disables input, shows progress, reports event 2 and schedules a 90000 timeout 45 s
 * later. Each result code from LoginThread hides progress, ends the login and sets loginEnabled
 * back to true; all of them except 40000 also re-enable input and show a toast. The failures
 * 30000, 50000 and 60000, and the 90000 timeout, then send 90001, which reports event 4, while
 * 90002 flushes the reporter.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.EventReporter;
import com.xiaomi.gamecenter.sdk.LoginResult;
import com.xiaomi.gamecenter.sdk.ResourceStrings;

/**
 * 登录的Handler
 * 
 */
class LoginHandler extends Handler {
	final ViewPayLoginDialog loginDialog;

	LoginHandler(ViewPayLoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20000:
			// Cleared here while the login runs; each result case and the timeout set it back to
			// true.
			loginDialog.loginEnabled = false;
			loginDialog.loginForm.hideSoftInput();
			loginDialog.showProgress();
			loginDialog.setInputEnabled(false);
			EventReporter.report(loginDialog.getContext(),
					"gamexm_sdk_login",
					2, null);
			// When 90000 arrives it re-enables input and shows a toast but does not call
			// onLoginFinished.
			loginDialog.loginHandler.sendEmptyMessageDelayed(90000, 45000);
			break;
		// 30000 follows a LoginException in LoginThread.
		case 30000:
			loginDialog.hideProgress();
			loginDialog.onLoginFinished();
			loginDialog.loginEnabled = true;
			loginDialog.setInputEnabled(true);
			String str = ResourceStrings.getInstance().getString(798744236);
			Toast.makeText(loginDialog.getContext(), str, Toast.LENGTH_LONG)
					.show();
			loginDialog.loginHandler.sendEmptyMessage(90001);
			break;
		// Input is left disabled on success, and onLoginSuccess receives the result.
		case 40000:
			loginDialog.hideProgress();
			loginDialog.onLoginFinished();
			loginDialog.loginEnabled = true;
			// obj carries the LoginResult that LoginThread sent.
			LoginResult loginInfo = (LoginResult) msg.obj;
			loginDialog.onLoginSuccess(loginInfo);
			break;
		// 50000 covers a null login result and any other exception.
		case 50000:
			loginDialog.hideProgress();
			loginDialog.onLoginFinished();
			loginDialog.loginEnabled = true;
			loginDialog.setInputEnabled(true);
			loginDialog.invalidate();
			Toast.makeText(loginDialog.getContext(),
					ResourceStrings.getInstance().getString(798744240),
					Toast.LENGTH_LONG).show();
			loginDialog.loginHandler.sendEmptyMessage(90001);
			break;
		// 60000 follows an IOException in LoginThread.
		case 60000:
			loginDialog.hideProgress();
			loginDialog.onLoginFinished();
			loginDialog.loginEnabled = true;
			loginDialog.setInputEnabled(true);
			Toast.makeText(loginDialog.getContext(),
					ResourceStrings.getInstance().getString(-1008732474),
					Toast.LENGTH_LONG).show();
			loginDialog.loginHandler.sendEmptyMessage(90001);
			break;
		// 70000 and 80000 come from the empty account and empty password checks; they show the
		// same message and send no 90001.
		case 70000:
			loginDialog.hideProgress();
			loginDialog.onLoginFinished();
			loginDialog.loginEnabled = true;
			loginDialog.setInputEnabled(true);
			loginDialog.invalidate();
			Toast.makeText(loginDialog.getContext(),
					ResourceStrings.getInstance().getString(798744237),
					Toast.LENGTH_LONG).show();
			break;
		case 80000:
			loginDialog.hideProgress();
			loginDialog.onLoginFinished();
			loginDialog.loginEnabled = true;
			loginDialog.setInputEnabled(true);
			Toast.makeText(loginDialog.getContext(),
					ResourceStrings.getInstance().getString(798744237),
					Toast.LENGTH_LONG).show();
			break;
		case 90000:
			loginDialog.hideProgress();
			loginDialog.loginEnabled = true;
			loginDialog.setInputEnabled(true);
			Toast.makeText(loginDialog.getContext(),
					ResourceStrings.getInstance().getString(-1008732473),
					Toast.LENGTH_LONG).show();
			loginDialog.loginHandler.sendEmptyMessage(90001);
			break;
		case 90001:
			EventReporter.report(loginDialog.getContext(),
					"gamexm_sdk_login",
					4, null);
			break;
		case 90002:
			EventReporter.flush(loginDialog.getContext());
			break;
		}
	};
}
