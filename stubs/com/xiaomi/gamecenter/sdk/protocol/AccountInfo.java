/*
 * Stand-in for the account service's current account (see README, "Stand-ins").
 */
package com.xiaomi.gamecenter.sdk.protocol;

public class AccountInfo {
    private static final AccountInfo instance = new AccountInfo();
    private volatile String userId;

    public static AccountInfo getInstance() {
        return instance;
    }

    /** The signed-in account, or null when there is none. */
    public String getUserId() {
        return userId;
    }

    /** Signs an account in, or out with null. */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
