package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * Any button on the success dialog wakes the worker blocked in waitForDialog.
 */
class WaitDialogClickListener implements DialogInterface.OnClickListener {
	final PaySuccessDialog owner;

	WaitDialogClickListener(PaySuccessDialog owner) {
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
