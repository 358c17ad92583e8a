/*
 * Runs the SMS registration step in the background. It sends a registration SMS with the device id
 * and SIM serial, waits for the send result, polls for the phone number, then requests a
 * registration code. onPreExecute shows a progress dialog on the page. onPostExecute dismisses it
 * and either shows an error toast or opens the phone-registration screen with the number found.
 * The page's cancelled flag is checked between steps, so a cancelled page gets no result.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.EventReporter;
import com.xiaomi.gamecenter.sdk.account.utils.SmsException;
import com.xiaomi.gamecenter.sdk.account.utils.SmsUtils;
import com.xiaomi.gamecenter.sdk.protocol.ApiKeys;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

class SmsCodeTask extends AsyncTask {
  final ViewRegistSubPage page;
  private String phoneNumber;

  SmsCodeTask(ViewRegistSubPage view) {
    this.page = view;
  }

  protected String requestCode(String... params) {
    Context context = this.page.getContext();
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = tm.getDeviceId();
    String simSerialNum = tm.getSimSerialNumber();
    
    Intent smsSent = new Intent("com.xiaomi.gamecenter.sdk.action.REG_SMS_SENT");
    smsSent.setPackage(this.page.getContext().getPackageName());
    // The intent is limited to this package and the PendingIntent to a single use.
    PendingIntent sent = PendingIntent.getBroadcast(context, 0, smsSent,
        PendingIntent.FLAG_ONE_SHOT);
    

    // await() blocks until this one-count latch, handed to the receiver, is counted down. The
    // receiver is registered before sending so an early broadcast is not missed.
    CountDownLatch latch = new CountDownLatch(1);
    IntentFilter intentFilter = new IntentFilter("com.xiaomi.gamecenter.sdk.action.REG_SMS_SENT");
    SmsBroadcastReceiver smsSentReceiver = new SmsBroadcastReceiver();
    smsSentReceiver.setLatch(latch);
    smsSentReceiver.reset();
    this.page.getContext().registerReceiver(smsSentReceiver, intentFilter);
    
    try {
      // params[0] is the first execute() argument. If sending throws, await is skipped and the
      // receiver is still unregistered in finally.
      SmsUtils.sendRegSms(context, sent, deviceId, simSerialNum, params[0]);
      try {
        latch.await();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      this.page.getContext().unregisterReceiver(smsSentReceiver);    
    }
    String result = null;
    // Only a RESULT_OK send result goes on to polling; otherwise result stays null.
    if (smsSentReceiver.getSendResult() == Activity.RESULT_OK) {
      // poll for the registered phone number while the page is not cancelled
      for (int i=0; i<20; i++) {
        if(this.page.cancelled) {
          break;
        }
        
        // Query errors are printed and treated like an empty answer, so polling continues.
        try {
          this.phoneNumber = SmsUtils.queryPhoneNumber(deviceId, simSerialNum);
        }
        catch (SmsException e) {
          e.printStackTrace();
        }
        catch (IOException e) {
          e.printStackTrace();
        }

        if (!TextUtils.isEmpty(this.phoneNumber)) {
          break;
        }
        if(this.page.cancelled) {
          break;
        }
        
        try {
          // With 20 tries and a 1 s pause, polling gives up after roughly 20 s.
          Thread.sleep(1000);
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      if (TextUtils.isEmpty(this.phoneNumber)) {
        return null;
      }
      
      if(this.page.cancelled) {
        return null;
      }
      
      try {
        // A non-empty code is stored in accountInfo under REG_RESULT and committed before it is
        // returned.
        result = SmsUtils.requestRegCode(this.phoneNumber);
        if (!TextUtils.isEmpty(result)) {
          page.accountInfo.put(ApiKeys.REG_RESULT, result);
          page.accountInfo.commit();
        }
      }
      catch (SmsException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  protected void handleResult(String result) {
    // The dialog is dismissed before the cancelled check, so it closes even for a cancelled page.
    if (this.page.progressDialog != null) {
      if (this.page.progressDialog.isShowing()) {
        this.page.progressDialog.dismiss();
        this.page.progressDialog = null;
      }
    }  
    
    if (this.page.cancelled) {
      // cancelled
      return;
    }
    
    // An empty result comes from a failed send, no phone number found, or a failed code request.
    // It reports event 8 and shows the error toast.
    if (TextUtils.isEmpty(result)) {
      EventReporter.report(this.page.getContext(), 
          "gamexm_sdk_login", 8, null);
      Toast.makeText(this.page.getContext(),
          ResourceStrings.getInstance().getString(-699853847), Toast.LENGTH_LONG).show();
    }
    else {
      Intent intent = new Intent(this.page.getContext(), MiActivity.class);
      intent.putExtra(SdkConstants.KEY_ACTION, SdkConstants.ACTION_PHONE_REG);
      intent.putExtra("action_request", this.page.getActionRequest());
      intent.putExtra("phone_number_reg", this.phoneNumber);
      // The number found while polling is passed on, and request code 1 is used for the result.
      UiUtils.startActivityForResult(this.page.getContext(), intent, 1);
    }
  }

  @Override
  protected Object doInBackground(Object[] obj) {
    // The arguments array must be a String[], since it is cast before requestCode reads its first
    // element.
    return requestCode((String[])obj);
  }

  @Override
  protected void onPostExecute(Object result) {
    handleResult((String)result);
  }

  @Override
  protected void onPreExecute() {
    this.page.progressDialog = ProgressDialog.show(
        this.page.getContext(), 
        null, 
        ResourceStrings.getInstance().getString(-629049885));
    // The page's key listener is attached so key presses on the dialog reach the page.
    this.page.progressDialog.setOnKeyListener(this.page.dialogKeyListener);
  }
}
