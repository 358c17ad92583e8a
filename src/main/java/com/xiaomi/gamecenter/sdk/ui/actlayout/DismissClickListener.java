/*
 * Handles a dialog button click with no action of its own.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ViewAliPayWeb webView;

	DismissClickListener(ViewAliPayWeb webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
