/*
 * Tests the ACTION_ALIPAY_CHARGE page. It takes an amount and pays either through the Alipay app,
 * when that package is installed, or through the wap page followed by the charge query page. open
 * installs the package when asked and opens the page for order O1. pay types an amount, presses
 * pay and waits for the toast with the given id. assertEnded waits for the listener's first
 * result.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewPayForAliTest {
    private static final String ALIPAY = "com.alipay.android.app";
    private final List<DataAction> results = new ArrayList<>();
    /**
     * Taken once per test instance, so packages can be added in open and removed in the middle of
     * a test.
     */
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    @Before
    public void setUp() throws Exception {
        PageDriver.freshServer();
    }

    private ViewPayForAli open(boolean alipayApp) {
        if (alipayApp) {
            PackageInfo info = new PackageInfo();
            info.packageName = ALIPAY;
            packages.installPackage(info);
        }
        Bundle data = new Bundle();
        data.putString("orderId", "O1");
        return (ViewPayForAli) PageDriver.open(SdkConstants.ACTION_ALIPAY_CHARGE, data, results::add).getPage();
    }

    private void pay(ViewPayForAli page, String amount, int toastId) {
        page.amountInput.setText(amount);
        page.payButton.performClick();
        String text = ResourceStrings.getInstance().getString(toastId);
        PageDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void assertEnded(ActionResult result, int code) {
        PageDriver.waitFor(() -> !results.isEmpty());
        assertEquals(result, results.get(0).result);
        assertEquals(code, results.get(0).data.getInt("resultCode"));
    }

    @Test
    public void appPathChecksTheAmountAndTheApp() {
        ViewPayForAli page = open(true);
        // With the package present at opening, the page chooses the aliapk pay type.
        assertEquals("aliapk", page.payType);
        // An empty amount and 501 are each refused with their own toast.
        pay(page, "", -1433609351);
        pay(page, "501", -2072414002);
        packages.deletePackage(ALIPAY);
        // After the package is removed, 10, which the next test pays with, gets a third toast
        // instead. None of these refusals ends the page.
        pay(page, "10", 1379573962);
        assertTrue(results.isEmpty());
    }

    @Test
    public void appPathWithTheUnpaidAppEndsFailed() {
        ViewPayForAli page = open(true);
        page.amountInput.setText("10");
        page.payButton.performClick();
        assertEnded(ActionResult.ACTION_FAIL, -18003);
        // resultStatus keeps the status the app returned, and the page ends as failed with -18003.
        assertEquals("{6001}", page.resultStatus);
    }

    @Test
    public void webPathOpensTheWapPageAndEndsAsTheQueryDecides() {
        ViewPayForAli page = open(false);
        page.amountInput.setText("10");
        page.payButton.performClick();
        MiActivity wap = PageDriver.nextPage();
        // The wap page gets its URL in params: the pay_server setting, then /wap?chargeOrderId=
        // and the order id.
        String url = wap.getPage().params.getString("url");
        assertTrue(url, url.startsWith(SdkSettings.getInstance().getValue("pay_server") + "/wap?chargeOrderId="));
        // Ending the wap page as OK does not end the charge page. The query page opens next, for
        // the order id the URL ends with, and only its result decides.
        wap.getPage().finishWithResult(ActionResult.ACTION_OK, 0);
        wap.finish();
        MiActivity query = PageDriver.nextPage();
        assertTrue(url.endsWith("=" + query.getPage().params.getString("chargeOrderId")));
        query.getPage().finishWithResult(ActionResult.ACTION_OK, 0);
        query.finish();
        assertEnded(ActionResult.ACTION_OK, 0);
        // After the query reports OK, the charge page reports OK and finishes itself.
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void webPathNeedsAnAmountAndEndsFailedWhileTheChargeIsUnpaid() {
        ViewPayForAli page = open(false);
        // Without the app, an empty amount gets a toast different from the app path's.
        pay(page, "", 1338272409);
        page.amountInput.setText("10");
        page.payButton.performClick();
        // Back on the wap page raises its exit dialog. ProgressDialog is a kind of AlertDialog, so
        // the wait skips one that may be the latest dialog meanwhile.
        PageDriver.nextPage().onBackPressed();
        PageDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // Positive leaves the wap page. Closing the query page for the still unpaid charge ends
        // the charge page as failed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((ViewPayComForAli) PageDriver.nextPage().getPage()).payPanel.closeButton.performClick();
        assertEnded(ActionResult.ACTION_FAIL, -18003);
    }
}
