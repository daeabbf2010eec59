package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Stand-in for the StartApp ad SDK's interstitial, an ad service that is not rebuilt here. It never
 * shows an ad: showAd reports adNotDisplayed so the caller's flow goes on. The constructor keeps
 * no reference to the context, since activities build it in a field initialiser.
 */
public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(null);
    }

    public void onBackPressed() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
