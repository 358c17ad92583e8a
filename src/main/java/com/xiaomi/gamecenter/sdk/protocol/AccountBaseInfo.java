package com.xiaomi.gamecenter.sdk.protocol;

/** The signed-in account as the pay page shows it. */
public class AccountBaseInfo {
    public final String userId;

    public AccountBaseInfo(String userId) {
        this.userId = userId;
    }
}
