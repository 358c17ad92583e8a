package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Parses the Alipay result string and releases the thread waiting on authLock.
 */
class AlipayResultHandler extends Handler {
    final AliPayOnlineTask owner;

    AlipayResultHandler(AliPayOnlineTask task, Looper looper) {
        super(looper);
        owner = task;
    }

    @Override
    public void dispatchMessage(Message msg) {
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
        super.dispatchMessage(msg);
    }
}
