/*
 * Robolectric tests of the game activity's launch methods. Each test starts a fresh
 * migamecenterUnity and clears UnityPlayer.sent. The tests follow the recorded intents by hand:
 * the game starts OfflineFirstActivity, which starts OfflineSecActivity for a result, and an OK
 * result leads to OfflineThrActivity. The weibo tests fake the network state or an installed
 * package, then check the started intent and the messages sent to Unity.
 */
package com.dradavia.ba6.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MigamecenterUnityTest {
    private migamecenterUnity game;

    @Before
    public void openGame() {
        // sent is static and outlives a single test, so it is cleared here to keep each test's
        // counts its own.
        UnityPlayer.sent.clear();
        game = Robolectric.setupActivity(migamecenterUnity.class);
    }

    /** Follows a launch through OfflineFirstActivity to the purchase screen it opens. */
    private OfflineSecActivity purchaseScreen(Intent launch) {
        // Robolectric only records started activities, so each step builds the next activity from
        // the recorded intent and checks that it targets the expected class.
        assertEquals(OfflineFirstActivity.class.getName(), launch.getComponent().getClassName());
        OfflineFirstActivity first = Robolectric.buildActivity(OfflineFirstActivity.class, launch).setup().get();
        // Reading the next started-for-result intent removes it from the record.
        Intent pay = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(OfflineSecActivity.class.getName(), pay.getComponent().getClassName());
        return Robolectric.buildActivity(OfflineSecActivity.class, pay).setup().get();
    }

    private static String buyLabel(OfflineSecActivity screen) {
        // The content frame's first child is the inflated layout. The layout's first child is the
        // buy button, whose text shows which screen opened.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return ((Button) layout.getChildAt(0)).getText().toString();
    }

    @Test
    public void itemLaunchesOpenTheItemScreen() {
        // The three item launches differ only in from1: index 0 expects "10", index 1 "25" and
        // index 2 "45". All three expect from "repeatpay" and the item label.
        Runnable[] launches = {game::StartPayActivity, game::StartPayActivity1, game::StartPayActivity2};
        String[] from1s = {"10", "25", "45"};
        for (int i = 0; i < 3; i++) {
            String from1 = from1s[i];
            launches[i].run();
            // Each read pops the recorded intent, so every loop pass sees only the launch it just
            // made.
            Intent launch = shadowOf(game).getNextStartedActivity();
            assertEquals("repeatpay", launch.getStringExtra("from"));
            assertEquals(from1, launch.getStringExtra("from1"));
            OfflineSecActivity screen = purchaseScreen(launch);
            // The purchase screen must carry from1 through unchanged.
            assertEquals(from1, screen.getIntent().getStringExtra("from1"));
            assertEquals("购买道具", buyLabel(screen));
        }
    }

    @Test
    public void levelLaunchOpensTheLevelScreen() {
        game.StartLevelPayActivity();
        Intent launch = shadowOf(game).getNextStartedActivity();
        assertEquals("unrepeatpay", launch.getStringExtra("from"));
        assertEquals("3", launch.getStringExtra("from1"));
        assertEquals("购买关卡", buyLabel(purchaseScreen(launch)));
    }

    @Test
    public void returnButtonFinishesBothScreens() {
        game.StartPayActivity();
        Intent launch = shadowOf(game).getNextStartedActivity();
        // The controller is kept because this test later feeds a result back to the same first
        // activity.
        ActivityController<OfflineFirstActivity> first = Robolectric.buildActivity(OfflineFirstActivity.class, launch).setup();
        Intent pay = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        OfflineSecActivity screen = Robolectric.buildActivity(OfflineSecActivity.class, pay).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 is the return button, and clicking it must finish the purchase screen.
        layout.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(first.get()).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertTrue(first.get().isFinishing());
        // The first screen's plain started record holds only the same pay intent instance. The
        // assertNull that follows shows that a cancel starts no further screen.
        assertEquals(pay, shadowOf(first.get()).getNextStartedActivity());
        assertNull(shadowOf(first.get()).getNextStartedActivity());
    }

    @Test
    public void okResultOpensTheImageScreen() {
        game.StartLevelPayActivity();
        OfflineFirstActivity first = Robolectric.buildActivity(OfflineFirstActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        Intent pay = shadowOf(first).getNextStartedActivityForResult().intent;
        // An OK result must start OfflineThrActivity and finish the first screen.
        shadowOf(first).receiveResult(pay, Activity.RESULT_OK, null);
        Intent image = shadowOf(first).getNextStartedActivity();
        assertEquals(OfflineThrActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(first.isFinishing());
        OfflineThrActivity thr = Robolectric.buildActivity(OfflineThrActivity.class, image).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) thr.findViewById(android.R.id.content)).getChildAt(0);
        // The image screen's root layout must use the offline3 drawable as its background and fill
        // the parent's width.
        assertEquals(R.drawable.offline3, shadowOf(layout.getBackground()).getCreatedFromResId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
    }

    @Test
    public void weiboOpensOnceAndOnlyOnline() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi disconnected, Startweibo must start no activity and send no Unity message.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        game.Startweibo();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(UnityPlayer.sent.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once connected, the first call opens the mobile site through ACTION_VIEW and sends one
        // message containing weibomessgae(OK).
        game.Startweibo();
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://m.weibo.cn", web.getDataString());
        assertEquals(1, UnityPlayer.sent.size());
        assertTrue(UnityPlayer.sent.get(0).contains("weibomessgae(OK)"));
        // A further call, still connected, starts nothing and sends no second message, so the site
        // opens only once.
        game.Startweibo();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(1, UnityPlayer.sent.size());
    }

    @Test
    public void weiboOpensTheAppWhenInstalled() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        weibo.applicationInfo = new android.content.pm.ApplicationInfo();
        weibo.applicationInfo.packageName = "com.sina.weibo";
        // With the weibo package installed and a launcher entry that resolves to it, the started
        // intent targets that app instead of the website. The Unity message is still sent exactly
        // once.
        shadowOf(game.getPackageManager()).installPackage(weibo);
        Intent app = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sina.weibo");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.sina.weibo";
        info.activityInfo.name = "com.sina.weibo.Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(app, info);
        game.Startweibo();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals("com.sina.weibo", started.getComponent().getPackageName());
        assertEquals(1, UnityPlayer.sent.size());
    }
}
