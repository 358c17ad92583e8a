/*
 * Reads an order answer from the server's JSON once, in the package-private constructor, and
 * exposes the values read-only. PayService.createOrder builds it from the "/order/create" answer.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/** An order for the game's own purchase, priced in mibi, with the account's balance. */
public class PayInfo {
    private final String orderId;
    private final int coinCount;
    private final String coinName;
    private final String coinUnit;
    private final int mili;
    private final double userBalance;
    private final boolean needAuth;

    /**
     * Missing keys never throw: strings become empty, the integers 0 and needAuth false.
     */
    PayInfo(JSONObject json) {
        orderId = json.optString("orderId");
        coinCount = json.optInt("coinCount");
        coinName = json.optString("coinName");
        coinUnit = json.optString("coinUnit");
        mili = json.optInt("mili");
        // The JSON key here is "balance". When it is absent, optDouble yields NaN rather than 0,
        // and any comparison with NaN is false.
        userBalance = json.optDouble("balance");
        needAuth = json.optBoolean("needAuth");
    }

    public String getOrderId() {
        return orderId;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getCoinUnit() {
        return coinUnit;
    }

    public int getMili() {
        return mili;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }
}
