/*
 * Runs a prepaid phone card charge off the UI thread. It validates the card fields and the amount,
 * creates a charge order, submits the card, then polls the order until it settles. Every outcome
 * goes to the page's handler as a message code: 30000, 60000 and 40000 for bad input, 50000 when
 * no order could be created, 70000 for any failure after that, and 80000 for success.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderRequest;
import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager.ChargeType;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

class PubPayForCardThread extends Thread {
	final ViewPubPayForCard cardPage;
	
	PubPayForCardThread(ViewPubPayForCard page) {
		
		this.cardPage = page;
	}
	
	@Override
	public void run() {
		// The start time is flushed at once, so it is recorded even if the charge later fails.
		cardPage.statistics.record("card_start_time", String.valueOf(System.currentTimeMillis()));
		cardPage.statistics.flush();
		// Get card info
        String cardNum = cardPage.cardInfo.getCardNumber();
        String cardPwd = cardPage.cardInfo.getCardPassword();
        
        if (TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(cardPwd)) {
        	
        	cardPage.handler.sendEmptyMessage(30000);
        	return;
        }
        
        // Card info validation
        if (!cardPage.checkCardInput(cardNum, cardPwd)) {
        	
        	cardPage.handler.sendEmptyMessage(60000);
        	return;
        }
        
        // Get amount
        int amount = cardPage.getSelectedAmount();
        // -1 means no amount is selected.
        if (amount == -1) {
        	
        	cardPage.handler.sendEmptyMessage(40000);
        	return;
        }
        
        // Create charge order
        cardPage.chargeOrder = null;
        
		String chargeOrderId = cardPage.getIntent().getStringExtra("orderId");
		ChargeOrderRequest orderRequest =  ChargeOrderRequest.create(cardPage.getContext() , ChargeType.cardpay, ChargeSubjectType.CHARGE_ONLY, chargeOrderId, amount, null);
		
        // chargeOrder was cleared first, so after a failed creation the page sees null rather than
        // an earlier order.
        cardPage.chargeOrder = PayService.createChargeOrder(cardPage.getContext(), orderRequest);
        
        if (null == cardPage.chargeOrder) {
        	PayLogger.log(null, "card onle cahrge create chargeorder fail", null);
            cardPage.handler.sendEmptyMessage(50000);
        	return;
        }
        
        // The card type comes from the page's input selection and is sent with the card number and
        // password against the new order's pay id.
        String cardType = cardPage.cardTypeInput.getCardType();
        
        // Send charge request
        String errorCode = PayService.cardCharge(cardPage.chargeOrder.getPayUrl(), cardType, cardNum, cardPwd);
        
        // Check error code, handle payment
        if (null != errorCode && errorCode.equals("SUCCESS")) {
        	
        	QueryChargeOrderResult result;
        	
        	// Poll the order until it leaves WAIT_BUYER_PAY
        	while (true) {
        		
    			// The loop has no attempt limit and ends only when the status leaves
    			// WAIT_BUYER_PAY or a query returns null, so a long-pending order keeps this
    			// thread polling every two seconds.
    			result = PayService.queryChargeOrder(cardPage.getContext(), cardPage.chargeOrder.getChargeOrderId());
    						
    			if (null == result) {
    				PayLogger.log(null, "card only charge query charge order fail1", cardPage.chargeOrder.getChargeOrderId());
    				cardPage.handler.sendEmptyMessage(70000);
    				return;
    			}
    			
    			if (result.getStatus() == ChargeStatus.TRADE_SUCCESS) {
    				
    				// arg1 is the selected amount times 100, so 50 becomes 5000; arg2 is the
    				// amount the query reports.
    				cardPage.handler.sendMessage(cardPage.handler.obtainMessage(80000, amount*100, result.getAmount()));
    				return;
    			}
    			else if (result.getStatus() == ChargeStatus.WAIT_BUYER_PAY) {
    				
    				// Wait 2 seconds
    				try {
    					
    					Thread.sleep(2000);
    				} 
    				catch (InterruptedException e) {
    					// An interrupt only prints its trace, and polling carries on.
    					e.printStackTrace();
    				}
    			} 
    			else if (result.getStatus() == ChargeStatus.TRADE_CLOSED) {
    				PayLogger.log(null, "card only charge query order timeout", cardPage.chargeOrder.getChargeOrderId());
    				cardPage.handler.sendEmptyMessage(70000);
    				return;
    			}
    			else {
    				PayLogger.log(null, "card only charge query charge order fail2", cardPage.chargeOrder.getChargeOrderId());
    				cardPage.handler.sendEmptyMessage(70000);
    				return;
    			}
        	}
        }
        else {
        	PayLogger.log(null, "card only charge request errcode" + errorCode, cardPage.chargeOrder.getChargeOrderId());
        	cardPage.handler.sendEmptyMessage(70000);
        	return;
        }
	}
}
