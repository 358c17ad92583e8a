/*
 * Carries results to the Alipay web view on the handler's thread: 30000 finishes the action with
 * ACTION_OK and closes its activity, 40000 shows the exit dialog, and any other code is ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

/**
 * 与页面交互的Handler类
 */
class AliPayWebHandler extends Handler {
	final ViewAliPayWeb webView;

	AliPayWebHandler(ViewAliPayWeb webView) {
		this.webView = webView;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 30000:
			webView.finishWithResult(ActionResult.ACTION_OK, 0);
			UiUtils.finishActivity(webView.getContext());
			break;
		case 40000:
			webView.showExitDialog();
			break;
		}
	}
}
