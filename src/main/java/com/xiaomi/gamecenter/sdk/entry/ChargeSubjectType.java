package com.xiaomi.gamecenter.sdk.entry;

/** What a charge order is for: charging the account only, or charging and paying an order. */
public enum ChargeSubjectType {
    CHARGE_ONLY,
    CHARGE_AND_PAY,
}
