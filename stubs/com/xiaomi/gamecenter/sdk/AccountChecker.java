/*
 * Stand-in for the account service's account check (see README, "Stand-ins"): the account is good
 * when one is signed in.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;

public class AccountChecker {
    public AccountChecker(Context context) {
    }

    public boolean check() {
        return AccountInfo.getInstance().getUserId() != null;
    }
}
