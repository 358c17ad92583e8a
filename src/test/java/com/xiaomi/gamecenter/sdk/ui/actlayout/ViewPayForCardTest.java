/*
 * Drives the card charge page through PageDriver and checks the result each input yields. It
 * starts from a 17-digit number, an 18-digit password, carrier CMCC and amount 10, and changes one
 * input at a time. charge fills the page's fields, clicks pay and blocks until the page's callback
 * adds a result. It also asserts that the hosting activity is finishing, so every case, good or
 * bad, must end the page.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.entry.CardType;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPayForCardTest {
    private static final String NUMBER = "12345678901234567";
    /**
     * The bad-input cases below each change exactly one input and keep the rest equal to these
     * values.
     */
    private static final String PASSWORD = "123456789012345678";

    @Before
    public void setUp() throws Exception {
        PageDriver.freshServer();
    }

    /** Opens the page, fills it in, pays and answers the result; type null chooses no carrier. */
    private DataAction charge(String number, String password, CardType type, String amount) {
        // Filled by the callback passed to PageDriver.open; the page reports into it when it ends.
        List<DataAction> results = new ArrayList<>();
        Bundle data = new Bundle();
        data.putString("orderId", "O1");
        data.putString("cpOrderId", "cp1");
        ViewPayForCard page = (ViewPayForCard) PageDriver.open(SdkConstants.ACTION_CARD_CHARGE, data,
                results::add).getPage();
        page.numberInput.setText(number);
        page.passwordInput.setText(password);
        // null leaves the carrier group unclicked; otherwise the child at the enum's ordinal is
        // clicked, so CardType's order must match the order of the group's children.
        if (type != null) {
            page.typeInput.getChildAt(type.ordinal()).performClick();
        }
        page.amountInput.setText(amount);
        page.payButton.performClick();
        // Blocks until the first result arrives, and charge returns only that first one.
        PageDriver.waitFor(() -> !results.isEmpty());
        assertTrue(page.activity.isFinishing());
        return results.get(0);
    }

    @Test
    public void badInputStopsWithItsOwnCode() {
        // The calls break one input each, in this order: empty number, empty password, no carrier,
        // UNICOM in place of CMCC, and amount 0. The codes run from -20001 to -20005 in the same
        // order.
        assertEquals(-20001, charge("", PASSWORD, CardType.CMCC, "10").data.getInt("resultCode"));
        assertEquals(-20002, charge(NUMBER, "", CardType.CMCC, "10").data.getInt("resultCode"));
        assertEquals(-20003, charge(NUMBER, PASSWORD, null, "10").data.getInt("resultCode"));
        // Number and password are the same as in the CMCC cases, so -20004 comes from the carrier
        // choice alone.
        assertEquals(-20004, charge(NUMBER, PASSWORD, CardType.UNICOM, "10").data.getInt("resultCode"));
        assertEquals(-20005, charge(NUMBER, PASSWORD, CardType.CMCC, "0").data.getInt("resultCode"));
    }

    @Test
    public void validCardIsRefusedByTheUnpaidServer() {
        // These inputs pass every check above, so the page goes on to the server. Its refusal
        // gives ACTION_FAIL with -20000, a code apart from the input codes.
        DataAction result = charge(NUMBER, PASSWORD, CardType.CMCC, "10");
        assertEquals(ActionResult.ACTION_FAIL, result.result);
        assertEquals(-20000, result.data.getInt("resultCode"));
    }
}
