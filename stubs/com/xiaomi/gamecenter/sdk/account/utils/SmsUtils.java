/*
 * Stand-in for the account service's registration by SMS (see README, "Stand-ins"): the SMS is
 * reported sent, and the phone number and the code are made from the inputs.
 */
package com.xiaomi.gamecenter.sdk.account.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import java.io.IOException;

public final class SmsUtils {
    private SmsUtils() {
    }

    public static void sendRegSms(Context context, PendingIntent sent, String deviceId, String simSerialNum,
            String text) throws SmsException {
        try {
            sent.send(context, Activity.RESULT_OK, null);
        } catch (PendingIntent.CanceledException e) {
            throw new SmsException(e.getMessage());
        }
    }

    /** An 11-digit number made from the device and SIM ids. */
    public static String queryPhoneNumber(String deviceId, String simSerialNum) throws SmsException, IOException {
        long digits = Math.abs((long) (deviceId + "/" + simSerialNum).hashCode()) % 1000000000L;
        return String.format("13%09d", digits);
    }

    /** A 6-digit code made from the number. */
    public static String requestRegCode(String phoneNumber) throws SmsException, IOException {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            throw new SmsException("no phone number");
        }
        return String.format("%06d", Math.abs(phoneNumber.hashCode()) % 1000000);
    }
}
