/*
 * Builds a page of a horizontal progress bar above a full-size WebView that loads the bundle's
 * "url", with AliPayWebViewClient and ProgressWebChromeClient each given this page. The back key
 * posts code 40000 to AliPayWebHandler. showExitDialog builds the dialog whose positive button
 * goes to ResultDialogClickListener and whose negative button goes to DismissClickListener.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

/**
 * The Alipay web pay page: shows "url" in a WebView with a progress bar. The back key asks whether
 * to leave; leaving ends the page ok, so the charge order is queried next.
 */
public class ViewAliPayWeb extends PageView {
    final AliPayWebHandler handler;
    final ProgressBar progressView;
    final WebView webView;

    public ViewAliPayWeb(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new AliPayWebHandler(this);
        // The horizontal style gives a determinate bar, and a max of 100 lets progress be set in
        // percent, so a value of 40 fills 40 percent of it.
        progressView = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressView.setMax(100);
        addView(progressView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AliPayWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(params.getString("url"));
    }

    @Override
    public boolean onBackPressed() {
        // Unlike PageView, this does not call onCancel; returning true keeps the key from being
        // handled further.
        handler.sendEmptyMessage(40000);
        return true;
    }

    void showExitDialog() {
        ResourceStrings strings = ResourceStrings.getInstance();
        new AlertDialog.Builder(context)
                .setTitle(strings.getString(524717180))
                .setPositiveButton(strings.getString(-1378810209), new ResultDialogClickListener(this))
                .setNegativeButton(strings.getString(-1513419331), new DismissClickListener(this))
                .create().show();
    }
}
