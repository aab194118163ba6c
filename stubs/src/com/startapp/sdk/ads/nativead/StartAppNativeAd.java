// Stand-in for the StartApp SDK's StartAppNativeAd: every load fails and the list of ads stays empty.
package com.startapp.sdk.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
        return false;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
