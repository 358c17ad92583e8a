/*
 * Stand-in for the account service's login (see README, "Stand-ins"): any non-empty account and
 * password sign in, with a token made from the inputs.
 */
package com.xiaomi.gamecenter.sdk.account.utils;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.LoginResult;

import java.io.IOException;

public final class LoginUtils {
    private LoginUtils() {
    }

    public static LoginResult login(String account, String password, String type)
            throws LoginException, IOException {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            throw new LoginException("account and password are needed");
        }
        return new LoginResult(account, Integer.toHexString((account + ":" + password + ":" + type).hashCode()));
    }
}
