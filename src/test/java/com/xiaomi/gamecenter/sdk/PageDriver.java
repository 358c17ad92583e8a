package com.xiaomi.gamecenter.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionListener;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import payserver.PayServer;

/** Drives pages in tests: runs the main looper while worker threads block, and opens started pages. */
public final class PageDriver {
    private PageDriver() {
    }

    /** The pay server stand-in, started once and back to an account that pays nothing, signed out. */
    public static void freshServer() throws Exception {
        PayServer.start();
        PayServer.reset();
        AccountInfo.getInstance().setUserId(null);
        SdkSettings.getInstance().put("showDialog", "false");
    }

    /** Runs the main looper until cond holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next started activity of the given class (others are passed over). */
    public static Intent nextStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(cls.getName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the next started kit page and creates it. */
    public static MiActivity nextPage() {
        return Robolectric.buildActivity(MiActivity.class, nextStarted(MiActivity.class)).setup().get();
    }

    /** Opens the page of action with data, as a task would. */
    public static MiActivity open(int action, Bundle data, ActionListener listener) {
        ActionTransfor.startAction(RuntimeEnvironment.getApplication(), action,
                new ActionTransfor.DataAction(data), listener, false);
        return nextPage();
    }
}
