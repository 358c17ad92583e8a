package com.xiaomi.gamecenter.sdk.protocol;

/** One entry of the charge-type list. */
public class ChargeTypeInfo {
    public String title;
    public String subTitle;
    public int iconKey;
    public ChargeTypeManager.ChargeType type;
    public ChargeChannel[] channels;
}
