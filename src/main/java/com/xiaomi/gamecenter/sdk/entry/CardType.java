package com.xiaomi.gamecenter.sdk.entry;

/** The carriers whose prepaid phone cards can charge the account. */
public enum CardType {
    CMCC,
    UNICOM,
    TELECOM,
}
