package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

/**
 * Registration by SMS: its button runs SmsCodeTask, which sends the SMS, gets the phone number and
 * code, stores the result in accountInfo and opens the web registration page.
 */
public class ViewRegistSubPage extends PageView {
    final SdkSettings accountInfo = SdkSettings.getInstance();
    final RegistKeyListener dialogKeyListener = new RegistKeyListener(this);
    final Button registButton;
    ProgressDialog progressDialog;
    /** Set by the back key during the progress dialog; the task then stops. */
    volatile boolean cancelled;

    public ViewRegistSubPage(MiActivity activity, Bundle params) {
        super(activity, params);
        registButton = new Button(activity);
        registButton.setText("OK");
        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = false;
                // The task reads its params as a String[]; the SMS names the game that registers.
                new SmsCodeTask(ViewRegistSubPage.this).execute(new String[] {context.getPackageName()});
            }
        });
        addView(registButton);
    }
}
