/*
 * Opens the web registration page with a phone number. The web view must load the pay_server
 * setting plus /regist?phone=, and the loading view must stay shown until the client's
 * onPageFinished is called. The second test calls the registResult JavaScript bridge directly,
 * with true and then with false, each on a newly opened page. It expects ACTION_OK, then
 * ACTION_FAIL with -18003.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ViewRegistForWebTest {
    /**
     * Shared by both pages opened in the second test, so their results land at index 0 and index
     * 1.
     */
    private final List<ActionTransfor.DataAction> results = new ArrayList<>();

    private ViewRegistForWeb open() {
        Bundle data = new Bundle();
        // The number goes straight into the URL as the phone parameter.
        data.putString("phone_number_reg", "13800000001");
        return (ViewRegistForWeb) PageDriver.open(SdkConstants.ACTION_PHONE_REG, data, results::add).getPage();
    }

    @Test
    public void loadsItsPageAndClearsTheLoadingViewWhenItFinishes() {
        ViewRegistForWeb page = open();
        ShadowWebView web = shadowOf(page.webView);
        // Built from the current setting, so the expected URL follows whatever pay_server holds.
        String url = SdkSettings.getInstance().getValue("pay_server") + "/regist?phone=13800000001";
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        // Robolectric's web view does not run page loads, so the finish callback is called by
        // hand.
        web.getWebViewClient().onPageFinished(page.webView, url);
        assertEquals(View.GONE, page.loadingView.getVisibility());
    }

    @Test
    public void theRegistrationOutcomeEndsThePage() {
        ((ViewRegistForWeb.Bridge) shadowOf(open().webView).getJavascriptInterface("registResult")).onResult(true);
        // Waiting for size 1 and then size 2 ties each outcome to its own page.
        PageDriver.waitFor(() -> results.size() == 1);
        assertEquals(ActionTransfor.ActionResult.ACTION_OK, results.get(0).result);
        ((ViewRegistForWeb.Bridge) shadowOf(open().webView).getJavascriptInterface("registResult")).onResult(false);
        PageDriver.waitFor(() -> results.size() == 2);
        assertEquals(ActionTransfor.ActionResult.ACTION_FAIL, results.get(1).result);
        assertEquals(-18003, results.get(1).data.getInt("resultCode"));
    }
}
