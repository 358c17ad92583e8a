package com.xiaomi.gamecenter.sdk.protocol;

/** The answer to paying an order: 200 when it is paid. */
public class PayOrderResult {
    private final int code;

    PayOrderResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
