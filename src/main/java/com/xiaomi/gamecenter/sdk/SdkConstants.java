/*
 * Names the intent extra that carries a page's action and gives each page its own action number.
 * MiActivity.createPage maps each number from 1 to 14 to one page view; any other number opens no
 * page.
 */
package com.xiaomi.gamecenter.sdk;

/**
 * The intent key of a page's action, and one action per page.
 */
public final class SdkConstants {
    public static final String KEY_ACTION = "action";

    /**
     * Values must stay distinct because they are case labels in one switch.
     */
    public static final int ACTION_PAY_WAIT_OFFLINE = 1;
    public static final int ACTION_PAY_WAIT_ONLINE = 2;
    public static final int ACTION_PAY_CONFIRM = 3;
    public static final int ACTION_WAP_PAY = 4;
    public static final int ACTION_QUERY_CHARGE_ORDER = 5;
    public static final int ACTION_ALIPAY_CHARGE = 6;
    public static final int ACTION_CARD_CHARGE = 7;
    public static final int ACTION_PUB_CARD_CHARGE = 8;
    public static final int ACTION_PUB_PAY = 9;
    public static final int ACTION_LOGIN = 10;
    public static final int ACTION_SELECT_PAY = 11;
    public static final int ACTION_REGIST = 12;
    public static final int ACTION_PHONE_REG = 13;
    public static final int ACTION_PAY_LOG = 14;

    private SdkConstants() {
    }
}
