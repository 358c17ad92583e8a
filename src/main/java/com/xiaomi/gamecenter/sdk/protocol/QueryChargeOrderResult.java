/*
 * Parses a charge order query answer into a status and an amount.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/** The state of a charge order; the amount is in hundredths. */
public class QueryChargeOrderResult {
    public static enum ChargeStatus {
        WAIT_BUYER_PAY,
        TRADE_SUCCESS,
        TRADE_CLOSED,
        TRADE_FAIL,
    }

    private final ChargeStatus status;
    private final int amount;

    QueryChargeOrderResult(JSONObject json) {
        // A missing status reads as TRADE_FAIL. A name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        status = ChargeStatus.valueOf(json.optString("status", "TRADE_FAIL"));
        amount = json.optInt("amount");
    }

    public ChargeStatus getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }
}
