// Stand-in for the StartApp SDK's SplashConfig: the splash's look; without an ad there is no splash, so it has no effect.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme {
        GLOOMY
    }

    public enum Orientation {
        PORTRAIT
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
