/*
 * Keeps navigation inside the Alipay web view and resets its progress bar when a page finishes
 * loading.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AliPayWebViewClient extends WebViewClient {
	final ViewAliPayWeb webView;

	AliPayWebViewClient(ViewAliPayWeb webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps each link in this WebView instead of
		// passing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (webView.progressView != null) {
			// Reset to 0 once loading ends; progressView may be null, so it is checked first.
			webView.progressView.setProgress(0);
		}
		super.onPageFinished(view, url);
	}
}
