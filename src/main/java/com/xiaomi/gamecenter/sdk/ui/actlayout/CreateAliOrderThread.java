/*
 * Validates the amount typed into ViewPayForAli, creates an Alipay charge order and fetches a safe
 * pay link on this worker thread, then reports to the owner's handler. The outcome is 90003 when
 * not ready, 70000 for an empty amount, 90002 over the limit, 50000 when no order is created, or
 * 20000 for an empty link. Otherwise it sends 80000 with the link in obj, which AliPayHandler
 * passes to payBySafeLink.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderRequest;
import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager.ChargeType;

class CreateAliOrderThread extends Thread {
    final ViewPayForAli owner;

    CreateAliOrderThread(ViewPayForAli ali) {
        owner = ali;
    }

    @Override
    public void run() {
        if (!owner.isReady()) {
            owner.handler.sendEmptyMessage(90003);
            return;
        }
        String inputValue = owner.amountInput.getText().toString();
        if (TextUtils.isEmpty(inputValue)) {
            owner.handler.sendEmptyMessage(70000);
        } else if (Integer.parseInt(inputValue) > 500) {
            owner.handler.sendEmptyMessage(90002);
        } else {
            String orderId = owner.getIntent().getStringExtra("orderId");
            ChargeOrderRequest chargeOrderReq = ChargeOrderRequest.create(owner.getContext(), ChargeType.alipayapk,
                    ChargeSubjectType.CHARGE_ONLY, orderId,
                    Integer.parseInt(inputValue), null);
            owner.chargeOrder = null;
            // The order is stored on the owner, where AliPayHandler later reads its id for logging
            // and for the order query.
            owner.chargeOrder = PayService.createChargeOrder(owner.getContext(), chargeOrderReq);
            if (owner.chargeOrder == null) {
                PayLogger.log(orderId, "aliapk charge only create chargeOrder fail", null, null);
                owner.handler.sendEmptyMessage(50000);
            } else {
                // The link is derived from the order's pay URL. An empty result sends 20000, which
                // falls back to another payment route instead of failing the charge.
                String payLink = PayService.getSafePayLink(owner.getContext(), owner.chargeOrder.getPayUrl());
                if (TextUtils.isEmpty(payLink)) {
                    PayLogger.log(orderId, "aliapk charge only get safe pay link fail", null, null);
                    owner.handler.sendEmptyMessage(20000);
                } else {
                    Message msg = owner.handler.obtainMessage(80000, payLink);
                    owner.handler.sendMessage(msg);
                }
            }
        }
    }
}
