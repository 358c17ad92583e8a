package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

public class ViewRegistSubPage extends PageView {

    public ViewRegistSubPage(MiActivity activity, Bundle params) {
        super(activity, params);
    }
}
