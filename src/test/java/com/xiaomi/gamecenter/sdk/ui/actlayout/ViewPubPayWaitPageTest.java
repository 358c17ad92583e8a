/*
 * Drives the public pay wait page with two kinds of buy info: online, with a cp order id and a
 * mibi amount, and offline, with a product code and a count. The user is signed in as u1 unless a
 * test signs out. The open helpers put the buy info into the bundle under buyInfo. They then wait
 * until the page is idle or has already ended, because some orders end the page at once. Tests set
 * PayServer's static balance and bought products, pay with a password, and check the result code,
 * the balance shown and the button states. A signed-out test also passes through the login page.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class ViewPubPayWaitPageTest {
    /**
     * Shared by all the helpers: the page's callback appends here, and assertEnded reads only the
     * first entry.
     */
    private final List<ActionTransfor.DataAction> results = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        PageDriver.freshServer();
        // Signed in by default, so pages open with the pay panel usable.
        AccountInfo.getInstance().setUserId("u1");
    }

    private ViewPubPayWaitPage open(Serializable buyInfo) {
        Bundle data = new Bundle();
        data.putSerializable("buyInfo", buyInfo);
        return (ViewPubPayWaitPage) PageDriver.open(SdkConstants.ACTION_PUB_PAY, data, results::add).getPage();
    }

    private ViewPubPayWaitPage openOnline(String cpOrderId) {
        MiBuyInfoOnline buyInfo = new MiBuyInfoOnline();
        buyInfo.setCpOrderId(cpOrderId);
        buyInfo.setMili(10);
        ViewPubPayWaitPage page = open(buyInfo);
        // The results check covers orders that end the page before it goes idle.
        PageDriver.waitFor(() -> page.idle || !results.isEmpty());
        return page;
    }

    private ViewPubPayWaitPage openOffline(String productCode) {
        MiBuyInfoOffline buyInfo = new MiBuyInfoOffline();
        buyInfo.setProductCode(productCode);
        buyInfo.setCount(2);
        ViewPubPayWaitPage page = open(buyInfo);
        PageDriver.waitFor(() -> page.idle || !results.isEmpty());
        return page;
    }

    private void pay(ViewPubPayWaitPage page, String password) {
        page.payPanel.password.setText(password);
        // Only types and clicks; any waiting is left to the caller.
        page.payPanel.payButton.performClick();
    }

    private void assertEnded(ActionTransfor.ActionResult result, int code) {
        // Waits for a first result, then compares the result and resultCode of that first one
        // only.
        PageDriver.waitFor(() -> !results.isEmpty());
        assertEquals(result, results.get(0).result);
        assertEquals(code, results.get(0).data.getInt("resultCode"));
    }

    @Test
    public void orderIsCreatedAndShown() {
        ViewPubPayWaitPage page = openOnline("cp1");
        assertEquals("online", page.payMode);
        // The order line joins the created order id with the amount, so mili 10 shows as ": 10
        // mibi".
        assertEquals(page.chargeOrder.getOrderId() + ": 10 mibi", page.orderText.getText().toString());
        assertEquals("u1", page.accountText.getText().toString());
        assertTrue(page.needLogin && page.payPanel.payButton.isEnabled());
        // The loading indicator is hidden once the page is idle.
        assertEquals(View.GONE, page.payPanel.loading.getVisibility());
    }

    @Test
    public void payingWithTheUnpaidStandInEndsFailed() {
        pay(openOnline("cp1"), "pw");
        // The balance starts at 0.0 (see the refresh test), so paying 10 mibi fails with -18003.
        assertEnded(ActionTransfor.ActionResult.ACTION_FAIL, -18003);
    }

    @Test
    public void payingFromAGivenBalanceEndsOk() {
        // Set before opening, because the page shows the balance it reads while loading.
        PayServer.balance = 100;
        ViewPubPayWaitPage page = openOffline("P1");
        assertEquals("100.0", page.balanceText.getText().toString());
        pay(page, "pw");
        assertEnded(ActionTransfor.ActionResult.ACTION_OK, 0);
        // Two of P1 cost 2 here, so the balance drops from 100 to 98; the delta is 0 for the
        // double comparison.
        assertEquals(98, PayServer.balance, 0);
    }

    @Test
    public void productAlreadyBoughtEndsOkAtOnce() {
        // Marks P1 as already owned before the page loads it.
        PayServer.boughtProducts.add("P1");
        openOffline("P1");
        // Ends OK, with -18005 rather than 0, without any password being entered.
        assertEnded(ActionTransfor.ActionResult.ACTION_OK, -18005);
    }

    @Test
    public void emptyPasswordShowsItsToast() {
        ViewPubPayWaitPage page = openOnline("cp1");
        pay(page, "");
        // An empty password leaves the page idle with a toast and no result.
        PageDriver.waitFor(() -> page.idle);
        assertEquals("798744241", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void refreshingTheBalanceRedrawsIt() {
        ViewPubPayWaitPage page = openOnline("cp1");
        assertEquals("0.0", page.balanceText.getText().toString());
        PayServer.balance = 50;
        page.payPanel.balanceButton.performClick();
        // Paying is disabled while the balance query runs, and it is enabled again once the page
        // is idle.
        assertFalse(page.payPanel.payButton.isEnabled());
        PageDriver.waitFor(() -> page.idle);
        assertEquals("50.0", page.balanceText.getText().toString());
        assertTrue(page.payPanel.payButton.isEnabled());
    }

    @Test
    public void aFailedBalanceQueryKeepsTheBalanceAndFreesThePage() {
        PayServer.balance = 20;
        ViewPubPayWaitPage page = openOnline("cp1");
        // The old address is saved so that the finally block can restore it even if the wait
        // fails.
        String server = SdkSettings.getInstance().getValue("pay_server");
        SdkSettings.getInstance().put("pay_server", "http://127.0.0.1:1"); // a closed port
        try {
            page.payPanel.balanceButton.performClick();
            PageDriver.waitFor(() -> page.idle);
        } finally {
            SdkSettings.getInstance().put("pay_server", server);
        }
        // The earlier 20.0 stays, and the button is freed rather than left disabled.
        assertEquals("20.0", page.balanceText.getText().toString());
        assertTrue(page.payPanel.payButton.isEnabled());
    }

    @Test
    public void anOrderTheServerRefusesEndsFailed() {
        // An empty cp order id is refused when the order is created, so the page ends with -18003
        // before any payment.
        openOnline("");
        assertEnded(ActionTransfor.ActionResult.ACTION_FAIL, -18003);
    }

    @Test
    public void payingSignedOutSignsInThroughTheLoginPageFirst() {
        AccountInfo.getInstance().setUserId(null);
        ViewPubPayWaitPage page = openOnline("cp1");
        // When signed out, the password field starts disabled.
        assertFalse(page.payPanel.password.isEnabled());
        page.payPanel.payButton.performClick();
        // Clicking pay opens the login page instead of paying, and nextPage returns it.
        ViewPayLoginDialog login = (ViewPayLoginDialog) PageDriver.nextPage().getPage();
        login.loginForm.account.setText("u2");
        login.loginForm.password.setText("pw");
        login.loginButton.performClick();
        PageDriver.waitFor(() -> page.idle);
        assertEquals("u2", page.accountText.getText().toString());
        assertTrue(page.payPanel.password.isEnabled());
        // After the login the page shows the new account and enables the password, yet it has
        // still not ended.
        assertTrue(results.isEmpty());
    }
}
