/*
 * Reads a product order from the "/order/product" answer's JSON in the package-private constructor
 * and exposes it read-only.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/** An order for a product by its code; status 1 means the product is already bought. */
public class PayOrder {
    private final String orderId;
    private final int status;
    private final double price;
    private final double balance;
    private final String coinName;
    private final boolean needAuth;

    /**
     * Absent keys give empty strings, 0 for status, false for needAuth, and NaN for price and
     * balance. So a missing status reads as 0, not as bought.
     */
    PayOrder(JSONObject json) {
        orderId = json.optString("orderId");
        status = json.optInt("status");
        price = json.optDouble("price");
        balance = json.optDouble("balance");
        coinName = json.optString("coinName");
        needAuth = json.optBoolean("needAuth");
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public double getPrice() {
        return price;
    }

    public double getBalance() {
        return balance;
    }

    public String getCoinName() {
        return coinName;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }
}
