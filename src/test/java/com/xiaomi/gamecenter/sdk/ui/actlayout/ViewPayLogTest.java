/*
 * Makes a pay log entry by running a card charge that the server refuses. It then opens the pay
 * log page and checks that the list adapter matches PayLogger.getEntries(), with the refused
 * charge's label last. Next it logs one more entry directly. The adapter keeps its old count until
 * the refresh button is clicked, and the new entry then sits at index count.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.component.AppItemView;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPayLogTest {
    @Test
    public void listsTheEntriesAndAClickRefreshesThem() throws Exception {
        // A card charge that the unpaid stand-in refuses logs its error.
        PageDriver.freshServer();
        List<DataAction> results = new ArrayList<>();
        Bundle data = new Bundle();
        data.putString("orderId", "O1");
        ViewPayForCard card = (ViewPayForCard) PageDriver.open(SdkConstants.ACTION_CARD_CHARGE, data,
                results::add).getPage();
        card.numberInput.setText("12345678901234567");
        card.passwordInput.setText("123456789012345678");
        card.typeInput.getChildAt(0).performClick();
        card.amountInput.setText("10");
        card.payButton.performClick();
        // Waiting for the charge's result makes sure its log entry is written before the log page
        // reads the entries.
        PageDriver.waitFor(() -> !results.isEmpty());
        ViewPayLog page = (ViewPayLog) PageDriver.open(SdkConstants.ACTION_PAY_LOG, new Bundle(), r -> { }).getPage();
        ListAdapter adapter = page.logPanel.getAdapter();
        // Compared with the logger's own count rather than a fixed number, so the test holds
        // however many entries exist beforehand; the newest is at count - 1.
        int count = PayLogger.getEntries().size();
        assertEquals(count, adapter.getCount());
        assertEquals("charge request errcodeREFUSED", ((AppInfoItem) adapter.getItem(count - 1)).getLabel());
        // Runs the pending main-looper work so the list lays out its rows before its first child
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.logPanel.getChildAt(0) instanceof AppItemView);

        PayLogger.log("O1", "query charge order fail", "C1", "x");
        // Logging alone does not reach the adapter, which keeps the count it read when the page
        // opened.
        assertEquals(count, adapter.getCount());
        page.refreshButton.performClick();
        // Refresh appends the new entry: with a count of 3 before, it becomes item 3 and the count
        // becomes 4.
        assertEquals(count + 1, adapter.getCount());
        assertEquals("query charge order fail", ((AppInfoItem) adapter.getItem(count)).getLabel());
    }
}
