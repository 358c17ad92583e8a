package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

public class ViewAliPayWeb extends PageView {

    public ViewAliPayWeb(MiActivity activity, Bundle params) {
        super(activity, params);
    }
}
