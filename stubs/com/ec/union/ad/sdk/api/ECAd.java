// Stand-in for the ad SDK's ad object, serving ads without a network service: a load fails when
// the device has no connected network and otherwise makes the ad ready; a show plays at once.
// The rest logs its call with the ad's type.
package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

public class ECAd {
    private static final String TAG = "ECAd";
    private static final int ERROR_NO_NETWORK = 1;

    private final Activity activity;
    private final IECAdListener listener;
    private final ECAdType type;
    private boolean ready;

    public ECAd(Activity activity, IECAdListener listener, ECAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String placementId) {
        log("loadAd " + placementId);
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onAdFailed(new ECAdError(ERROR_NO_NETWORK, "no connected network"));
            return;
        }
        ready = true;
        listener.onAdReady();
    }

    /** True from a load until the ad is shown. */
    public boolean isReady() {
        return ready;
    }

    public void showAd(String placementId) {
        if (!ready) {
            loadAd(placementId);
            if (!ready) {
                return;
            }
        }
        log("showAd " + placementId);
        ready = false;
        listener.onAdShow();
        if (type == ECAdType.REWARDVIDEO) {
            listener.onAdReward();
        }
        if (type == ECAdType.REWARDVIDEO || type == ECAdType.FULLVIDEO) {
            listener.onAdDismissed();
        }
    }

    public void setVisibility(boolean visible) {
        log("setVisibility " + visible);
    }

    public void onStart() {
        log("onStart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    private void log(String call) {
        Log.i(TAG, type + " " + call);
    }
}
