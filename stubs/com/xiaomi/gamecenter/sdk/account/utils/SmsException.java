/*
 * Stand-in for the account service's SMS failure (see README, "Stand-ins").
 */
package com.xiaomi.gamecenter.sdk.account.utils;

public class SmsException extends Exception {
    public SmsException(String message) {
        super(message);
    }
}
