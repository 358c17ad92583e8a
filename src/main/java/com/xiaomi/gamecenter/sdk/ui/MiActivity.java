/*
 * Hosts one page per ActionTransfor request. onCreate reads the request number, merges the bundle
 * registered for it into the intent, builds the page for the action and registers with
 * PageManager. Pages record their outcome through setActionResult. Until then it is ACTION_CANCEL
 * with code 0 and an empty bundle, so any other close reports a cancel. Both finish and onDestroy
 * pass the outcome to ActionTransfor.deliver, which hands only the first to the listener.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.xiaomi.gamecenter.sdk.SdkConstants;
import com.xiaomi.gamecenter.sdk.ui.actlayout.*;

/**
 * Shows the page for the intent's SdkConstants.KEY_ACTION, with the started DataAction's bundle
 * added to the intent's extras, and reports the page's result when it finishes.
 */
public class MiActivity extends Activity {
    private int request;
    private PageView page;
    /**
     * These fields are volatile so a value set on another thread is seen when finish or onDestroy
     * reads it.
     */
    private volatile ActionTransfor.ActionResult result = ActionTransfor.ActionResult.ACTION_CANCEL;
    private volatile int code;
    private volatile Bundle data = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The default is -1 when the intent carries no request. Requests are numbered from 1, so
        // getData finds nothing and deliver later ignores it.
        request = getIntent().getIntExtra("action_request", -1);
        Bundle started = ActionTransfor.getData(request);
        if (started != null) {
            // Because putExtras overwrites, keys from the started bundle replace same-named intent
            // extras.
            getIntent().putExtras(started);
        }
        Bundle params = getIntent().getExtras();
        page = createPage(getIntent().getIntExtra(SdkConstants.KEY_ACTION, -1), params);
        // The registration happens before the null check, so the finish below, which calls
        // PageManager.remove, still balances it.
        PageManager.add(this);
        if (page == null) {
            // An unknown action ends at once and delivers the default cancel outcome.
            finish();
            return;
        }
        setContentView(page);
    }

    private PageView createPage(int action, Bundle params) {
        switch (action) {
        case SdkConstants.ACTION_PAY_WAIT_OFFLINE:
            return new ViewPayWaitPageProps(this, params);
        case SdkConstants.ACTION_PAY_WAIT_ONLINE:
            return new ViewPayWaitPage(this, params);
        case SdkConstants.ACTION_PAY_CONFIRM:
            return new ViewPayInputPassProps(this, params);
        case SdkConstants.ACTION_WAP_PAY:
            return new ViewAliPayWeb(this, params);
        case SdkConstants.ACTION_QUERY_CHARGE_ORDER:
            return new ViewPayComForAli(this, params);
        case SdkConstants.ACTION_ALIPAY_CHARGE:
            return new ViewPayForAli(this, params);
        case SdkConstants.ACTION_CARD_CHARGE:
            return new ViewPayForCard(this, params);
        case SdkConstants.ACTION_PUB_CARD_CHARGE:
            return new ViewPubPayForCard(this, params);
        case SdkConstants.ACTION_PUB_PAY:
            return new ViewPubPayWaitPage(this, params);
        case SdkConstants.ACTION_LOGIN:
            return new ViewPayLoginDialog(this, params);
        case SdkConstants.ACTION_SELECT_PAY:
            return new ViewSelectPay(this, params);
        case SdkConstants.ACTION_REGIST:
            return new ViewRegistSubPage(this, params);
        case SdkConstants.ACTION_PHONE_REG:
            return new ViewRegistForWeb(this, params);
        case SdkConstants.ACTION_PAY_LOG:
            return new ViewPayLog(this, params);
        default:
            return null;
        }
    }

    public PageView getPage() {
        return page;
    }

    int getActionRequest() {
        return request;
    }

    void setActionResult(ActionTransfor.ActionResult result, int code, Bundle data) {
        this.result = result;
        this.code = code;
        this.data = data;
    }

    @Override
    public void onBackPressed() {
        // The page handles the press first; only when it does not consume it does the activity
        // close with its current outcome.
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        PageManager.remove(this);
        // This delivers before super.finish. The later delivery from onDestroy is dropped because
        // the request has already been removed.
        ActionTransfor.deliver(request, result, code, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        PageManager.remove(this);
        ActionTransfor.deliver(request, result, code, data);
        super.onDestroy();
    }
}
