/*
 * Stand-in for the account service's refused login (see README, "Stand-ins").
 */
package com.xiaomi.gamecenter.sdk.account.utils;

public class LoginException extends Exception {
    public LoginException(String message) {
        super(message);
    }
}
