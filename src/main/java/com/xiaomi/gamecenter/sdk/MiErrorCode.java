package com.xiaomi.gamecenter.sdk;

/**
 * The codes a purchase ends with, as the pages report them.
 */
public final class MiErrorCode {
    public static final int MI_XIAOMI_PAYMENT_SUCCESS = 0;
    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE = -18003;
    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL = -18004;
    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT = -18005;

    private MiErrorCode() {
    }
}
