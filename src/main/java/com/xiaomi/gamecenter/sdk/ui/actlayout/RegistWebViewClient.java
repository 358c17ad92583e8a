/*
 * Keeps every link of the registration page inside the same WebView. When a page finishes loading,
 * it puts the view's loading indicator, if one exists, into state 0.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RegistWebViewClient extends WebViewClient {
  final ViewRegistForWeb view;

  RegistWebViewClient(ViewRegistForWeb view) {
    this.view = view;
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView webview, String url) {
    webview.loadUrl(url);
    return true;
  }

  @Override
  public void onPageFinished(WebView webview, String url) {
    if (this.view.loadingView != null) {
      this.view.loadingView.setState(0);
    }
    super.onPageFinished(webview, url);
  }
  
  @Override
  public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
  }

}
