package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * Wakes the worker blocked in doAliWapPay so the web charge order goes ahead.
 */
class ResumeDialogClickListener implements DialogInterface.OnClickListener {
	final AliWapConfirmDialog owner;

	ResumeDialogClickListener(AliWapConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		synchronized (owner.payTask.waitLock) {
			try {
				owner.payTask.waitLock.notifyAll();
			} catch (Exception e) {
			}
		}
	}
}
