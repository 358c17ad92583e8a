/*
 * Checks connectivity through the platform ConnectivityManager; a missing service or no active
 * network counts as offline.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class SdkHelper {
    private SdkHelper() {
    }

    /** True when an active network is connected. */
    public static boolean checkNetwork(Context ctx) {
        // getSystemService may return null, which the next line handles.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
