/*
 * Copies the page-load progress that WebChromeClient reports, 0 to 100, onto the web view's
 * progress bar when one is present.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
	final ViewAliPayWeb webView;

	ProgressWebChromeClient(ViewAliPayWeb webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (webView.progressView != null) {
			webView.progressView.setProgress(newProgress);
		}
	}
}
