package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.widget.CompoundButton;

import com.xiaomi.gamecenter.sdk.SdkSettings;

/**
 * Persists the checkbox as the string "true" or "false" under "showDialog". Committing on every
 * change stores the value immediately.
 */
class DialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SdkSettings dialogHelper;
    final AgreementDialogHandler handler;

    DialogCheckListener(AgreementDialogHandler agreementHandler, SdkSettings sp) {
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
