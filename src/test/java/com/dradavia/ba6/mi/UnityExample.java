package com.dradavia.ba6.mi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payserver.PayServer;

/**
 * The README's start: does what Unity does with the game's activity, with the pay server stand-in
 * running, and prints what each call started and what Unity was told. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() throws Exception {
        PayServer.start();
        migamecenterUnity game = Robolectric.setupActivity(migamecenterUnity.class);
        String[] calls = {"StartPayActivity", "StartPayActivity1", "StartPayActivity2", "StartLevelPayActivity",
                "Startweibo", "Startweibo"};
        for (String call : calls) {
            migamecenterUnity.class.getMethod(call).invoke(game);
            Intent started = shadowOf(game).getNextStartedActivity();
            System.out.println(call + " -> " + (started == null ? "nothing"
                    : started.getComponent() != null ? started.getComponent().getShortClassName()
                            + " from=" + started.getStringExtra("from") + " from1=" + started.getStringExtra("from1")
                    : started.getAction() + " " + started.getDataString()));
        }
        System.out.println("Unity was told: " + UnityPlayer.sent);
    }
}
