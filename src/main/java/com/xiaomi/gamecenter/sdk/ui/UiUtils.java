/*
 * Small static helpers for pixel sizes and for finishing or starting activities from any Context.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

public final class UiUtils {
    private UiUtils() {
    }

    public static int dipToPx(int dip) {
        // Uses the system display density: at density 2.0, 10 dip gives 20 px, and at 1.5, 3 dip
        // gives 4.5, which rounds to 5.
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Finishes the activity that ctx is, if it is one. */
    public static void finishActivity(Context ctx) {
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    public static void startActivityForResult(Context ctx, Intent intent, int requestCode) {
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and then
            // no result is delivered for requestCode.
            ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
