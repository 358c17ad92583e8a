package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.widget.CompoundButton;

import com.xiaomi.gamecenter.sdk.SdkSettings;

/**
 * Stores the checkbox as "showDialog" = "true" or "false". showDialogIfNeeded reads it on each success,
 * and commit persists it.
 */
class ShowDialogCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PayConfirmDialogHandler owner;
	final SdkSettings settings;

	ShowDialogCheckListener(PayConfirmDialogHandler owner, SdkSettings settings) {
		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			settings.put("showDialog", "true");
		} else {
			settings.put("showDialog", "false");
		}
		settings.commit();
	}
}
