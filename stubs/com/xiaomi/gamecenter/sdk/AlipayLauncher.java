/*
 * Stand-in for the Alipay app (see README, "Stand-ins"): it does not pay. pay() accepts the link
 * and answers through the handler as the app would for a payment that was not made.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;

public class AlipayLauncher {
    /** Posts what with a result whose status is not {9000} (unpaid) and returns true. */
    public boolean pay(String url, Handler handler, int what, Activity activity) {
        handler.sendMessage(handler.obtainMessage(what,
                "resultStatus={6001};memo=not paid;result=" + url));
        return true;
    }
}
