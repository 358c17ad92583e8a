package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * Any button on the success dialog wakes the worker blocked in showDialogIfNeeded.
 */
class WaitDialogClickListener implements DialogInterface.OnClickListener {
	final PayConfirmDialogHandler owner;

	WaitDialogClickListener(PayConfirmDialogHandler owner) {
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
