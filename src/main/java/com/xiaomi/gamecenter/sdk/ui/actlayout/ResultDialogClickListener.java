/*
 * A dialog click finishes the web pay action with ACTION_OK and closes its activity, the same
 * steps AliPayWebHandler takes on message 30000.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

class ResultDialogClickListener implements DialogInterface.OnClickListener {
	final ViewAliPayWeb webView;

	ResultDialogClickListener(ViewAliPayWeb webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		webView.finishWithResult(ActionResult.ACTION_OK, 0);
		UiUtils.finishActivity(this.webView.getContext());
	}
}
