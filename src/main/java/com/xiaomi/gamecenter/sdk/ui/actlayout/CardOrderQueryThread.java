/*
 * Polls a charge order until its status settles and, once the card top-up has succeeded, creates
 * the game order and pays it. The loop runs while card.querying stays true and sleeps two seconds
 * after each WAIT_BUYER_PAY reply. Any other reply ends the thread after posting one message to
 * card.handler. If another thread clears querying, polling stops at the next loop check and
 * nothing is posted.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.protocol.PayInfo;
import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;

/**
 * 支付中心-查询交易订单线程
 */
class CardOrderQueryThread extends Thread {
    final ViewPayForCard card;
    final String orderId;

    CardOrderQueryThread(ViewPayForCard card, String orderid) {
        this.card = card;
        orderId = orderid;
    }

    public void run() {

        while (card.querying) {
            QueryChargeOrderResult queryResult = PayService
                    .queryChargeOrder(card.getContext(), orderId);
            if (queryResult == null) {
                // 查询交易订单失败
                PayLogger.log(null,"card query charge order fail1",orderId);
                card.handler
                        .sendEmptyMessage(20000);

                return;
            }

            if (queryResult.getStatus() == QueryChargeOrderResult.ChargeStatus.TRADE_SUCCESS) {

                // The card's face value is multiplied by 100 so that it compares with the queried
                // amount in the same unit; a money value of 50 gives mixMoney 5000.
                int mixMoney = card.cardInfo.getMoney() * 100;
                int payMoney = queryResult.getAmount();
                // If less was paid than required, for example 3000 against 5000, the thread posts
                // 90003 with the paid amount in arg1 and creates no order.
                if (payMoney < mixMoney) {
                    card.handler.sendMessage(card.handler
                            .obtainMessage(90003, payMoney, 0));

                } else {
                    // 充值成功，创建订单
                    PayInfo payInfo = PayService.createOrder(card
                            .getContext(), card.cardInfo.getCpOrderId(),
                            card.cardInfo.getCpUserInfo(), mixMoney / 100);

                    // The order was requested for mixMoney / 100, which is the card's face value
                    // again, not the amount actually paid.
                    if (payInfo == null) {
                        // 订单创建失败
                        PayLogger.log(null,
                                "card create order fail(result is null)",
                                orderId);
                        card.handler
                                .sendEmptyMessage(90001);

                        return;
                    }

                    // 订单创建成功，提交支付
                    int res = PayService.payOrder(
                            card.activity,
                            payInfo.getOrderId(), null)
                            .getCode();
                    // Code 200 counts as paid. 90002 carries paid minus required in arg1, for
                    // example 6000 − 5000 = 1000, and obj is true when there is a surplus and
                    // false when the amounts are equal.
                    if (res == 200) {
                        // 支付成功
                        if (payMoney > mixMoney) {
                            card.handler.sendMessage(card.handler
                                    .obtainMessage(90002, payMoney - mixMoney,
                                            0, true));

                        } else {
                            card.handler.sendMessage(card.handler
                                    .obtainMessage(90002, payMoney - mixMoney,
                                            0, false));

                        }

                        return;

                    } else {
                        // 支付请求失败
                        PayLogger.log(payInfo.getOrderId(),
                                "card pay order fail",
                                orderId);
                        card.handler
                                .sendEmptyMessage(90001);
                        return;
                    }
                }
                // Only the shortfall branch reaches this return; every other branch above returns
                // on its own.
                return;

            } else if (queryResult.getStatus() == QueryChargeOrderResult.ChargeStatus.WAIT_BUYER_PAY) {
                // 等待买家支付
                try {
                    // Waits two seconds before the next query. An interrupt only cuts the sleep
                    // short, and the loop then rechecks card.querying.
                    Thread.sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else if (queryResult.getStatus() == QueryChargeOrderResult.ChargeStatus.TRADE_CLOSED) {
                // 订单支付超时
                PayLogger.log(null, "card query order timeout", orderId);
                card.handler
                        .sendEmptyMessage(90001);
                return;

            } else {
                // 查询交易订单返回失败
                PayLogger.log(null,"card query charge order fail2",orderId);
                card.handler
                        .sendEmptyMessage(90001);
                return;
            }
        }
    }
}
