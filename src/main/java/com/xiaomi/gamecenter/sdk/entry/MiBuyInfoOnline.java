/*
 * Carries the game's order id, user info and mibi amount for a purchase of the game's own order.
 * Being Serializable lets it travel in a Bundle.
 */
package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

/** A purchase of the game's own order, priced in mibi. */
public class MiBuyInfoOnline implements Serializable {
    private String cpOrderId;
    private String cpUserInfo;
    /**
     * Stored as given, with no check for zero or negative amounts.
     */
    private int mili;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public int getMili() {
        return mili;
    }

    public void setMili(int mili) {
        this.mili = mili;
    }
}
