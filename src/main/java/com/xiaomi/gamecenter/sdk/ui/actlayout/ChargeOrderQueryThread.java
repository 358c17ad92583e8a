/*
 * Runs one status query for the Alipay charge order off the UI thread and reports the outcome to
 * the page's handler as a message code.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

class ChargeOrderQueryThread extends Thread {

	final ViewPayComForAli page;
	
	ChargeOrderQueryThread(ViewPayComForAli page) {
		
		this.page = page;
	}
	
	@Override
	public void run() {
		
		// The order id comes from the page's params bundle; a null result, or any status other
		// than success or waiting, is reported as 60000.
		String chargeOrderId = page.params.getString("chargeOrderId");
		QueryChargeOrderResult result = PayService.queryChargeOrder(page.getContext(), chargeOrderId);
		
		if (null == result) {
			page.handler.sendEmptyMessage(60000);
			return;
		}

		if (result.getStatus() == ChargeStatus.TRADE_SUCCESS) {
			Double balance = PayService.queryBalance(page.getContext());
			// On success the balance is fetched too and sent as obj, with the order amount in
			// arg1.
			page.handler.sendMessage(page.handler.obtainMessage(80000, result.getAmount(), 0, balance));
		}
		else if (result.getStatus() == ChargeStatus.WAIT_BUYER_PAY) {
			page.handler.sendEmptyMessage(90003);
		}
		else {
			page.handler.sendEmptyMessage(60000);
		}
	}
}
