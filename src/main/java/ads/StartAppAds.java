/*
 * Wraps the StartApp SDK to show a bottom banner, a single native ad bound into caller-supplied
 * views, and a full-screen interstitial. Banner, native and interstitial loading each run only
 * when DeviceUtil.canShowAds allows it and the device SDK level is at least MIN_SDK_LEVEL. The
 * static interstitial field is shared state: loadInterstitial replaces it and starts a load, and
 * showInterstitial shows it when ready, then reloads and calls the callback. Load and click counts
 * are kept in PrefsStore as decimal strings.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import util.DeviceUtil;

import java.util.ArrayList;

public class StartAppAds {
    /**
     * Shared between loadInterstitial, which replaces it, and showInterstitial and
     * isInterstitialReady, which read it; it stays null until the first load passes its checks.
     */
    public static StartAppAd interstitial;
    private static String TAG = "AD_TAG";
    /**
     * Held as a string and parsed with Integer.parseInt at every check, so a non-numeric value
     * would throw NumberFormatException there.
     */
    public static String MIN_SDK_LEVEL = "16";

    static String getTag() {
        return TAG;
    }

    public static boolean isInterstitialReady() {
        // The null test comes first, so isReady is never called before any load has been started.
        return !(interstitial == null) && interstitial.isReady();
    }

    public static void showBanner(final Activity context, final RelativeLayout layout) {
        // Hidden up front so the container stays collapsed unless a banner arrives and onReceiveAd
        // reveals it.
        layout.setVisibility(View.GONE);
        if (DeviceUtil.canShowAds(context) && Build.VERSION.SDK_INT >= Integer.parseInt(MIN_SDK_LEVEL))
        {
            BannerListener bannerListener = new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    Log.e(getTag(), "onFailedToReceiveAd: " + view.toString());
                }

                @Override
                public void onImpression(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            };
            // The banner is added bottom-centred with wrap-content size; the layout only becomes
            // visible once it receives an ad.
            Banner startAppBanner = new Banner(context,bannerListener);
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(startAppBanner, bannerParameters);
        }
    }

    public static void loadInterstitial(final Context context) {
        if (Build.VERSION.SDK_INT >= Integer.parseInt(MIN_SDK_LEVEL)) {
            if (DeviceUtil.canShowAds(context)) {
                // Each call builds a fresh StartAppAd, dropping the previous instance even if it
                // had loaded and was never shown.
                interstitial = new StartAppAd(context);
                AdEventListener listener = new AdEventListener() {

                    @Override
                    public void onReceiveAd(Ad ad) {
                        // Counts successful loads: a missing key reads as "0", so the first
                        // receipt stores "1" and a stored "4" becomes "5".
                        int count = Integer.parseInt(PrefsStore.getString(context, "sLOAD_LIMIT", "0"));
                        count += 1;
                        PrefsStore.putString(context, "sLOAD_LIMIT", count + "");
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        Log.d("onFailedToReceiveAd", "onFailedToReceiveAd");
                    }
                };
                interstitial.loadAd(listener);
            }
        }
    }

    public static void showNativeAd(final Context context, final ImageView settingsImgIcon, final TextView settingsTxtTitle,
                                    final TextView settingsTxtSubTitle, final Button settingsBtnAction, final RelativeLayout settingsLayNativeAd) {
        // Same pattern as the banner: the layout stays hidden until an ad is bound.
        settingsLayNativeAd.setVisibility(View.GONE);
        if (DeviceUtil.canShowAds(context) && Build.VERSION.SDK_INT >= Integer.parseInt(MIN_SDK_LEVEL)) {
            final StartAppNativeAd nativeAd = new StartAppNativeAd(context);
            // One ad with bitmaps fetched automatically, so getImageBitmap can be used straight
            // away in onReceiveAd.
            NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                    .setAdsNumber(1)                // Load a single Native Ad
                    .setAutoBitmapDownload(true)    // Retrieve Bitmaps automatically
                    .setPrimaryImageSize(2);

            AdEventListener adListener = new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();    // get NativeAds list
                    // An empty list leaves the layout hidden; only the first ad is bound.
                    if (ads.size() > 0) {
                        NativeAdDetails nativeAdDetails = ads.get(0);
                        if (nativeAdDetails != null) {
                            // bind views with nativeAdDetails to match elements of the ad
                            settingsImgIcon.setImageBitmap(nativeAdDetails.getImageBitmap());
                            settingsTxtTitle.setText(nativeAdDetails.getTitle());
                            settingsTxtSubTitle.setText(nativeAdDetails.getDescription());
                            // The button label depends on whether the ad promotes an app.
                            settingsBtnAction.setText(nativeAdDetails.isApp() ? "Install" : "Open");
                            // Only the action button is registered, so clicks elsewhere in the
                            // layout are not reported for this ad.
                            nativeAdDetails.registerViewForInteraction(settingsBtnAction);
                            settingsLayNativeAd.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    settingsLayNativeAd.setVisibility(View.GONE);
                }
            };

            nativeAd.loadAd(nativeAdPreferences, adListener);
        }
    }

    public static void showInterstitial(final Context context, final AdCallback callback) {
        // Shows only a loaded, ready ad; otherwise the else branch starts a load and calls the
        // callback at once, so the caller is not kept waiting.
        if (DeviceUtil.canShowAds(context) && interstitial != null && interstitial.isReady()) {
            interstitial.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    Log.d("adHidden", "adHidden");
                    // Hidden, clicked and not-displayed events each start the next load and then
                    // hand control back through the callback.
                    loadInterstitial(context);
                    callback.onFinished();
                }

                @Override
                public void adDisplayed(Ad ad) {
                    Log.d("adDisplayed", "adDisplayed");
                }

                @Override
                public void adClicked(Ad ad) {
                    int i = Integer.parseInt(PrefsStore.getString(context, "sTODAYS_CLICK", "0"));
                    // Pre-increment before concatenation: a stored "2" is written back as "3".
                    PrefsStore.putString(context, "sTODAYS_CLICK", ++i + "");
                    loadInterstitial(context);
                    callback.onFinished();
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Log.d("adNotDisplayed", "adNotDisplayed");
                    loadInterstitial(context);
                    callback.onFinished();
                }
            });
        }else{
            loadInterstitial(context);
            callback.onFinished();
        }
    }
}
