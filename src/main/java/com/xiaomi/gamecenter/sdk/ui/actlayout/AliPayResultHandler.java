/*
 * Delivers an Alipay result message, on the looper it is given, to one of two waiting payment
 * tasks. Each constructor sets exactly one of task and owner, and owner being non-null picks the
 * online branch. For message code 1 the status is cut from the result string and compared with
 * "{9000}". That task's lock is then notified in a finally block, so the blocked worker thread
 * resumes even when parsing fails.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AliPayResultHandler extends Handler {

  final OfflinePayTask task;
  final AliPayOnlineTask owner;
  
  AliPayResultHandler(OfflinePayTask task, Looper mainLooper) {
    super(mainLooper);
    this.task = task;
    this.owner = null;
  }

  AliPayResultHandler(AliPayOnlineTask task, Looper looper) {
    super(looper);
    this.task = null;
    owner = task;
  }

  @Override
  public void dispatchMessage(Message msg) {
    if (owner != null) {
      dispatchOnline(msg);
    }
    else if (msg.what == 1) {
      String resultStr = (String)msg.obj;
      try {
        task.props.resultStatus = "resultStatus=";
        // This is the same parsing as dispatchOnline. For "resultStatus={9000};memo=x" it yields
        // "{9000}", and paySucceeded becomes true. If ";memo=" is absent, substring throws, the
        // catch swallows it, and paySucceeded keeps its earlier value.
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
    
    // The base dispatch runs after either branch for every message, whatever its code.
    super.dispatchMessage(msg);
  }

    /**
     * Parses the Alipay result string and releases the online task's thread waiting on authLock.
     */
    private void dispatchOnline(Message msg) {
        switch (msg.what) {
            case 1:
                String result = (String) msg.obj;
                try {
                    owner.waitPage.resultStatus = "resultStatus=";
                    // For "resultStatus={9000};memo=..." this extracts "{9000}", which marks
                    // success. If a marker is missing, substring throws and the exception is
                    // caught.
                    int beginIndex = result.indexOf(owner.waitPage.resultStatus) +
                            owner.waitPage.resultStatus.length();
                    int endIndex = result.indexOf(";memo=");
                    owner.waitPage.resultStatus = result.substring(beginIndex, endIndex);
                    owner.authSuccess = "{9000}".equals(owner.waitPage.resultStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // wake up the thread waiting for the pay result
                    synchronized (owner.authLock) {
                        try {
                        	owner.authLock.notifyAll();
                        } catch (Exception e) {
                        }
                    }
                }
            default:
                break;
        }
    }
}
