package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * Ends the payment as failed from the web pay confirm dialog.
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final AliWapConfirmDialog owner;

	CancelDialogClickListener(AliWapConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.payTask.waitPage.onPayFail();
	}
}
