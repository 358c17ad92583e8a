/*
 * Opens the login dialog page before each test and drives its form. One test clicks login with
 * both fields empty, then with only the account filled. Each try must give a toast, leave the
 * button enabled, queue no message 90000, sign nobody in and report no result. The other test
 * fills both fields and expects ACTION_OK with result code 0, the account stored as the user id,
 * and no message 90000 pending.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewPayLoginDialogTest {
    /**
     * Collects what the page reports through the callback given at open; it stays empty until the
     * page ends.
     */
    private final List<ActionTransfor.DataAction> results = new ArrayList<>();
    private ViewPayLoginDialog page;

    @Before
    public void open() throws Exception {
        PageDriver.freshServer();
        page = (ViewPayLoginDialog) PageDriver.open(SdkConstants.ACTION_LOGIN, new Bundle(), results::add).getPage();
    }

    @Test
    public void emptyAccountOrPasswordShowsItsToastWithoutALogin() {
        page.loginButton.performClick();
        // Waiting on the toast count, not the latest text, tells the first refusal apart from the
        // second.
        PageDriver.waitFor(() -> ShadowToast.shownToastCount() == 1);
        page.loginForm.account.setText("u1");
        page.loginButton.performClick();
        PageDriver.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // the stand-in's refusal of a call would say 798744236
        assertEquals("798744237", ShadowToast.getTextOfLatestToast());
        assertTrue(page.loginEnabled && page.loginButton.isEnabled());
        // A refused try must leave no message with what 90000 queued on the login handler.
        assertFalse(page.loginHandler.hasMessages(90000));
        assertNull(AccountInfo.getInstance().getUserId());
        assertTrue(results.isEmpty());
    }

    @Test
    public void goodLoginSignsInAndEndsOk() {
        page.loginForm.account.setText("u1");
        page.loginForm.password.setText("pw");
        page.loginButton.performClick();
        PageDriver.waitFor(() -> !results.isEmpty());
        assertEquals(ActionTransfor.ActionResult.ACTION_OK, results.get(0).result);
        assertEquals(0, results.get(0).data.getInt("resultCode"));
        // The account typed in becomes the stored user id.
        assertEquals("u1", AccountInfo.getInstance().getUserId());
        assertFalse(page.loginHandler.hasMessages(90000));
    }
}
