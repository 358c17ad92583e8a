/*
 * Tracks open kit activities in a static list guarded by the class lock; closeAll finishes each
 * one.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open kit pages. */
public final class PageManager {
    private static final List<Activity> open = new ArrayList<Activity>();

    private PageManager() {
    }

    static synchronized void add(Activity activity) {
        open.add(activity);
    }

    static synchronized void remove(Activity activity) {
        open.remove(activity);
    }

    /** Finishes every open page. */
    public static void closeAll(Context ctx) {
        List<Activity> pages;
        synchronized (PageManager.class) {
            // Finishing works on a copy outside the lock, so changes to the list during the loop
            // cannot disturb it; an empty list finishes nothing.
            pages = new ArrayList<Activity>(open);
        }
        for (Activity page : pages) {
            page.finish();
        }
    }
}
