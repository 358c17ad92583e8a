package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AliPayResultHandler extends Handler {

  final OfflinePayTask task;
  
  AliPayResultHandler(OfflinePayTask task, Looper mainLooper) {
    super(mainLooper);
    this.task = task;
  }

  @Override
  public void dispatchMessage(Message msg) {
    if (msg.what == 1) {
      String resultStr = (String)msg.obj;
      try {
        task.props.resultStatus = "resultStatus=";
        int statusStartPos = resultStr.indexOf("resultStatus=") + task.props.resultStatus.length();
        int statusEndPos = resultStr.indexOf(";memo=");
        task.props.resultStatus = resultStr.substring(statusStartPos, statusEndPos);
        task.paySucceeded =  "{9000}".equals(task.props.resultStatus);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    finally {
      // wakes the thread waiting in launchAlipay
      synchronized(task.resultLock) {
        try {
          task.resultLock.notifyAll();
        }
        catch (Exception e) {
          
        }
      }
    }
    }
    
    super.dispatchMessage(msg);
  }

}
