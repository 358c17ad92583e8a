/*
 * Starts an offline product purchase and turns the page's end into a single MiErrorCode for the
 * game. miUniPayOffline puts the buy info in a bundle under "buyInfo" and has ActionTransfor open
 * the offline wait page. When that page ends, the returned DataAction is mapped through errorCode,
 * and the code is posted to the listener on the main looper. getInstance lazily creates one shared
 * instance under the class lock.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.ui.ActionListener;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;

/** The kit's entry for the game. */
public final class MiCommplatform {
    private static MiCommplatform instance;

    private MiCommplatform() {
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /**
     * Buys a product: opens the offline wait page, and when it ends tells the listener its
     * MiErrorCode once, on the main thread.
     */
    public void miUniPayOffline(Activity activity, MiBuyInfoOffline buyInfo, final OnPayProcessListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("buyInfo", buyInfo);
        ActionTransfor.startAction(activity, SdkConstants.ACTION_PAY_WAIT_OFFLINE, new DataAction(bundle),
                new ActionListener() {
                    @Override
                    public void onActionResult(DataAction action) {
                        final int code = errorCode(action);
                        // Posting, rather than calling directly, runs the listener on the main
                        // thread whichever thread delivered the result.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.finishPayProcess(code);
                            }
                        });
                    }
                }, false);
    }

    /**
     * A cancel result wins over any code. A resultCode equal to the repeat code (-18005) is passed
     * through whether the result is OK or FAIL. Otherwise OK gives 0 and anything else gives
     * -18003. For example, FAIL with resultCode -18005 gives -18005, and FAIL with resultCode 0
     * gives -18003.
     */
    static int errorCode(DataAction action) {
        int code = action.data.getInt("resultCode");
        if (action.result == ActionResult.ACTION_CANCEL) {
            return MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL;
        }
        if (code == MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT) {
            return code;
        }
        return action.result == ActionResult.ACTION_OK ? MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS
                : MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE;
    }
}
