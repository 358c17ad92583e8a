/*
 * Carries the game's order id, product code and count for an offline purchase. Being Serializable
 * lets MiCommplatform put it in a Bundle under "buyInfo" for the wait page.
 */
package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

/** A purchase of a product by its code. */
public class MiBuyInfoOffline implements Serializable {
    private String cpOrderId;
    private String productCode;
    private int count;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count is stored as given, with no range check.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
