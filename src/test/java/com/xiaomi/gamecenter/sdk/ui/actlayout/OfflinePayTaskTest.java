/*
 * Runs the offline purchase from the game's own screens. buy creates OfflineSecActivity, clicks
 * its buy view and creates the wait page, whose task then goes on with PayServer and the pay
 * pages. The outcome is read from toasts and from UnityPlayer.sent. The static helpers here also
 * drive the pages in AliPayOnlineTaskTest, which imports them. Those helpers include the dialog
 * and toast waits, leaving web pay and the query page, ticking the success dialog, and the check
 * that a cancelled task stops.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dradavia.ba6.mi.OfflineFirstActivity;
import com.dradavia.ba6.mi.OfflineSecActivity;
import com.dradavia.ba6.mi.OfflineThrActivity;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** The offline purchase from the game's buy button, through the pay pages, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePayTaskTest {
    @Before
    public void setUp() throws Exception {
        PageDriver.freshServer();
        // sent is static, so it is emptied to leave each test only its own Unity messages.
        UnityPlayer.sent.clear();
    }

    /**
     * Reads the SDK's own string for an id, so assertions compare against exactly what the pages
     * show.
     */
    static String text(int id) {
        return ResourceStrings.getInstance().getString(id);
    }

    /**
     * Registers the Alipay package with the shadow package manager; from then on, the pay tasks in
     * these tests take the app path.
     */
    static void installAlipay() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.alipay.android.app";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The shown dialog, once there is one. */
    static AlertDialog dialog() {
        // isShowing is checked as well, so a dialog that was already dismissed is not taken for
        // the next one.
        PageDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Leaves the web pay page through its exit dialog, then closes the query page once it may. */
    static ViewPayComForAli leaveWebPayAndQuery() {
        MiActivity web = PageDriver.nextPage();
        // The web page must have loaded the wap URL for a charge order id that starts with C.
        String url = shadowOf(((ViewAliPayWeb) web.getPage()).webView).getLastLoadedUrl();
        assertTrue(url.contains("/wap?chargeOrderId=C"));
        // The first back opens the exit dialog, and its negative button keeps the page. The second
        // back with positive leaves it, after which the query page is started.
        web.onBackPressed();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // One looper pass, so whatever the negative click posted has run before the page is
        // checked.
        PageDriver.waitFor(() -> true);
        assertFalse(web.isFinishing());
        web.onBackPressed();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PageDriver.waitFor(web::isFinishing);
        ViewPayComForAli query = (ViewPayComForAli) PageDriver.nextPage().getPage();
        // The close button shows only once the query has an answer; the page is returned so
        // callers can read success.
        PageDriver.waitFor(() -> query.payPanel.closeButton.getVisibility() == View.VISIBLE);
        query.payPanel.closeButton.performClick();
        return query;
    }

    /** Ticks the success dialog's box, which stores "showDialog", and presses its button. */
    static void tickAndConfirm(AlertDialog success) {
        // The dialog's content view holds a row as its second child; clicking that row's first
        // child is what stores "true" under showDialog.
        ViewGroup row = (ViewGroup) ((ViewGroup) shadowOf(success).getView()).getChildAt(1);
        row.getChildAt(0).performClick();
        assertEquals("true", SdkSettings.getInstance().getValue("showDialog"));
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static void toast(String text) {
        // Loops until the newest toast has exactly this text; an older toast with the same text
        // would already satisfy it.
        PageDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the game's buy screen, presses its buy button and opens the wait page. */
    static OfflineSecActivity buy(Intent intent) {
        // setup creates the game screen; the click starts the wait page, and nextPage creates it
        // so that its task runs.
        OfflineSecActivity game = Robolectric.buildActivity(OfflineSecActivity.class, intent).setup().get();
        buyButton(game).performClick();
        PageDriver.nextPage();
        return game;
    }

    static View buyButton(Activity game) {
        // The buy view is found by position: the first child of the content root's first child.
        // Any change to the game screen's layout breaks this lookup.
        return ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void unpaidWebPayFails() {
        buy(new Intent());
        // Leaving web pay unpaid makes the query report no success, and the game shows its failure
        // toast.
        assertFalse(leaveWebPayAndQuery().success);
        toast("购买失败");
    }

    @Test
    public void unpaidAlipayAppFallsBackToADialogWhoseCancelFails() {
        installAlipay();
        buy(new Intent());
        AlertDialog fallback = dialog();
        // The fallback dialog's message must be the SDK string for that id. Its neutral button
        // ends the purchase as a failure, as the toast shows.
        assertEquals(text(67385652), shadowOf(fallback).getMessage());
        fallback.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        toast("购买失败");
    }

    @Test
    public void levelBoughtFromTheBalanceWithThePasswordOpensTheNextScreen() {
        // Signed in, with a balance that covers the price, so the password confirm page follows
        // the buy.
        AccountInfo.getInstance().setUserId("u1");
        PayServer.balance = 10;
        // With from=unrepeatpay, OfflineFirstActivity starts OfflineSecActivity itself. That
        // intent is reused for buy, so the second screen gets the same extras.
        OfflineFirstActivity first = Robolectric.buildActivity(OfflineFirstActivity.class,
                new Intent().putExtra("from", "unrepeatpay")).setup().get();
        Intent secIntent = PageDriver.nextStarted(OfflineSecActivity.class);
        OfflineSecActivity game = buy(secIntent);
        ViewPayInputPassProps confirm = (ViewPayInputPassProps) PageDriver.nextPage().getPage();
        // Confirming with an empty password is refused with a toast, and it leaves the input
        // enabled and the page open.
        confirm.confirmButton.performClick();
        toast(text(-629049882));
        assertTrue(confirm.passwordInput.isEnabled());
        assertFalse(confirm.activity.isFinishing());
        confirm.passwordInput.setText("secret");
        confirm.confirmButton.performClick();
        toast("购买成功");
        // Success sends exactly one message to Unity and hides the buy view.
        assertEquals("[UnitySendMessage Camera.messgae(isPayTure)]", UnityPlayer.sent.toString());
        assertEquals(View.GONE, buyButton(game).getVisibility());
        // Back on the game screen sets RESULT_OK. Handing that result to the first screen makes it
        // start OfflineThrActivity.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        shadowOf(first).receiveResult(secIntent, Activity.RESULT_OK, null);
        PageDriver.nextStarted(OfflineThrActivity.class);
    }

    @Test
    public void paidChargeWaitsForTheSuccessDialog() {
        PayServer.chargesPaid = true;
        buy(new Intent());
        assertTrue(leaveWebPayAndQuery().success);
        AlertDialog success = dialog();
        // No toast has been shown while the success dialog waits, not even the success one.
        assertEquals(0, ShadowToast.shownToastCount());
        tickAndConfirm(success);
        toast("购买成功");
    }

    @Test
    public void boughtProductEndsAsRepeat() {
        // A product already in boughtProducts ends as a repeat, with its own toast, and hides the
        // buy view just as a success does.
        PayServer.boughtProducts.add("crasyfish_yugan");
        OfflineSecActivity game = buy(new Intent());
        toast("您已经购买过，无需购买");
        assertEquals(View.GONE, buyButton(game).getVisibility());
    }

    @Test
    public void backKeyOnTheWaitPageCancels() throws Exception {
        PayServer.balance = 100; // the task would go on to the balance's confirm page
        OfflineSecActivity game = Robolectric.buildActivity(OfflineSecActivity.class, new Intent()).setup().get();
        MiActivity wait;
        synchronized (PayServer.class) { // the order is still being made when the back key comes
            buyButton(game).performClick();
            wait = PageDriver.nextPage();
            wait.onBackPressed();
        }
        // The cancel toast is shown. After the worker stops, it is still the newest toast and
        // Unity has been sent nothing.
        toast("取消购买");
        stopsAfterCancel(wait);
        assertEquals("取消购买", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.sent.isEmpty());
    }

    /** The cancelled page's task ends without opening a page or a dialog. */
    static void stopsAfterCancel(MiActivity wait) throws InterruptedException {
        // worker is the page's task thread. It gets up to 10 s to end, then one looper pass runs
        // whatever it posted, before the checks that no page or dialog was opened.
        Thread worker = wait.getPage().worker;
        worker.join(10000);
        PageDriver.waitFor(() -> true);
        assertFalse(worker.isAlive());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
