package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.SdkConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a page in MiActivity and hands its result back: the DataAction's bundle goes to the page,
 * and when the page ends the listener gets the same DataAction with result and the page's data
 * (its result code under "resultCode").
 */
public final class ActionTransfor {
    public static enum ActionResult {
        ACTION_OK,
        ACTION_FAIL,
        ACTION_CANCEL,
    }

    public static class DataAction {
        public Bundle data;
        public ActionResult result;

        public DataAction(Bundle data) {
            this.data = data;
        }
    }

    private static final Map<Integer, DataAction> actions = new HashMap<Integer, DataAction>();
    private static final Map<Integer, ActionListener> listeners = new HashMap<Integer, ActionListener>();
    private static int lastRequest;

    private ActionTransfor() {
    }

    /** Starts the page for action, unless ctx is an ended page; the router itself does not use flag. */
    public static void startAction(Context ctx, int action, DataAction dataAction, ActionListener listener,
            boolean flag) {
        int request;
        synchronized (actions) {
            request = ++lastRequest;
            actions.put(request, dataAction);
            listeners.put(request, listener);
        }
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            // an ended page opens nothing more: what it asks for is cancelled at once
            deliver(request, ActionResult.ACTION_CANCEL, 0, new Bundle());
            return;
        }
        Intent intent = new Intent(ctx, MiActivity.class);
        intent.putExtra(SdkConstants.KEY_ACTION, action);
        intent.putExtra("action_request", request);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    static Bundle getData(int request) {
        synchronized (actions) {
            DataAction dataAction = actions.get(request);
            return dataAction == null ? null : dataAction.data;
        }
    }

    /** Ends a request; only its first end reaches the listener. */
    static void deliver(int request, ActionResult result, int code, Bundle data) {
        DataAction dataAction;
        ActionListener listener;
        synchronized (actions) {
            dataAction = actions.remove(request);
            listener = listeners.remove(request);
        }
        if (dataAction == null) {
            return;
        }
        data.putInt("resultCode", code);
        dataAction.result = result;
        dataAction.data = data;
        if (listener != null) {
            listener.onActionResult(dataAction);
        }
    }
}
