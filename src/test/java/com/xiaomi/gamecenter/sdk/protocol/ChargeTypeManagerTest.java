/*
 * Checks ChargeTypeManager's two sources of charge types. The local list comes from
 * initChargeTypes, and its order depends on whether the Alipay package is installed. The server
 * list comes from fetchChargeTypes, which reads it from PayServer and keeps it in the static
 * cachedTypes field. The second test clears that field by reflection first, then uses
 * PayServer.chargeTypesRequests to tell which calls actually reached the server.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeTypeManagerTest {
    /**
     * Renders each entry as "type:iconKey", separated by spaces and trimmed, so a whole list's
     * order and icons compare as one string; an empty array gives "".
     */
    private static String types(ChargeTypeInfo[] list) {
        StringBuilder s = new StringBuilder();
        for (ChargeTypeInfo info : list) {
            s.append(info.type).append(':').append(info.iconKey).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void localListFollowsTheAlipayApp() {
        Context context = RuntimeEnvironment.getApplication();
        // With no Alipay package installed, the web alipay entry comes first and alipayapk third.
        ChargeTypeInfo[] list = ChargeTypeManager.initChargeTypes(context);
        assertEquals("alipay:-1011156210 cardpay:-1390945514 alipayapk:-1011176892 xiaomiweb:903310369", types(list));
        // The alipay entry's first channel carries six fixed fees, and the alipayapk entry's first
        // channel is checked to hold an equal fee list.
        assertEquals(Arrays.asList(10, 20, 30, 50, 100, 200), list[0].channels[0].fees);
        assertEquals(list[0].channels[0].fees, list[2].channels[0].fees);
        // cardpay has three channels, and its third, coded TELECOM, offers only four of the
        // amounts.
        assertEquals(3, list[1].channels.length);
        assertEquals("TELECOM", list[1].channels[2].code);
        assertEquals(Arrays.asList(20, 30, 50, 100), list[1].channels[2].fees);
        // The last entry, xiaomiweb, lists no fees on its first channel.
        assertEquals(0, list[3].channels[0].fees.size());

        // Installing a package named com.alipay.android.app swaps the first and third entries, so
        // alipayapk leads. cardpay and xiaomiweb keep their places, and each type keeps its
        // iconKey.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.alipay.android.app";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(context.getPackageManager()).installPackage(alipay);
        list = ChargeTypeManager.initChargeTypes(context);
        assertEquals("alipayapk:-1011176892 cardpay:-1390945514 alipay:-1011156210 xiaomiweb:903310369", types(list));
    }

    @Test
    public void serverListIsFetchedOnceAndAFailureIsNotCached() throws Exception {
        PayServer.start();
        PayServer.reset();
        // cachedTypes is static, so set(null, null) reaches it without an instance and starts the
        // test with nothing cached.
        Field cache = ChargeTypeManager.class.getDeclaredField("cachedTypes");
        cache.setAccessible(true);
        cache.set(null, null);

        // With status 500, fetchChargeTypes returns an empty array. The next call at 200 still
        // goes to the server, which the count of 2 proves: the failure was not kept.
        PayServer.chargeTypesStatus = 500;
        assertEquals(0, ChargeTypeManager.fetchChargeTypes().length);
        PayServer.chargeTypesStatus = 200;
        ChargeTypeInfo[] list = ChargeTypeManager.fetchChargeTypes();
        assertEquals(2, PayServer.chargeTypesRequests);
        assertEquals(ChargeTypeManager.ChargeType.alipay, list[0].type);
        assertEquals(Arrays.asList(10, 50), list[0].channels[0].fees);
        assertEquals(ChargeTypeManager.ChargeType.cardpay, list[1].type);
        assertArrayEquals(new Object[] {"CMCC", "CMCC"}, new Object[] {list[1].channels[0].name, list[1].channels[0].code});
        // A third call returns the very same array without a request, so the count stays at 2.
        assertSame(list, ChargeTypeManager.fetchChargeTypes());
        assertEquals(2, PayServer.chargeTypesRequests);
    }
}
