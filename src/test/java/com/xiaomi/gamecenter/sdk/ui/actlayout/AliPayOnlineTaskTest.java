/*
 * Runs the online purchase. pay builds a MiBuyInfoOnline and opens the ACTION_PAY_WAIT_ONLINE
 * page, whose task then works with PayServer off the main thread and moves on to the web pay,
 * Alipay app, balance confirm or query page. The tests steer those pages with the static helpers
 * of OfflinePayTaskTest and read the outcome through endsWith. setUp resets PayServer, signs out
 * and stores "false" under showDialog, so each test starts unpaid and unsigned.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static com.xiaomi.gamecenter.sdk.ui.actlayout.OfflinePayTaskTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;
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

import payserver.PayServer;

/** The online purchase on ViewPayWaitPage, through the pay pages, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AliPayOnlineTaskTest {
    /**
     * The listener's DataActions; only the first entry is ever checked.
     */
    private final List<DataAction> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PageDriver.freshServer();
    }

    /**
     * Opens the wait page for a 10-mili purchase. results is cleared first, so a second pay in the
     * same test is judged on its own result only.
     */
    private MiActivity pay(String cpOrderId) {
        MiBuyInfoOnline buyInfo = new MiBuyInfoOnline();
        buyInfo.setCpOrderId(cpOrderId);
        buyInfo.setMili(10);
        Bundle data = new Bundle();
        data.putSerializable("buyInfo", buyInfo);
        results.clear();
        return PageDriver.open(SdkConstants.ACTION_PAY_WAIT_ONLINE, data, results::add);
    }

    /**
     * Runs the main looper until the listener has been called, then checks the first result and
     * its resultCode.
     */
    private void endsWith(ActionResult result, int code) {
        PageDriver.waitFor(() -> !results.isEmpty());
        assertEquals(result, results.get(0).result);
        assertEquals(code, results.get(0).data.getInt("resultCode"));
    }

    @Test
    public void unpaidWebPayFails() {
        // Without the app, the task goes to web pay. Leaving it while the charge is unpaid makes
        // the query fail, which ends as ACTION_FAIL with -18003.
        pay("cp1");
        leaveWebPayAndQuery();
        endsWith(ActionResult.ACTION_FAIL, -18003);
    }

    @Test
    public void unpaidAlipayAppAsksToGoOnWithWebPay() {
        // With the app installed and the charge unpaid, a dialog offers to go on with web pay.
        installAlipay();
        pay("cp1");
        AlertDialog fallback = dialog();
        List<String[]> log = PayLogger.getEntries();
        // The fourth field of the newest PayLogger entry holds the status the app returned.
        assertEquals("{6001}", log.get(log.size() - 1)[3]); // the app's status, as offline
        // The neutral button ends the purchase as cancelled with code 0, not as failed.
        fallback.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        endsWith(ActionResult.ACTION_CANCEL, 0);
        pay("cp2");
        // On a second purchase, the positive button of the same dialog opens the web pay page
        // instead.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(PageDriver.nextPage().getPage() instanceof ViewAliPayWeb);
    }

    @Test
    public void balancePaysOnceTheAccountTakesThePassword() {
        // A balance of 10 covers the 10-mili price, so the task opens the password confirm page
        // rather than a charge.
        PayServer.balance = 10;
        pay("cp1");
        ViewPayInputPassProps confirm = (ViewPayInputPassProps) PageDriver.nextPage().getPage();
        confirm.passwordInput.setText("secret");
        confirm.confirmButton.performClick(); // no account signed in: refused
        // The refusal shows as a toast and the page stays open for another try.
        toast(text(798744236));
        assertFalse(confirm.activity.isFinishing());
        // Once signed in, the same password goes through, and the balance drops by the price, from
        // 10 to 0.
        AccountInfo.getInstance().setUserId("u1");
        confirm.confirmButton.performClick();
        endsWith(ActionResult.ACTION_OK, 0);
        assertEquals(0, PayServer.balance, 0);
    }

    @Test
    public void paidChargeWaitsForTheSuccessDialog() {
        PayServer.chargesPaid = true;
        pay("cp1");
        assertTrue(leaveWebPayAndQuery().success);
        AlertDialog success = dialog();
        // Nothing is reported while the success dialog is up; the result waits for it.
        assertTrue(results.isEmpty());
        tickAndConfirm(success);
        endsWith(ActionResult.ACTION_OK, 0);
        pay("cp2"); // the ticked box keeps the next success from waiting on the dialog
        leaveWebPayAndQuery();
        endsWith(ActionResult.ACTION_OK, 0);
    }

    @Test
    public void backKeyOnTheWaitPageCancels() throws Exception {
        installAlipay();
        MiActivity wait;
        // Back is pressed while the lock on PayServer.class is held; leaving the block lets the
        // task go on and find it was cancelled.
        synchronized (PayServer.class) { // the order is still being made when the back key comes
            wait = pay("cp1");
            wait.onBackPressed();
        }
        // stopsAfterCancel checks that the task ends without opening anything more. The single
        // result shows the cancel was reported once.
        endsWith(ActionResult.ACTION_CANCEL, 0);
        stopsAfterCancel(wait);
        assertEquals(1, results.size());
    }

    @Test
    public void emptyCpOrderIdFailsAtOnce() {
        // An empty cpOrderId fails before any page is started, which the null started activity
        // confirms.
        pay("");
        endsWith(ActionResult.ACTION_FAIL, -18003);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelledConfirmPageFails() {
        PayServer.balance = 10;
        pay("cp1");
        ((ViewPayInputPassProps) PageDriver.nextPage().getPage()).cancelButton.performClick();
        endsWith(ActionResult.ACTION_FAIL, -18003);
    }

    @Test
    public void failedQueryShowsTheFailureAndClosingFails() {
        // Opens the query page directly for an order id PayServer does not know.
        Bundle data = new Bundle();
        data.putString("chargeOrderId", "unknown");
        ViewPayComForAli query = (ViewPayComForAli) PageDriver.open(SdkConstants.ACTION_QUERY_CHARGE_ORDER, data,
                results::add).getPage();
        // The status text shows the failure string while the action button stays enabled. The
        // close button only appears later, so it gets its own wait.
        PageDriver.waitFor(() -> text(1011003066).equals(query.payPanel.statusText.getText().toString()));
        assertTrue(query.payPanel.actionButton.isEnabled());
        PageDriver.waitFor(() -> query.payPanel.closeButton.getVisibility() == View.VISIBLE);
        query.payPanel.closeButton.performClick();
        // Closing after a failed query reports ACTION_FAIL with -18003.
        endsWith(ActionResult.ACTION_FAIL, -18003);
    }
}
