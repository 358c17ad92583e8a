/*
 * A click on the dialog reports the payment as failed on the page reached through
 * owner.task.props.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final OfflineMessageDialogHandler owner;

	CancelDialogClickListener(OfflineMessageDialogHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.task.props.onPayFail();
	}
}
