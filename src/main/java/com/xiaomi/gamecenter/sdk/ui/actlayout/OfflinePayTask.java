/*
 * Runs an offline purchase on a worker thread. run() creates a product order and pays it from the
 * balance when the balance covers the price. Otherwise it charges the price through the Alipay app
 * or an Alipay web page. Outcomes go to the shared ViewPayWaitPageProps as onPaySuccess, onPayFail
 * or onOrderPaid. The thread blocks at several points until main-thread code notifies a monitor:
 * this object for started actions, resultLock for the Alipay result, and dialogLock for dialogs.
 * run() therefore must not execute on the main looper those handlers post to, or the waits never
 * end.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.AlipayLauncher;
import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.SdkSettings;
import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderRequest;
import com.xiaomi.gamecenter.sdk.protocol.PayService;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager.ChargeType;
import com.xiaomi.gamecenter.sdk.protocol.PayOrder;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;
import com.xiaomi.gamecenter.sdk.protocol.PayOrderResult;
import com.xiaomi.gamecenter.sdk.ui.ActionListener;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;

final class OfflinePayTask implements ActionListener, Runnable{
  /**
   * Created just before a dialog is posted and set back to null after its wait returns.
   */
  Object dialogLock;
  private MiBuyInfoOffline buyInfo;
  /**
   * Assigned in launchAlipay before Alipay is started, because AliPayResultHandler locks and
   * notifies this object; cleared after the wait.
   */
  Object resultLock;
  final ViewPayWaitPageProps props;
  /**
   * Written on the main thread by AliPayResultHandler and read by launchAlipay once its wait
   * returns.
   */
  boolean paySucceeded;
  PayOrder order;
  int retryCount;
  /**
   * Holds the latest DataAction from onActionResult. requestAuth, openPayUrl and
   * requestChargeOrder read it after their waits, and it is never reset between actions.
   */
  private DataAction actionResult;
  Object pendingLock;

  public OfflinePayTask(ViewPayWaitPageProps viewAssistProps, MiBuyInfoOffline miBuyInfoOffline) {
    props = viewAssistProps;
    retryCount = 0;
    buyInfo = miBuyInfoOffline;
  }

  /**
   * Ignores the balance and returns the full price. With balance 3 and price 10, the Alipay charge
   * is 10.
   */
  double chooseAmount(double balance, double price) {
    return price;
  }

  /**
   * Charges amount through an Alipay web page. It first optionally shows dialogMessage and blocks
   * until dialogLock is notified. It then creates a charge order, opens its pay URL, confirms the
   * charge through a query action, and pays the product order. Each failure path logs and calls
   * onPayFail; success may show the confirm dialog before onPaySuccess.
   */
  private void payWithAlipayWap(double amount, boolean showDialog, String dialogMessage) {
    Handler dialogHandler = new OfflineMessageDialogHandler(this, Looper.getMainLooper(), dialogMessage);
    if (showDialog) {
      dialogHandler.sendMessage(dialogHandler.obtainMessage(50000, amount));
        this.dialogLock = new Object();
        // Blocks the worker thread until dialogLock is notified. Exceptions from the wait are
        // swallowed, so the flow goes on either way.
        synchronized (this.dialogLock) {
          try {
            this.dialogLock.wait();
          }
          catch (Exception e) {
            
          }
        }
        this.dialogLock = null;
    }
    ChargeOrderRequest orderRequest = ChargeOrderRequest.create(
        this.props.getContext(),
        ChargeType.alipay, 
        ChargeSubjectType.CHARGE_AND_PAY, 
        this.order.getOrderId(), 
        amount, 
        this.props.coinName);
    // A null response means no charge order exists, so nothing is opened.
    ChargeOrderResult chargeResponse = PayService.createChargeOrder(this.props.getContext(), orderRequest);
    if(chargeResponse == null) {
      this.props.onPayFail();
    }
    else {
      String alipayurl = chargeResponse.getPayUrl();
      // openPayUrl and requestChargeOrder each block until their action reports back. The product
      // order is paid only when both return ACTION_OK.
      if (openPayUrl(alipayurl)) {
        if (requestChargeOrder(chargeResponse.getChargeOrderId())) {
          // No auth token is sent here, unlike the balance path in run(). Code 200 counts as
          // success.
          PayOrderResult payResult = payOrder(this.order.getOrderId(), null);
          if (payResult.getCode() == 200) {
            PayLogger.log(
                this.order.getOrderId(), 
                "offline(aliwap) pay order success", 
                chargeResponse.getChargeOrderId(), 
                null);
            showDialogIfNeeded();
            this.props.onPaySuccess();
          }
          else {
            PayLogger.log(
                this.order.getOrderId(), 
                "offline(aliwap) pay order fail", 
                chargeResponse.getChargeOrderId(), 
                null);
            this.props.onPayFail();
          }
        }
        else {
          PayLogger.log(
              this.order.getOrderId(), 
              "offline(aliwap) query charge order result fail", 
              chargeResponse.getChargeOrderId(), 
              null);
          this.props.onPayFail();
        }
      }
      else {
        PayLogger.log(
            this.order.getOrderId(), 
            "offline(aliwap) aliwap pay fail", 
            chargeResponse.getChargeOrderId(), 
            null);
        this.props.onPayFail();
      }
    }
  }

  /**
   * Posts message 50000 for PayConfirmDialogHandler only when setting "showDialog" is absent or
   * "false", then blocks on dialogLock. Any other stored value skips both the dialog and the wait.
   */
  private void showDialogIfNeeded() {
    Handler confirmHandler = new PayConfirmDialogHandler(this, Looper.getMainLooper());
    SdkSettings settings = SdkSettings.getInstance();
    String showDialog = settings.getValue("showDialog");
    if (showDialog == null || showDialog.equals("false")) {
      confirmHandler.sendEmptyMessage(50000);
        this.dialogLock = new Object();
        synchronized (this.dialogLock) {
          try {
            this.dialogLock.wait();
          }
          catch (Exception e) {
            
          }
        }
        this.dialogLock = null;
    }
  }

  /**
   * Makes at most 30 queries, sleeping 2 s before each, so it gives up after about 60 s. The
   * counter runs down from 29, and only the last attempt (i == 0) turns a null or
   * non-TRADE_SUCCESS status into onPayFail. An interrupt returns without calling any callback.
   */
  private void pollOrderStatus(String chargeOrderId) {
    for (int i = 29; i >= 0; i--) {
      try {
        Thread.sleep(2000L);
      }
      catch (InterruptedException e) {
        return;
      }
      QueryChargeOrderResult result = PayService.queryChargeOrder(this.props.getContext(), chargeOrderId);
      if (result == null || result.getStatus() != ChargeStatus.TRADE_SUCCESS) {
        if (i == 0) {
          PayLogger.log(
              this.order.getOrderId(), 
              "offline(aliapk) query charge order result fail", 
              chargeOrderId, 
              null);
          this.props.onPayFail();
          return;
        }
      }
      else {
        // Once the charge succeeds, the product order is paid and the method returns whether or
        // not that payment works.
        PayOrderResult payResult = payOrder(this.order.getOrderId(), null);
        if (payResult.getCode() == 200) {
          PayLogger.log(
              this.order.getOrderId(), 
              "offline(aliapk) pay order success", 
              chargeOrderId, 
              null);
          showDialogIfNeeded();
          this.props.onPaySuccess();
          return;
        }

        PayLogger.log(
            this.order.getOrderId(), 
            "offline(aliapk) pay order fail", 
            chargeOrderId, 
            null);
        this.props.onPayFail();

        return;
      }

    }
  }

  /**
   * Creates the server-side product order from the buy info. run() treats a null result as
   * failure.
   */
  PayOrder buildOrder() {
    return PayService.createProductOrder(this.props.activity,
        this.buyInfo.getProductCode(),
        this.buyInfo.getCpOrderId(),
        this.buyInfo.getCount());
  }

  PayOrderResult payOrder(String orderId, String auth) {
    return PayService.payOrder(this.props.activity, orderId, auth);
  }

  /**
   * Stores the result before notifying, so a thread woken from wait() reads the new value. It
   * locks on this, the monitor that requestAuth, openPayUrl and requestChargeOrder wait on.
   */
  @Override
  public void onActionResult(DataAction action) {
    this.actionResult = action;
    synchronized (this) {
      try {
        notifyAll();
      }
      catch (Exception e) {
        
      }
    }
  }

  /**
   * Starts the pay-confirm action with the coin name, price, balance and auth flag, then blocks on
   * this until onActionResult notifies. It returns true only for ACTION_OK; a null result counts
   * as refusal.
   */
  boolean requestAuth(PayOrder order, boolean needAuth) {
    Bundle dataBundle = new Bundle();
    dataBundle.putString("CoinName", order.getCoinName());
    dataBundle.putDouble("mili", order.getPrice());
    dataBundle.putBoolean("NeedAuth", needAuth);
    dataBundle.putDouble("userBanlance", order.getBalance());

    DataAction action = new DataAction(dataBundle);
    ActionTransfor.startAction(this.props.activity, SdkConstants.ACTION_PAY_CONFIRM, action, this, true);

    synchronized (this) {
      try {
        wait();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return (actionResult != null && actionResult.result == ActionResult.ACTION_OK);
  }

  @Override
  public void run() {
    try {
      order = buildOrder();
      if (order == null) {
        this.props.onPayFail();
        return;
      }
			
      // An order with status 1 goes to onOrderPaid and nothing is charged.
      if(order.getStatus() == 1) {
    	  this.props.onOrderPaid();
          return;
      }
            
      double amount = chooseAmount(order.getBalance(), order.getPrice());
      // Stored before any charge request, because those requests pass props.coinName.
      this.props.coinName = order.getCoinName();
      // The balance path is taken when the balance covers the price. Balance 12 with price 10
      // takes it; balance 8 goes to Alipay.
      if (order.getBalance() >= order.getPrice()) {
        boolean getAuth = requestAuth(order, order.isNeedAuth());
        if (getAuth) {
          String auth = null;
          try {
            // If the action returned no data bundle, auth stays null and payOrder is still tried.
            auth = actionResult.data.getString("auth");
          } catch (Exception e) {
            e.printStackTrace();
          }
                
          PayOrderResult payResult = payOrder(order.getOrderId(), auth);
          if (payResult.getCode() == 200) {
            this.props.onPaySuccess();
            return;
          }
        }
        // Reached when the user declines or the balance payment does not return code 200.
        this.props.onPayFail();
      }
      else {
        // Without the Alipay app installed, payment goes straight to the web page with no prompt.
        if(!ChargeTypeManager.isAlipayInstalled(this.props.getContext())) {
          payWithAlipayWap(
                amount,
                false,
                null);
        }
        else {
          ChargeOrderRequest chargeOrderRequest = ChargeOrderRequest.create(
              this.props.getContext(),
              ChargeType.alipayapk, 
              ChargeSubjectType.CHARGE_AND_PAY, 
              order.getOrderId(), 
              amount, 
              this.props.coinName);
          ChargeOrderResult chargeResponse = PayService.createChargeOrder(props.getContext(), chargeOrderRequest);
          if (chargeResponse == null) {
            PayLogger.log(
                order.getOrderId(), 
                "offline(aliapk) create chargeOrder fail",
                null, 
                null);
            this.props.onPayFail();
            return;
          }

          String payUrl = chargeResponse.getPayUrl();
          // An empty link from getSafePayLink ends the payment before Alipay is launched.
          String url = PayService.getSafePayLink(props.getContext(), payUrl);
          if (TextUtils.isEmpty(url)) {
            PayLogger.log(
                order.getOrderId(), 
                "offline(aliapk) get safe pay link fail", 
                null, 
                null);
            props.onPayFail();
            return;
          }
          // If the app fails to launch or reports anything but "{9000}", the payment retries
          // through the web page after a message dialog.
          if (!launchAlipay(url)) {
            PayLogger.log(
                order.getOrderId(), 
                "offline(aliapk) call alipay fail", 
                null, 
                props.resultStatus);
            payWithAlipayWap(
                amount,
                true,
                ResourceStrings.getInstance().getString(67385652));
          }
          else {
            // The app reported success locally; the server is polled until the charge is confirmed
            // before the order is paid.
            pollOrderStatus(chargeResponse.getChargeOrderId());
          }
        }
      }
    }
    catch (Exception e) {
      // Logging is wrapped because order may still be null when buildOrder threw. onPayFail runs
      // regardless.
      try {
        PayLogger.log(order.getOrderId(), "unkown exception[" + e.getMessage() + "]", 
            null, 
            null);
      }
      catch (Exception e1) {
        
      }
      props.onPayFail();
    e.printStackTrace();
    }
}

  /**
   * Hands url to AlipayLauncher with a main-looper AliPayResultHandler and code 1, then blocks on
   * resultLock until the handler has parsed the result. It returns false at once if the launcher
   * did not start; otherwise it returns paySucceeded.
   */
  boolean launchAlipay(String url) {
    boolean launched = false;
    Handler parentHandler = new AliPayResultHandler(this, Looper.getMainLooper());
    resultLock = new Object();
    AlipayLauncher launcher = new AlipayLauncher();
    launched = launcher.pay(url, parentHandler, 1, 
        (Activity)props.getContext());
    if (!launched) {
      return false;
    }

    synchronized(this.resultLock) {
      try {
        this.resultLock.wait();
      }
      catch (Exception e) {
        
      }
    }
    resultLock = null;
    return paySucceeded;
  }

  /**
   * Starts the web pay action with the URL and blocks on this until onActionResult. It returns
   * true only for ACTION_OK.
   */
  boolean openPayUrl(String url) {
    Bundle dataBundle = new Bundle();
    dataBundle.putString("url", url);
    DataAction action = new DataAction(dataBundle);
    ActionTransfor.startAction(this.props.activity, SdkConstants.ACTION_WAP_PAY, action, this, false);

    synchronized (this) {
      try {
        wait();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return (actionResult != null && actionResult.result == ActionResult.ACTION_OK);
  }

  /**
   * Starts the charge-order query action and blocks the same way as openPayUrl. It returns true
   * only for ACTION_OK.
   */
  boolean requestChargeOrder(String chargeOrderId) {
    Bundle dataBundle = new Bundle();
    dataBundle.putString("chargeOrderId", chargeOrderId);
    DataAction action = new DataAction(dataBundle);
    ActionTransfor.startAction(this.props.activity, SdkConstants.ACTION_QUERY_CHARGE_ORDER, action, this, false);

    synchronized (this) {
      try {
        wait();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return (actionResult != null && actionResult.result == ActionResult.ACTION_OK);
  }
}
