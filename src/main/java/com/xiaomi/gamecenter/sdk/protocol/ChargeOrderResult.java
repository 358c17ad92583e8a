package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/** A created charge order: its id and where (or with what) it is paid. */
public class ChargeOrderResult {
    private final String chargeOrderId;
    private final String payUrl;

    ChargeOrderResult(JSONObject json) {
        chargeOrderId = json.optString("chargeOrderId");
        payUrl = json.optString("payUrl");
    }

    public String getChargeOrderId() {
        return chargeOrderId;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
