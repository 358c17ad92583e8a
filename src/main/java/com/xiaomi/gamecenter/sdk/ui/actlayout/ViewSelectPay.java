package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

/**
 * The pay type page: its pay button runs SelectPayCheckThread (confirm dialog, network and account
 * check), whose codes SelectPayHandler answers.
 */
public class ViewSelectPay extends PageView {
    final SelectPayHandler handler;
    final Button payButton;
    /** The last check started, whose lock its dialog listeners notify. */
    SelectPayCheckThread check;

    public ViewSelectPay(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new SelectPayHandler(this);
        payButton = new Button(activity);
        payButton.setText("Pay");
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check = new SelectPayCheckThread(ViewSelectPay.this);
                new Thread(check).start();
            }
        });
        addView(payButton);
    }

    void showLoading() {
        showProgress();
    }

    void hideLoading() {
        hideProgress();
    }
}
