package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

/** Takes the registration SMS's sent report: records its result code and releases the waiting task. */
class SmsBroadcastReceiver extends BroadcastReceiver {
    private CountDownLatch latch;
    private volatile int sendResult;

    void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    /** Forgets an earlier result. */
    void reset() {
        sendResult = 0;
    }

    int getSendResult() {
        return sendResult;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sendResult = getResultCode();
        if (latch != null) {
            latch.countDown();
        }
    }
}
