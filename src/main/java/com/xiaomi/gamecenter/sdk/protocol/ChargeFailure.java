package com.xiaomi.gamecenter.sdk.protocol;

/** Why a charge failed: a reason and its detail. */
public class ChargeFailure {
    private final String reason;
    private final String detail;

    public ChargeFailure(String reason, String detail) {
        this.reason = reason;
        this.detail = detail;
    }

    public String getReason() {
        return reason;
    }

    public String getDetail() {
        return detail;
    }
}
