package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

public class ViewPayComForAli extends PageView {

    public ViewPayComForAli(MiActivity activity, Bundle params) {
        super(activity, params);
    }
}
