// Stand-in for the StartApp SDK's SplashHideListener: told when the splash is gone.
package com.startapp.sdk.ads.splash;

public interface SplashHideListener {
    void splashHidden();
}
