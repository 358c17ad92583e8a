package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

/**
 * The offline purchase's wait page: runs OfflinePayTask for the "buyInfo" on a worker thread and
 * ends with the task's result. The back key cancels, and the task then stops.
 */
public class ViewPayWaitPageProps extends PageView {
    final ViewPayWaitPageHandler handler;
    /** The order's coin name, set by the task. */
    String coinName;
    /** The Alipay app's last result status, set by AliPayResultHandler. */
    String resultStatus;
    private final TextView status;

    public ViewPayWaitPageProps(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new ViewPayWaitPageHandler(this);
        addView(new ProgressBar(activity));
        status = new TextView(activity);
        addView(status);
        worker = new Thread(new OfflinePayTask(this, (MiBuyInfoOffline) params.getSerializable("buyInfo")));
        worker.start();
    }

    // The task calls these from its worker thread; the page ends on the main thread.
    void onPaySuccess() {
        end(ActionResult.ACTION_OK, 0);
    }

    void onPayFail() {
        end(ActionResult.ACTION_FAIL, MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
    }

    void onOrderPaid() {
        end(ActionResult.ACTION_OK, MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT);
    }

    private void end(ActionResult result, int code) {
        finishWithResult(result, code);
        handler.sendEmptyMessage(10000);
    }

    void finishPage() {
        UiUtils.finishActivity(context);
    }

    void showRetry() {
        status.setText("Retry");
    }

    void showError() {
        status.setText("Error");
    }

    void showCancel() {
        status.setText("Cancelled");
    }
}
