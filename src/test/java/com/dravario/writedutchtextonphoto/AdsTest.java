/*
 * Checks that the app's screens keep working when no ad ever fills. Each screen's banner container
 * gets exactly one child but stays GONE. Back on each screen finishes it at once, while an
 * interstitial load is started and never counted. The native ad layout stays hidden with an empty
 * title. The tests build real activities with Robolectric and drain the main looper before
 * asserting, because ad results are handled through posted callbacks. The @Before step gives every
 * screen a picked photo and clears StartAppAds.interstitial, so each test starts with no
 * interstitial.
 */
package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import ads.PrefsStore;
import ads.StartAppAds;
import util.DeviceUtil;

/**
 * Every ad call runs against the stand-in, which never fills: banners and the native ad
 * stay hidden, an interstitial call runs its callback at once, and no load or click is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void reset() throws Exception {
        TestSupport.resetAppState();
        // A 40 x 50 blue PNG in the cache folder becomes the picked image, so the screens built
        // below have a picture to open during setup.
        File photo = TestSupport.writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 40, 50, Color.BLUE);
        DeviceUtil.selectedImageUri = Uri.fromFile(photo);
        // Cleared here so that the later assertNotNull proves the Back presses themselves created
        // the interstitial.
        StartAppAds.interstitial = null;
    }

    @Test
    public void everyBannerIsRequestedAndStaysHidden() {
        // All four screens are built before the looper is idled, so every one of their ad requests
        // is settled by the single idle below.
        List<Activity> screens = Arrays.asList(
                Robolectric.buildActivity(MyCreation_Activity.class).setup().get(),
                Robolectric.buildActivity(Crop_Activity.class).setup().get(),
                Robolectric.buildActivity(MainPoetry_Activity.class).setup().get(),
                Robolectric.buildActivity(FontText_Activity.class).setup().get());
        // Drained so that any posted ad result has been handled before the visibility of each
        // banner is read.
        shadowOf(getMainLooper()).idle();
        for (Activity screen : screens) {
            ViewGroup banner = screen.findViewById(R.id.banner_container);
            // One child shows the banner view was added even though it never shows; the class name
            // labels which screen failed.
            assertEquals(screen.getLocalClassName(), 1, banner.getChildCount());
            assertEquals(screen.getLocalClassName(), View.GONE, banner.getVisibility());
        }
    }

    @Test
    public void interstitialRunsItsCallbackAtOnceAndNothingIsCounted() {
        // FontText_Activity is swapped for CreationPreviewActivity here; these are the screens
        // whose Back press is checked.
        List<Activity> screens = Arrays.asList(
                Robolectric.buildActivity(MyCreation_Activity.class).setup().get(),
                Robolectric.buildActivity(Crop_Activity.class).setup().get(),
                Robolectric.buildActivity(MainPoetry_Activity.class).setup().get(),
                Robolectric.buildActivity(CreationPreviewActivity.class).setup().get());
        for (Activity screen : screens) {
            // isFinishing is read right after onBackPressed, before the looper runs, so the
            // callback must have run synchronously rather than waiting for an ad.
            screen.onBackPressed();
            assertTrue(screen.getLocalClassName(), screen.isFinishing());
        }
        // Idled after all the presses so the failed loads finish before the counters are read.
        shadowOf(getMainLooper()).idle();

        // Each call started a load, which failed: no load and no click counted.
        assertNotNull(StartAppAds.interstitial);
        // After the failed load the interstitial object exists but is not ready.
        assertFalse(StartAppAds.isInterstitialReady());
        // A null value means the load-limit key was never written to the prefs.
        assertNull(PrefsStore.getString(RuntimeEnvironment.getApplication(), "sLOAD_LIMIT", null));
        assertNull(PrefsStore.getString(RuntimeEnvironment.getApplication(), "sTODAYS_CLICK", null));
    }

    @Test
    public void nativeAdLayoutStaysHidden() {
        // A bare Activity is enough as the host, because showNativeAd is handed every view it
        // fills as an argument.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(screen);
        TextView title = new TextView(screen);
        layout.addView(title);
        StartAppAds.showNativeAd(screen, new ImageView(screen), title, new TextView(screen), new Button(screen), layout);
        shadowOf(getMainLooper()).idle();
        // With no fill the whole layout is GONE and the title is never given ad text.
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals("", title.getText().toString());
    }
}
