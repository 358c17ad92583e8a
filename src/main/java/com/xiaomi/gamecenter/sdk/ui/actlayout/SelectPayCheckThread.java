/*
 * Runs an account check for a ViewSelectPay off the main thread. It posts message 0 to an
 * ExitDialogHandler bound to the main looper, waits on lock until notified, and then goes on only
 * if state is 1. It then checks the network and runs AccountChecker. run posts 10000 to the page's
 * handler when every step passes and 40000 otherwise.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Looper;

import com.xiaomi.gamecenter.sdk.AccountChecker;
import com.xiaomi.gamecenter.sdk.SdkHelper;

/**
 * 支付中心-账号检查线程
 */
final class SelectPayCheckThread implements Runnable {

    public SelectPayCheckThread(ViewSelectPay page) {
        pay = page;
        state = 0;
    }

    boolean runAccountCheck() {
        // A fresh lock is created and state is reset to 0 on each call, so an earlier answer
        // cannot carry over.
        lock = new Object();
        state = 0;
        Looper mainlp = Looper.getMainLooper();
        ExitDialogHandler dialogHandler = new ExitDialogHandler(this,
                mainlp);

        dialogHandler.sendEmptyMessage(0);
        try {
            synchronized (lock) {
                lock.wait();
            }
        } catch (Exception e) {
        }

        // 此时代表用户已经做完操作，如果选择取消，则处理被取消
        if (state != 1) {
            // Any state other than 1, including the initial 0, counts as cancelled.
            lock = null;
            return false;

        } else {
            if (!SdkHelper.checkNetwork(pay.getContext())) {

                return false;

            } else {
                // 最多等待60秒
                try {
                    synchronized (lock) {
                        // After the answer, the thread waits up to 60 seconds more on the same
                        // lock, ending early only if something notifies it, before AccountChecker
                        // runs.
                        lock.wait(60000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lock = null;

                AccountChecker checker = new AccountChecker(pay
                        .getContext());
                return checker.check();
            }
        }
    }

    public void run() {
        if (runAccountCheck()) {
            pay.handler.sendEmptyMessage(10000);

        } else {
            pay.handler.sendEmptyMessage(40000);

        }
    }

    final ViewSelectPay pay;
    Object lock;
    /**
     * Written by other code before it notifies lock; runAccountCheck treats only the value 1 as
     * permission to continue.
     */
    int state;
}
