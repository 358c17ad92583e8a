package com.xiaomi.gamecenter.sdk.protocol;

/** Keys of stored account values. */
public final class ApiKeys {
    public static final String REG_RESULT = "reg_result";

    private ApiKeys() {
    }
}
