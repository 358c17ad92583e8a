/*
 * Unity player activity with public methods that open purchase screens or a social page. Each
 * purchase method starts OfflineFirstActivity with a fixed pair of "from" and "from1" extras.
 * Startweibo needs a live network and the stored context set in onCreate. It runs at most once per
 * activity instance and then notifies Unity.
 */
package com.dradavia.ba6.mi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class migamecenterUnity extends UnityPlayerActivity {
    Context mThisContext = null;
    boolean isPresence = false;
    boolean isOpenweibo = true;
    String url = "https://m.weibo.cn";

    /**
     * Returns true only when an active network exists, is available and connected, and reports
     * state CONNECTED. With no active network, info is null and the result is false.
     */
    public boolean isNetworkAvailable(Context ctx) {
        boolean bl = false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    bl = true;
                } else {
                    bl = false;
                }
            }
        } else {
            bl = false;
        }
        return bl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Startweibo uses this stored context for its network check.
        this.mThisContext = this;
    }

    /**
     * The three repeatable purchase launchers differ only in from1: "10" here, "25" and "45"
     * below.
     */
    public void StartPayActivity() {
        Intent Pay2 = new Intent(this, OfflineFirstActivity.class);
        Pay2.putExtra("from", "repeatpay");
        Pay2.putExtra("from1", "10");
        startActivity(Pay2);
    }

    public void StartPayActivity1() {
        Intent Pay21 = new Intent(this, OfflineFirstActivity.class);
        Pay21.putExtra("from", "repeatpay");
        Pay21.putExtra("from1", "25");
        startActivity(Pay21);
    }

    public void StartPayActivity2() {
        Intent Pay22 = new Intent(this, OfflineFirstActivity.class);
        Pay22.putExtra("from", "repeatpay");
        Pay22.putExtra("from1", "45");
        startActivity(Pay22);
    }

    /**
     * Starts a one-time purchase by passing "unrepeatpay", with from1 "3".
     */
    public void StartLevelPayActivity() {
        Intent levelpay = new Intent(this, OfflineFirstActivity.class);
        levelpay.putExtra("from", "unrepeatpay");
        levelpay.putExtra("from1", "3");
        startActivity(levelpay);
    }

    public void Startweibo() {
        Intent intent;
        // isOpenweibo turns false after the first launch, so later calls on this instance do
        // nothing.
        if (isNetworkAvailable(this.mThisContext) && this.isOpenweibo) {
            PackageManager packageManager = getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            // Scans every installed package for the app. isPresence is never reset, so once it is
            // found it stays true.
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo pak = packageInfoList.get(i);
                if (pak.applicationInfo.packageName.equals("com.sina.weibo")) {
                    this.isPresence = true;
                    break;
                }
            }
            if (this.isPresence) {
                intent = packageManager.getLaunchIntentForPackage("com.sina.weibo");
            } else {
                // When the app is absent, the url is opened with a generic view intent instead.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            }
            startActivity(intent);
            // Tells the Unity object "Main Camera" through method weibomessgae, right after the
            // launch request.
            UnityPlayer.UnitySendMessage("Main Camera", "weibomessgae", "OK");
            this.isOpenweibo = false;
        }
    }
}
