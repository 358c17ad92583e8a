package com.xiaomi.gamecenter.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay log: each step of a payment with its order, message, charge order and extra. The entries
 * stay in memory for the log page and are printed as they come.
 */
public final class PayLogger {
    private static final List<String[]> entries = new ArrayList<String[]>();

    private PayLogger() {
    }

    public static void log(String orderId, String msg, String chargeOrderId, String extra) {
        synchronized (entries) {
            entries.add(new String[] {orderId, msg, chargeOrderId, extra});
        }
        System.out.println("paylog order=" + orderId + " charge=" + chargeOrderId + " " + msg
                + (extra == null ? "" : " [" + extra + "]"));
    }

    public static void log(String orderId, String msg, String chargeOrderId) {
        log(orderId, msg, chargeOrderId, null);
    }

    /** A copy of the entries, oldest first; each is {orderId, msg, chargeOrderId, extra}. */
    public static List<String[]> getEntries() {
        synchronized (entries) {
            return new ArrayList<String[]>(entries);
        }
    }
}
