/*
 * Validates the card details in card.cardInfo, creates a charge-only order for the card's amount,
 * and submits the card number and password to the pay URL that the order returns. The checks run
 * in a fixed order, and the first failure posts its own code to card.handler and stops the thread.
 * A "SUCCESS" reply posts 90000 with the charge order id as obj.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderRequest;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager;
import com.xiaomi.gamecenter.sdk.protocol.PayService;

/**
 * 支付中心-卡支付-创建充值订单并支付线程
 */
class CardPayThread extends Thread {
    final ViewPayForCard card;

    CardPayThread(ViewPayForCard card) {
        this.card = card;
    }

    public void run() {
        String cardNum;
        // Without cardInfo nothing can be checked, so 20000 is posted. This branch has no early
        // return, so the method simply ends.
        if (card.cardInfo == null) {
            card.handler.sendEmptyMessage(20000);

        } else {

            // 1. 检查充值卡号，密码 依次
            cardNum = card.cardInfo.getCardNumber();
            String cardPwd = card.cardInfo.getCardPassword();
            if (TextUtils.isEmpty(cardNum)) {
                card.handler.sendEmptyMessage(30000);
                return;
            }
            if (TextUtils.isEmpty(cardPwd)) {
                card.handler.sendEmptyMessage(40000);
                return;
            }

            // 2. 检查充值卡类型

            if (card.cardInfo.getCardType() == null) {
                // The card type is checked before checkCardInfo because that check and the later
                // getCardType().toString() call both need it.
                card.handler.sendEmptyMessage(50000);
                return;

            }

            // 3. 根据卡类型检查号和密码位数是否满足要求
            if (!card.checkCardInfo(card
                    .cardInfo.getCardType(), cardNum, cardPwd)) {
                // 检查失败
                card.handler.sendEmptyMessage(60000);
                return;

            }

            // 4. 获取并检查充值金额
            int money = card.cardInfo.getMoney();
            // A zero or negative amount posts 70000 before any request is made.
            if (money <= 0) {
                card.handler.sendEmptyMessage(70000);
                return;
            }

            // 5. 创建充值订单
            String orderid = card.getIntent().getStringExtra("orderId");
            ChargeOrderRequest chargeOrderReq = ChargeOrderRequest.create(
                    card.getContext(), ChargeTypeManager.ChargeType.cardpay,
                    ChargeSubjectType.CHARGE_ONLY, orderid, money, null);
            // chargeOrder starts as null so that an exception from createChargeOrder is handled
            // like a null result: it is logged and reported as 80000.
            ChargeOrderResult chargeOrder = null;
            try {
                chargeOrder = PayService.createChargeOrder(card.getContext(),
                        chargeOrderReq);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (chargeOrder == null) {
                PayLogger.log(null, "create chargeorder fail", null);
                card.handler.sendEmptyMessage(80000);
                return;
            }

            // 6. 调用实际的卡充值
            String typeno = card.cardInfo.getCardType().toString();
            String chargeRet = PayService
                    .cardCharge(chargeOrder.getPayUrl(), typeno, cardNum, cardPwd);
            // Only the exact string "SUCCESS" counts as success. A null or any other reply is
            // logged with the reply text appended and posts 20000, the same code used for missing
            // cardInfo.
            if (chargeRet != null && chargeRet.equals("SUCCESS")) {
                // 真实充值成功
                String chargeOrderId = chargeOrder.getChargeOrderId();

                card.handler.sendMessage(card.handler
                        .obtainMessage(90000, chargeOrderId));
                return;

            } else {
                // 实际的充值失败
                PayLogger
                        .log(null, "charge request errcode"
                                + chargeRet, chargeOrder
                                .getChargeOrderId());
                card.handler.sendEmptyMessage(20000);
                return;

            }
        }
    }
}
