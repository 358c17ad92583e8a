package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

/**
 * The online purchase's wait page: runs AliPayOnlineTask for the "buyInfo" (a MiBuyInfoOnline) on a
 * worker thread and ends with the task's result. The back key cancels, and the task then stops.
 */
public class ViewPayWaitPage extends PageView {
    final Context hostContext;
    final PayWaitHandler handler;
    /** The Alipay app's last result status, set by AliPayResultHandler. */
    String resultStatus;
    private final ProgressBar loading;

    public ViewPayWaitPage(MiActivity activity, Bundle params) {
        super(activity, params);
        hostContext = activity;
        loading = new ProgressBar(activity);
        loading.setVisibility(View.GONE);
        addView(loading);
        handler = new PayWaitHandler(this);
        handler.sendEmptyMessage(10000);
    }

    /** Starts the task. */
    void prepare() {
        worker = new Thread(new AliPayOnlineTask(this, (MiBuyInfoOnline) params.getSerializable("buyInfo")));
        worker.start();
    }

    void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    // The task calls these from its worker thread; the page ends on the main thread.
    void onPaySuccess() {
        finishWithResult(ActionResult.ACTION_OK, 0);
        handler.sendEmptyMessage(10002);
    }

    void onPayFail() {
        finishWithResult(ActionResult.ACTION_FAIL, MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
        handler.sendEmptyMessage(10002);
    }

    void finishWaiting() {
        hideLoading();
        UiUtils.finishActivity(context);
    }
}
