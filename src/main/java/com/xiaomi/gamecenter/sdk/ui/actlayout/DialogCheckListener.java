package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.widget.CompoundButton;

import com.xiaomi.gamecenter.sdk.SettingsStore;

/**
 * Persists the checkbox as the string "true" or "false" under "showDialog". Committing on every
 * change stores the value immediately.
 */
class DialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsStore dialogHelper;
    final AgreementDialogHandler handler;

    DialogCheckListener(AgreementDialogHandler agreementHandler, SettingsStore sp) {
        handler = agreementHandler;
        dialogHelper = sp;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            dialogHelper.put("showDialog", "true");
        } else {
            dialogHelper.put("showDialog", "false");
        }
        dialogHelper.commit();
    }
}
