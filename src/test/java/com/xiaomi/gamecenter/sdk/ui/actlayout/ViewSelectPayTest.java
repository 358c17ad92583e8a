/*
 * Opens the pay selection page and answers its confirm dialog. answer clicks pay, waits for the
 * latest alert dialog and presses the given button. Cancelling ends with the toast whose text is
 * resource -1977674207, and so does confirming with no active network. Confirming while signed in
 * as u1 instead waits for a showing progress dialog. Meanwhile it wakes page.check.lock so the
 * account check thread need not sit out its timed wait.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewSelectPayTest {
    private ViewSelectPay page;

    @Before
    public void open() throws Exception {
        PageDriver.freshServer();
        page = (ViewSelectPay) PageDriver.open(SdkConstants.ACTION_SELECT_PAY, new Bundle(), r -> { }).getPage();
    }

    /** Clicks pay, waits for the confirm dialog and presses its button. */
    private void answer(int button) {
        page.payButton.performClick();
        // Polls until an alert dialog exists; the latest one is taken as the confirm dialog.
        PageDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private void waitForToast40000() {
        // Looked up by id, so the wait compares with whatever text that resource holds.
        String text = ResourceStrings.getInstance().getString(-1977674207);
        PageDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelEndsWithThe40000Toast() {
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitForToast40000();
    }

    @Test
    public void confirmOnlineChecksTheAccountAndShowsLoading() {
        // AccountChecker.check passes only when a user id is set.
        AccountInfo.getInstance().setUserId("u1");
        answer(AlertDialog.BUTTON_POSITIVE);
        // Wakes the thread's wait of up to 60 s once it waits.
        PageDriver.waitFor(() -> {
            // lock is null until the check creates it. notifyAll must be called while holding the
            // monitor, and repeating it on each poll covers a thread that starts waiting after an
            // earlier poll.
            Object lock = page.check.lock;
            if (lock != null) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
            // Done once the newest dialog is a ProgressDialog that is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof ProgressDialog && dialog.isShowing();
        });
    }

    @Test
    public void confirmOfflineEndsWithThe40000Toast() {
        // A null active network makes the page see no connection when the user confirms.
        shadowOf(page.context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        answer(AlertDialog.BUTTON_POSITIVE);
        waitForToast40000();
    }
}
