package com.xiaomi.gamecenter.sdk.protocol;

/** The signed-in account as the pay page shows it. */
public class AccountBaseInfo {
    public final String userId;
    public final double balance;

    public AccountBaseInfo(String userId, double balance) {
        this.userId = userId;
        this.balance = balance;
    }
}
