package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage events: each report is queued with its step, and flush prints and clears the queue.
 */
public final class EventReporter {
    private static final List<String> pending = new ArrayList<String>();

    private EventReporter() {
    }

    public static void report(Context ctx, String event, int step, String extra) {
        synchronized (pending) {
            pending.add(event + ":" + step + (extra == null ? "" : ":" + extra));
        }
    }

    public static void flush(Context ctx) {
        synchronized (pending) {
            for (String e : pending) {
                System.out.println("event " + e);
            }
            pending.clear();
        }
    }
}
