package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

public class ViewPayWaitPage extends PageView {

    public ViewPayWaitPage(MiActivity activity, Bundle params) {
        super(activity, params);
    }
}
