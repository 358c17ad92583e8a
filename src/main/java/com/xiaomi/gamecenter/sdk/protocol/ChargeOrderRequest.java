/*
 * Bundles the fields of a new charge order into one immutable value. PayService.createChargeOrder
 * reads it through the package-private fields to build its request.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;

/** What a new charge order asks for. */
public class ChargeOrderRequest {
    final ChargeTypeManager.ChargeType type;
    final ChargeSubjectType subject;
    final String orderId;
    final double amount;
    final String coinName;

    private ChargeOrderRequest(ChargeTypeManager.ChargeType type, ChargeSubjectType subject,
            String orderId, double amount, String coinName) {
        this.type = type;
        this.subject = subject;
        this.orderId = orderId;
        this.amount = amount;
        this.coinName = coinName;
    }

    /**
     * The context is not used; create only forwards its other arguments to the private
     * constructor.
     */
    public static ChargeOrderRequest create(Context ctx, ChargeTypeManager.ChargeType type,
            ChargeSubjectType subject, String orderId, double amount, String coinName) {
        return new ChargeOrderRequest(type, subject, orderId, amount, coinName);
    }
}
