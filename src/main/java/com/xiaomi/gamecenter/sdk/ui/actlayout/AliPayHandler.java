/*
 * Turns result codes from worker threads into UI steps on ViewPayForAli. CreateAliOrderThread
 * posts 80000 with a safe pay link, or one of its error codes. The Alipay result (what 1) leads
 * either to 30000, which starts the order query, or to 90004. The query then ends with 90005 or
 * 90004, which call finishCharge(true) or finishCharge(false).
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.protocol.ChargeFailure;

class AliPayHandler extends Handler {
   final ViewPayForAli owner;

   AliPayHandler(ViewPayForAli ali) {
      owner = ali;
   }

   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1:
         String result = (String)msg.obj;

         try {
            // Parses the status between "resultStatus=" and ";memo=". For
            // "resultStatus={9000};memo={}", beginIndex is 0 + 13 = 13 and endIndex points at
            // ";memo=", giving "{9000}". owner.resultStatus briefly holds the prefix before being
            // overwritten. If ";memo=" is missing, substring throws; the catch only prints, so no
            // follow-up message is sent.
            owner.resultStatus = "resultStatus=";
            int beginIndex = result.indexOf(owner.resultStatus) + owner.resultStatus.length();
            int endIndex = result.indexOf(";memo=");
            owner.resultStatus = result.substring(beginIndex, endIndex);
            String orderId = owner.getIntent().getStringExtra("orderId");
            String orderNumber = owner.chargeOrder.getChargeOrderId();
            // Only the exact string "{9000}" moves on to the order query; any other status
            // finishes the charge through 90004.
            if(owner.resultStatus.equals("{9000}")){
        		PayLogger.log(orderId,"aliapk charge only call alipay fail",orderNumber,owner.resultStatus);
        		owner.handler.sendEmptyMessage(30000);
        	}else{
        		PayLogger.log(orderId,"aliapk charge only call alipay fail",orderNumber,owner.resultStatus);
        		owner.handler.sendMessage(owner.handler.obtainMessage(90004,true));
        	}
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      case 10000:
         owner.showLoading();
         break;
      case 20000:
         owner.hideLoading();
         // 20000 also arrives from CreateAliOrderThread when no safe pay link came back. The
         // loader is hidden first, then the route is picked by payType, which must be non-null for
         // equals.
         if (owner.payType.equals("aliapk")) {
            owner.payByApk();
         } else {
            new AlipayChargeThread(owner);
         }
         break;
       case 30000:
    	   owner.startQueryOrder(owner.chargeOrder.getChargeOrderId());
    	   break;
      // These error codes call onChargeError before notifying the user.
      case 40000:
         owner.onChargeError();
         Toast.makeText(owner.getContext(), ResourceStrings.getInstance().getString(1338272409),
                 Toast.LENGTH_LONG).show();
         break;
      case 50000:
         owner.onChargeError();
         Toast.makeText(owner.getContext(), ResourceStrings.getInstance().getString(1011003063),
                 Toast.LENGTH_LONG).show();
         break;
      case 60000:
         owner.onChargeError();
         // 60000 must carry a ChargeFailure in obj; its reason and detail go straight into the
         // failure display.
         ChargeFailure failure = (ChargeFailure)msg.obj;
         owner.showChargeFailure(failure.getReason(), failure.getDetail());
         break;
      case 70000:
         owner.onChargeError();
         Toast.makeText(owner.getContext(), ResourceStrings.getInstance().getString(-1433609351),
                 Toast.LENGTH_LONG).show();
         break;
      case 80000:
         String payLink = (String)msg.obj;
         owner.payBySafeLink(payLink);
         break;
      case 90002:
         owner.onChargeError();
         Toast.makeText(owner.getContext(), ResourceStrings.getInstance().getString(-2072414002),
                 Toast.LENGTH_SHORT).show();
         break;
      case 90003:
         Toast.makeText(owner.getContext(), ResourceStrings.getInstance().getString(1379573962),
                 Toast.LENGTH_SHORT).show();
         break;
      case 90004:
         owner.finishCharge(false);
         break;
      case 90005:
         owner.finishCharge(true);
      }

   }
}
