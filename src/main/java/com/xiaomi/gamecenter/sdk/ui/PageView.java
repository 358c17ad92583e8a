package com.xiaomi.gamecenter.sdk.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * A kit page: a view built in code inside MiActivity. params is the bundle it was started with;
 * resultBundle and finishWithResult make what its requester gets when the page ends.
 */
public abstract class PageView extends LinearLayout {
    public final MiActivity activity;
    public final Context context;
    public final Bundle params;
    public final Bundle resultBundle = new Bundle();
    /** The thread that does the page's work, if it has one; a cancel interrupts it. */
    public Thread worker;
    private ProgressDialog progress;

    protected PageView(MiActivity activity, Bundle params) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        this.params = params;
        setOrientation(VERTICAL);
    }

    public Intent getIntent() {
        return activity.getIntent();
    }

    public int getActionRequest() {
        return activity.getActionRequest();
    }

    public void finishWithResult(ActionTransfor.ActionResult result, int code) {
        activity.setActionResult(result, code, resultBundle);
    }

    /** Ends the page as cancelled and tells its worker. */
    public void onCancel() {
        finishWithResult(ActionTransfor.ActionResult.ACTION_CANCEL, 0);
        UiUtils.finishActivity(context);
        if (worker != null) {
            worker.interrupt();
        }
    }

    /** The back key; a page that handles it itself returns true. */
    public boolean onBackPressed() {
        onCancel();
        return true;
    }

    public void showProgress() {
        if (progress == null) {
            progress = ProgressDialog.show(context, null, null);
        }
    }

    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
