/*
 * Checks how ActionTransfor passes a page its Bundle and reports the page's end to a listener.
 * PageDriver.open starts the ACTION_PAY_LOG page with results::add as the listener, and each test
 * ends the page either through finishWithResult or with the back key.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.SdkConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionTransforTest {
    @Test
    public void pageGetsTheBundleAndTheListenerItsResultOnce() {
        List<ActionTransfor.DataAction> results = new ArrayList<>();
        Bundle data = new Bundle();
        data.putString("orderId", "O1");
        MiActivity activity = PageDriver.open(SdkConstants.ACTION_PAY_LOG, data, results::add);
        assertEquals("O1", activity.getPage().params.getString("orderId"));
        // Anything the page puts in resultBundle is expected in the reported data, next to the
        // resultCode that finishWithResult stores.
        activity.getPage().resultBundle.putString("auth", "x");
        activity.getPage().finishWithResult(ActionTransfor.ActionResult.ACTION_FAIL, -18003);
        // closeAll and finish run after the result was already set, and the size of 1 shows that
        // they did not report a second time.
        PageManager.closeAll(activity);
        activity.finish();
        assertTrue(activity.isFinishing());
        assertEquals(1, results.size());
        assertEquals(ActionTransfor.ActionResult.ACTION_FAIL, results.get(0).result);
        assertEquals(-18003, results.get(0).data.getInt("resultCode"));
        assertEquals("x", results.get(0).data.getString("auth"));
    }

    @Test
    public void backKeyEndsAPageAsCancelled() {
        List<ActionTransfor.DataAction> results = new ArrayList<>();
        MiActivity activity = PageDriver.open(SdkConstants.ACTION_PAY_LOG, new Bundle(), results::add);
        // Back alone, with no result call, is reported as ACTION_CANCEL.
        activity.onBackPressed();
        assertEquals(ActionTransfor.ActionResult.ACTION_CANCEL, results.get(0).result);
    }
}
