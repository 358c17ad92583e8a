/*
 * Persists the agreement dialog's checkbox state in SdkSettings under "showDialog", as the string
 * "true" or "false".
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.widget.CompoundButton;

import com.xiaomi.gamecenter.sdk.SdkSettings;

class DialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SdkSettings settings;
    final AgreementDialogHandler handler;

    DialogCheckListener(AgreementDialogHandler agreementHandler, SdkSettings settings) {
        handler = agreementHandler;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            settings.put("showDialog", "true");
        } else {
            settings.put("showDialog", "false");
        }
        // Committing on every toggle saves each change at once rather than when the dialog closes.
        settings.commit();
    }
}
