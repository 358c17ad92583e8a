package com.xiaomi.gamecenter.sdk.protocol;

import java.util.ArrayList;
import java.util.List;

/** One way to charge within a charge type (a carrier, or the type itself), with its amounts. */
public class ChargeChannel {
    public String name;
    public String code;
    public List<Integer> fees = new ArrayList<Integer>();
}
