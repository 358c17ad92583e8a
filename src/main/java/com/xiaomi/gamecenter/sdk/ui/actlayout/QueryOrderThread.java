/*
 * Polls the charge status of one order for ViewPayForAli and reports exactly once. It sends 90005
 * on TRADE_SUCCESS, or 90004 after the last attempt; AliPayHandler turns these into
 * finishCharge(true) or finishCharge(false). Only the final outcome is logged, not each attempt.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

class QueryOrderThread extends Thread {
   final ViewPayForAli owner;
   final String orderId;

   QueryOrderThread(ViewPayForAli ali, String id) {
      owner = ali;
      orderId = id;
   }

   public void run() {
      int times = 30;

      // polls the charge status every 2 seconds, up to 30 times
      while (true) {
         // times counts down from 30 to 1, and remaining reaches 0 on the 30th pass. That gives
         // exactly 30 queries, each after a 2-second sleep, so about 60 seconds of waiting in all.
         int remaining = times - 1;
         if (times < 0) {
            return;
         }

         try {
            sleep(2000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         QueryChargeOrderResult result = PayService.queryChargeOrder(owner.getContext(), orderId);
         // A null result counts the same as a non-success status, and the loop carries on.
         if (result != null && result.getStatus() == ChargeStatus.TRADE_SUCCESS) {
            PayLogger.log(owner.getIntent().getStringExtra("orderId"), "aliapk charge only query charge result success", orderId, null);
            owner.handler.sendEmptyMessage(90005);
            return;
         }
         if (remaining == 0) {
            break;
         }
         times = remaining;
      }

      PayLogger.log(owner.getIntent().getStringExtra("orderId"), "aliapk only query charge order result fail", orderId, null);
      owner.handler.sendEmptyMessage(90004);
   }
}
