/*
 * Stand-in for the account service's login answer (see README, "Stand-ins").
 */
package com.xiaomi.gamecenter.sdk;

public class LoginResult {
    private final String account;
    private final String token;

    public LoginResult(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
