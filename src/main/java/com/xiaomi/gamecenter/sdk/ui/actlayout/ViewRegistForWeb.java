package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

/**
 * The web registration page for "phone_number_reg": a WebView on the pay server's registration
 * page with a loading view that RegistWebViewClient clears. The page reports its outcome through
 * the "registResult" script bridge to RegistWebHandler, which ends it.
 */
public class ViewRegistForWeb extends PageView {
    /** A spinner; state 0 hides it, any other state shows it. */
    static class LoadingView extends ProgressBar {
        LoadingView(Context context) {
            super(context);
        }

        void setState(int state) {
            setVisibility(state == 0 ? GONE : VISIBLE);
        }
    }

    /** What the registration page calls when it is done. */
    class Bridge {
        @JavascriptInterface
        public void onResult(boolean ok) {
            handler.sendEmptyMessage(ok ? 10000 : 20000);
        }
    }

    final RegistWebHandler handler;
    final LoadingView loadingView;
    final WebView webView;

    public ViewRegistForWeb(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new RegistWebHandler(this);
        loadingView = new LoadingView(activity);
        addView(loadingView);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RegistWebViewClient(this));
        webView.addJavascriptInterface(new Bridge(), "registResult");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadUrl(SdkSettings.getInstance().getValue("pay_server") + "/regist?phone="
                + params.getString("phone_number_reg"));
    }

    void onRegistFailed() {
        finishWithResult(ActionResult.ACTION_FAIL, MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
        UiUtils.finishActivity(context);
    }
}
