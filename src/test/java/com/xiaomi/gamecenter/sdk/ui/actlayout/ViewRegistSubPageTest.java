/*
 * Tests the SMS registration page with the phone-state permission granted and fixed device and SIM
 * ids set on the shadow TelephonyManager. A click on register shows a progress dialog while a
 * background task runs. The first test works out the phone number and code again through SmsUtils
 * from the same ids. It checks that the next MiActivity intent carries the number, that the code
 * is stored under REG_RESULT, that the dialog is gone, and that the started activity loads the web
 * page for that number. The second test presses back during the progress and checks that nothing
 * follows.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.account.utils.SmsUtils;
import com.xiaomi.gamecenter.sdk.protocol.ApiKeys;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewRegistSubPageTest {
    private ViewRegistSubPage page;

    @Before
    public void open() throws Exception {
        PageDriver.freshServer();
        // Cleared first so the back-key test can tell that no code was ever stored.
        SdkSettings.getInstance().put(ApiKeys.REG_RESULT, "");
        // Reading the device and SIM ids needs READ_PHONE_STATE; fixed ids make the derived number
        // the same on every run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSimSerialNumber("8986000000000000001");
        page = (ViewRegistSubPage) PageDriver.open(SdkConstants.ACTION_REGIST, new Bundle(), r -> { }).getPage();
    }

    @Test
    public void smsRegistrationStoresTheCodeAndOpensTheWebPageWithTheNumber() throws Exception {
        page.registButton.performClick();
        assertTrue(page.progressDialog.isShowing());
        // The intent the page started for its next screen.
        Intent next = PageDriver.nextStarted(MiActivity.class);
        // SmsUtils derives the number from the two ids alone, so the same ids give the number the
        // page got.
        String number = SmsUtils.queryPhoneNumber("860000000000001", "8986000000000000001");
        assertEquals(number, next.getStringExtra("phone_number_reg"));
        assertEquals(SmsUtils.requestRegCode(number), SdkSettings.getInstance().getValue(ApiKeys.REG_RESULT));
        // The dialog field is set back to null once the task is done.
        assertNull(page.progressDialog);
        // Building an activity from the started intent checks that the number reaches the web
        // page's URL.
        ViewRegistForWeb web = (ViewRegistForWeb) Robolectric.buildActivity(MiActivity.class, next).setup().get()
                .getPage();
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("/regist?phone=" + number));
    }

    @Test
    public void backKeyDuringProgressCancelsAndOpensNoPage() {
        page.registButton.performClick();
        ProgressDialog dialog = page.progressDialog;
        // The dialog consumes back; this marks the page cancelled and dismisses the dialog.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(page.cancelled);
        assertFalse(dialog.isShowing());
        // The task executor is serial: this runs once the task's background work is over.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        PageDriver.waitFor(done::get);
        // Drains the main looper so anything the task posts back has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        // REG_RESULT still holds the empty string set in setup.
        assertEquals("", SdkSettings.getInstance().getValue(ApiKeys.REG_RESULT));
    }
}
