/*
 * Runs one online payment on a worker thread, choosing between paying from the user's balance and
 * charging through Alipay. run builds the order, then takes one of three paths: it asks the user
 * to confirm a balance payment, opens the Alipay app and polls the charge order, or falls back to
 * a web charge page. Each path ends in waitPage.onPaySuccess or onPayFail. The worker blocks on
 * monitors while UI steps run elsewhere: action screens wake it through onActionResult on this
 * object, and main-looper handlers are built with this task while it waits on waitLock or
 * authLock. run must therefore execute off the main thread.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.AlipayLauncher;
import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderRequest;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager.ChargeType;
import com.xiaomi.gamecenter.sdk.protocol.PayInfo;
import com.xiaomi.gamecenter.sdk.protocol.PayOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.ui.ActionListener;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

final class AliPayOnlineTask implements ActionListener, Runnable {
	final ViewPayWaitPage waitPage;
	/**
	 * Created just before a blocking wait in doAliWapPay or waitForDialog and set back to null
	 * after it, so it is non-null only around that wait.
	 */
	Object waitLock;
	/**
	 * Same pattern for openSafePayLink, which returns whatever authSuccess holds when this wait
	 * ends.
	 */
	Object authLock;
	Object payLock;

	/**
	 * Only read here, by openSafePayLink, after authLock is woken.
	 */
	boolean authSuccess;
	int state;
	private MiBuyInfoOnline buyInfo;

	public AliPayOnlineTask(ViewPayWaitPage waitPage, MiBuyInfoOnline buyInfo) {
		this.waitPage = waitPage;
		this.state = 0;
		this.buyInfo = buyInfo;
	}

	// Ignores the balance and charges the full price.
	double convertAmount(double orgAmount, int mili) {
		// Example: with balance 120.0 and mili 300 the result is 300.0, the int widened to double.
		return mili;
	}

	/**
	 * Creates the server order from the game's order id, user info and price; run treats a null
	 * result as failure before doing anything else.
	 */
	PayInfo buildPayInfo() {
		return PayService.createOrder(waitPage.hostContext,
				buyInfo.getCpOrderId(), buyInfo.getCpUserInfo(),
				buyInfo.getMili());
	}

	/**
	 * Callers pass a passport only on the balance path and null after an Alipay charge; each
	 * caller treats code 200 as settled.
	 */
	PayOrderResult payOrder(String orderId,
			String passport) {
		return PayService.payOrder(waitPage.hostContext,
				orderId, passport);
	}

	/**
	 * Last result delivered to onActionResult; the three action methods read it after their wait
	 * returns.
	 */
	private ActionTransfor.DataAction actionData;
	PayInfo payInfo;

	// Wakes the thread waiting for the started action to finish.
	@Override
	public void onActionResult(ActionTransfor.DataAction action) {
		// Stored before entering the monitor and notifying, so the woken thread sees the new
		// result when it checks actionData.
		this.actionData = action;
		synchronized (this) {
			try {
				this.notifyAll();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens the pay-confirm screen with the coin figures and showAuth as NeedAuth, then blocks on
	 * this object until onActionResult wakes it; returns true only when the screen ended with
	 * ACTION_OK.
	 */
	boolean requestCoinCharge(
			PayInfo coinChargeInfo, boolean showAuth) {
		Bundle bundle = new Bundle();
		bundle.putInt("CoinCount", coinChargeInfo.getCoinCount());
		bundle.putString("CoinName", coinChargeInfo.getCoinName());
		bundle.putString("CoinUnit", coinChargeInfo.getCoinUnit());
		bundle.putInt("mili", coinChargeInfo.getMili());
		bundle.putBoolean("NeedAuth", showAuth);
		bundle.putDouble("userBanlance", coinChargeInfo.getUserBalance());
		ActionTransfor.DataAction action = new ActionTransfor.DataAction(bundle);
		ActionTransfor.startAction(waitPage.hostContext, SdkConstants.ACTION_PAY_CONFIRM, action, this, true);
		synchronized (this) {
			try {
				// wait releases this monitor, which lets onActionResult enter it and call
				// notifyAll.
				this.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A null actionData counts as failure, just like any result other than ACTION_OK.
		if (null != actionData
				&& ActionResult.ACTION_OK == actionData.result) {
			return true;
		}
		return false;
	}

	/**
	 * Launches Alipay with the link and a main-looper result handler, then blocks on authLock
	 * until notified; if pay() itself returns false it returns false at once without waiting.
	 */
	boolean openSafePayLink(String url) {
		AliPayResultHandler mHandler = new AliPayResultHandler(
				this, Looper.getMainLooper());
		AlipayLauncher rl = new AlipayLauncher();
		// A fresh monitor for each call, set before pay() and cleared after the wait.
		authLock = new Object();
		if (!rl.pay(url, mHandler, 1, (Activity) waitPage.getContext())) {
			return false;
		}
		synchronized (authLock) {
			try {
				authLock.wait();
			} catch (Exception e) {
			}
		}
		authLock = null;
		return authSuccess;
	}

	/**
	 * Opens the web pay screen for url and blocks the same way as requestCoinCharge; true only for
	 * ACTION_OK.
	 */
	boolean openPayUrlAction(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		ActionTransfor.DataAction action = new ActionTransfor.DataAction(bundle);
		ActionTransfor.startAction(waitPage.hostContext, SdkConstants.ACTION_WAP_PAY, action, this, false);
		synchronized (this) {
			try {
				this.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (null != actionData
				&& ActionResult.ACTION_OK == actionData.result) {
			return true;
		}
		return false;
	}

	/**
	 * Opens the charge-order query screen for orderId and blocks until it reports; true only for
	 * ACTION_OK.
	 */
	boolean checkChargeOrder(final String orderId) {
		Bundle bundle = new Bundle();
		bundle.putString("chargeOrderId", orderId);
		ActionTransfor.DataAction action = new ActionTransfor.DataAction(bundle);
		ActionTransfor.startAction(waitPage.hostContext, SdkConstants.ACTION_QUERY_CHARGE_ORDER, action,
				this, false);
		synchronized (this) {
			try {
				this.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (null != actionData
				&& ActionResult.ACTION_OK == actionData.result) {
			return true;
		}
		return false;
	}

	/**
	 * Web fallback: it optionally sends a message and waits, then creates an alipay charge order
	 * for amount, opens its pay URL, confirms the charge with the query and settles the game
	 * order. Each failing step ends in onPayFail.
	 */
	private void doAliWapPay(double amount, boolean isForceAliWap, String messageText) {
		Handler mHandler = new MessageDialogHandler(this, Looper.getMainLooper(), messageText);

		// run forces this only after the Alipay app launch failed, passing a resource message; the
		// worker then waits on waitLock until notified. When the app is simply not installed, this
		// step is skipped.
		if (isForceAliWap) {
			// The amount travels as msg.obj, boxed as a Double.
			Message msg = mHandler.obtainMessage(50000, amount);
			mHandler.sendMessage(msg);
			waitLock = new Object();
			synchronized (waitLock) {
				try {
					waitLock.wait();
				} catch (Exception e) {
				}
			}
			waitLock = null;
		}

		// The charge order carries the game order ID, so the later payOrder settles that same
		// order.
		ChargeOrderRequest alipayInfo = ChargeOrderRequest
				.create(waitPage.getContext(),
				ChargeType.alipay, ChargeSubjectType.CHARGE_AND_PAY,
				payInfo.getOrderId(), amount,
				null);
		ChargeOrderResult chargeOrderResult = PayService.createChargeOrder(
				waitPage.getContext(), alipayInfo);
		// A null charge order fails without a log entry, unlike the other failure branches below.
		if (null == chargeOrderResult) {
			waitPage.onPayFail();
		}  else {
			boolean isOpenUrlSuccess = openPayUrlAction(chargeOrderResult
					.getPayUrl());
			if (isOpenUrlSuccess) {
				// The charge must be confirmed by the query before payOrder asks the server to
				// settle the order.
				boolean isCheckSuccess = checkChargeOrder(chargeOrderResult
						.getChargeOrderId());
				if (isCheckSuccess) {
					PayOrderResult authResult = payOrder(payInfo.getOrderId(), null);
					// Only code 200 counts as settled, and the dialog step in waitForDialog runs
					// before onPaySuccess.
					if (authResult.getCode() == 200) {
						PayLogger.log(payInfo.getOrderId(), "online(aliwap) pay order success", chargeOrderResult.getChargeOrderId(), null);
						waitForDialog();
						waitPage.onPaySuccess();
					} else {
						PayLogger.log(payInfo.getOrderId(), "online(aliwap) pay order fail", chargeOrderResult.getChargeOrderId(), null);
						waitPage.onPayFail();
					}
				} else {
					PayLogger.log(payInfo.getOrderId(), "online(aliwap) query charge order result fail", chargeOrderResult.getChargeOrderId(), null);
					waitPage.onPayFail();
				}
			} else {
				PayLogger.log(payInfo.getOrderId(), "online(aliwap) aliwap pay fail", chargeOrderResult.getChargeOrderId(), null);
				waitPage.onPayFail();
			}
		}
	}

	// Shows the success dialog and blocks until it is dismissed, unless the user turned it off.
	private void waitForDialog() {
		// Sends 50000 and waits on waitLock only when the "showDialog" setting is missing or
		// "false"; with any other value it returns at once.
		Handler mHandler = new AgreementDialogHandler(this, Looper.getMainLooper());
		String showDialog = SdkSettings.getInstance().getValue("showDialog");
		if (showDialog == null || showDialog.equals("false")) {
			mHandler.sendEmptyMessage(50000);
			waitLock = new Object();
			synchronized (waitLock) {
				try {
					waitLock.wait();
				} catch (Exception e) {
				}
			}
			waitLock = null;
		}
	}

	/**
	 * 30 attempts of 2000 ms each give about 60 s of polling before the charge is reported as
	 * failed.
	 */
	private static final int MAX_POLL_CHARGE_ORDER = 30;

	// Polls the charge order every two seconds until it succeeds or the attempts run out.
	private void pollChargeOrder(final String chargeOrderId) {
		// Sleeps before every query, so the first check comes 2 s after the app returns. An
		// interrupted sleep (the page's cancel) ends the loop.
		for (int i = MAX_POLL_CHARGE_ORDER; i > 0; --i) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return;
			}
			QueryChargeOrderResult result = PayService.queryChargeOrder(
					waitPage.getContext(), chargeOrderId);
			// A null result or any status other than TRADE_SUCCESS moves on to the next attempt.
			if (null != result
					&& QueryChargeOrderResult.ChargeStatus.TRADE_SUCCESS == result.getStatus()) {
				PayOrderResult authResult = payOrder(payInfo.getOrderId(), null);
				if (authResult.getCode() == 200) {
					PayLogger.log(payInfo.getOrderId(), "online(aliapk) pay order success", chargeOrderId, null);
					waitForDialog();
					waitPage.onPaySuccess();
				} else {
					PayLogger.log(payInfo.getOrderId(), "online(aliapk) pay order fail", chargeOrderId, null);
					waitPage.onPayFail();
				}
				// Returns after the first successful query whether or not payOrder succeeded, so
				// the order is settled at most once here.
				return;
			}
		}
		// Reached only after all 30 queries missed TRADE_SUCCESS.
		PayLogger.log(payInfo.getOrderId(), "online(aliapk) query charge order result fail", chargeOrderId, null);
		waitPage.onPayFail();
	}

	/**
	 * Example: a balance of 500 and mili of 300 take the balance path; a balance of 100 and mili
	 * of 300 with Alipay installed charge 300 through the app.
	 */
	@Override
	public void run() {
		try {
			payInfo = buildPayInfo();
			if (null == payInfo) {
				waitPage.onPayFail();
				return;
			}

			final double finalAmount = convertAmount(payInfo.getUserBalance(),payInfo.getMili());
			// Equal values take the balance path: a balance of 300.0 against mili 300 compares as
			// 300.0 >= 300.0.
			if (payInfo.getUserBalance() >= payInfo.getMili()) {
				boolean isChargeCoinSuccess = requestCoinCharge(payInfo,payInfo.isNeedAuth());
				if (!isChargeCoinSuccess) {
					waitPage.onPayFail();
					return;
				} else {
					String passport = null;
					try {
						// The confirm screen returns the passport under "auth"; if that read
						// throws, the exception is caught and payOrder runs with a null passport.
						passport = actionData.data.getString("auth");
					} catch (Exception e) {
						e.printStackTrace();
					}

					PayOrderResult authResult = payOrder(payInfo.getOrderId(), passport);
					if (authResult.getCode() == 200) {
						waitPage.onPaySuccess();
					} else {
						waitPage.onPayFail();
					}
					return;
				}
			} else if (!ChargeTypeManager.isAlipayInstalled(waitPage.getContext())) {
				doAliWapPay(finalAmount, false, null);
				return;
			}

			ChargeOrderRequest alipayInfo = ChargeOrderRequest.create(waitPage.getContext(),
					ChargeType.alipayapk, ChargeSubjectType.CHARGE_AND_PAY, payInfo.getOrderId(),
					finalAmount, null);
			ChargeOrderResult chargeOrderResult = PayService.createChargeOrder(
					waitPage.getContext(), alipayInfo);
			if (null == chargeOrderResult) {
				PayLogger.log(payInfo.getOrderId(), "online(aliapk) create chargeOrder fail", null, null);
				waitPage.onPayFail();
				return;
			}

			// The server turns the charge order's pay URL into the link handed to the Alipay app;
			// a null or empty link means failure.
			String alipaySp = PayService.getSafePayLink(waitPage.getContext(), chargeOrderResult.getPayUrl());
			if (TextUtils.isEmpty(alipaySp)) {
				PayLogger.log(payInfo.getOrderId(), "online(aliapk) get safe pay link fail", null, null);
				waitPage.onPayFail();
				return;
			}

			boolean isOpenUrlSuccess = openSafePayLink(alipaySp);
			// A failed launch or a false authSuccess falls back to the forced web flow; success
			// goes on to polling.
			if (!isOpenUrlSuccess) {
				PayLogger.log(payInfo.getOrderId(), "online(aliapk) call alipay fail", null, waitPage.resultStatus);
				doAliWapPay(finalAmount, true, ResourceStrings.getInstance().getString(67385652));
			} else {
				pollChargeOrder(chargeOrderResult.getChargeOrderId());
				return;
			}
		} catch (Exception e) {
			// Nested try because payInfo is still null if buildPayInfo threw, and the log call
			// would then throw as well.
			try {
				PayLogger.log(payInfo.getOrderId(), String.format("unkown exception[%s]", e.getMessage()), null, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			waitPage.onPayFail();
			e.printStackTrace();
		}
	}

}
