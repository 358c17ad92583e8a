/*
 * Submits a payment from a ViewPubPayWaitPage, first logging in with the password from the pay
 * panel when page.needLogin is set. Each branch reports a usage event with its own code: 4 on the
 * login path and 3 on the direct path. On the login path, each failure posts a code to
 * page.handler by cause: 30000 for an empty password or LoginException, 90000 for a missing
 * account, 60000 for IOException, and 70000 for any other exception or a null result. A successful
 * login passes its token to submitPay, while the direct path passes null.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.LoginResult;
import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.EventReporter;
import com.xiaomi.gamecenter.sdk.account.utils.LoginException;
import com.xiaomi.gamecenter.sdk.account.utils.LoginUtils;
import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;

import java.io.IOException;

/**
 * 支付中心-登录并支付线程
 */
class PayLoginThread extends Thread {
    final ViewPubPayWaitPage page;

    PayLoginThread(ViewPubPayWaitPage page) {
        this.page = page;
    }

    public void run() {
        // orderInfo is read from the page only right before submitPay, which on the login path is
        // after the login has succeeded.
        String orderInfo = "";
        if (page.needLogin) {
            // 2. 进行统一登录
            EventReporter.report(page.getContext(),
                    "gamexm_sdk_paypage",
                    4, null);
            String pwd = page.payPanel
                    .getPassword();
            if (TextUtils.isEmpty(pwd)) {
                page.handler.sendEmptyMessage(30000);
                return;
            }
            AccountInfo account = AccountInfo
                    .getInstance();
            if (account == null) {
                page.handler.sendEmptyMessage(90000);
                return;
            }
            String loginExtra = ResourceStrings.getInstance()
                    .getString(
                            360082052);
            LoginResult loginResult = null;
            // Java requires the narrower catches to come before Exception, and each catch maps its
            // cause to its own message code.
            try {
                loginResult = LoginUtils.login(
                        account.getUserId(), pwd, loginExtra);
            } catch (LoginException e1) {
                page.handler.sendEmptyMessage(30000);
                return;

            } catch (IOException e) {
                page.handler.sendEmptyMessage(60000);
                return;

            } catch (Exception e) {
                page.handler.sendEmptyMessage(70000);
                return;
            }

            if (loginResult != null) {
                orderInfo = page.getOrderInfo();
                String token = loginResult.getToken();
                page.submitPay(orderInfo, token);

            } else {
                page.handler.sendEmptyMessage(70000);
            }
        } else {
            // 3. 支付
            EventReporter.report(page.getContext(),
                    "gamexm_sdk_paypage",
                    3, null);
            orderInfo = page.getOrderInfo();
            page.submitPay(orderInfo, null);
        }
    }
}
