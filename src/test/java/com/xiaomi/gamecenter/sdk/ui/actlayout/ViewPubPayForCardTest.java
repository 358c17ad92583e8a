/*
 * Opens the public card charge page with order O1 and picks the first card type. It then checks
 * input validation and what a charge does to the stored settings. pay fills in the number and
 * password, clicks pay and blocks until the latest toast equals the resource string for the given
 * id, so each call checks one message. The second test sets card_start_time to 0 and charges 20.
 * It then reads the settings file back from disk to see that the value changed once paying was
 * disabled.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.PageDriver;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.SdkSettings;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewPubPayForCardTest {
    private ViewPubPayForCard page;

    @Before
    public void setUp() throws Exception {
        PageDriver.freshServer();
        Bundle data = new Bundle();
        data.putString("orderId", "O1");
        page = (ViewPubPayForCard) PageDriver.open(SdkConstants.ACTION_PUB_CARD_CHARGE, data, r -> { }).getPage();
        page.cardTypeInput.getChildAt(0).performClick(); // CMCC: 17-digit number, 18-digit password
    }

    private void pay(String number, String password, int toastId) {
        page.numberInput.setText(number);
        page.passwordInput.setText(password);
        page.payButton.performClick();
        // Looked up by id, so the wait compares with whatever text that id holds.
        String text = ResourceStrings.getInstance().getString(toastId);
        PageDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void badInputShowsItsToast() {
        // All three run in order on the same page: an empty number, then a 4-digit number, then
        // both lengths right but no amount chosen. Each gives its own toast id.
        pay("", "123456789012345678", 1338272408);
        pay("1234", "123456789012345678", 820859144);
        pay("12345678901234567", "123456789012345678", 1338272409);
        // Input errors must leave the pay button enabled.
        assertTrue(page.payButton.isEnabled());
    }

    @Test
    public void validCardAgainstTheUnpaidServerDisablesPaying() throws Exception {
        // Setting 0 first lets the last assertion tell whether the page wrote a new value.
        SdkSettings.getInstance().put("card_start_time", "0");
        page.numberInput.setText("12345678901234567");
        page.passwordInput.setText("123456789012345678");
        page.amountInput.getChildAt(0).performClick();
        // The first amount choice is worth 20.
        assertEquals(20, page.getSelectedAmount());
        page.payButton.performClick();
        // The server's refusal shows as the pay button going disabled.
        PageDriver.waitFor(() -> !page.payButton.isEnabled());
        Properties stored = new Properties();
        // Reads the file named by the sdk.settings property, or mi_sdk_settings.properties in the
        // temp directory when that property is unset. The check therefore sees the value written
        // to disk, not only the value in memory.
        try (Reader in = new FileReader(System.getProperty("sdk.settings",
                new File(System.getProperty("java.io.tmpdir"), "mi_sdk_settings.properties").getPath()))) {
            stored.load(in);
        }
        assertNotEquals("0", stored.getProperty("card_start_time"));
    }
}
