package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * Wakes the worker blocked in payWithAlipayWap so the web charge order goes ahead.
 */
class ResumeDialogClickListener implements DialogInterface.OnClickListener {
	final OfflineMessageDialogHandler owner;

	ResumeDialogClickListener(OfflineMessageDialogHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		synchronized (owner.task.dialogLock) {
			try {
				owner.task.dialogLock.notifyAll();
			} catch (Exception e) {
			}
		}
	}
}
