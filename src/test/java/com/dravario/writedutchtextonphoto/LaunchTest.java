/*
 * Drives the splash screen in Robolectric through both outcomes of asking for READ_MEDIA_IMAGES.
 * When the permission is granted up front, the splash starts My creations and finishes; the test
 * then lays out and draws the screen it reached into a bitmap and writes it as a PNG. When it is
 * refused, the splash opens the app's details settings, and once the permission is granted and the
 * activity goes through stop and restart, it starts My creations. The main looper is idled after
 * each step so that posted work runs before the assertions.
 */
package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The splash asks for the storage permission and opens My creations. The first test is
 * also the README's start command: it prints the screen it reaches and saves a picture of it in
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ServedTest {
    @Test
    public void grantedStorageOpensMyCreations() throws Exception {
        // The permission is granted before the splash is built, so no request is started and the
        // splash can go straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SplashScreen_Activity splash = Robolectric.buildActivity(SplashScreen_Activity.class).setup().get();
        // Runs whatever the splash posted to the main looper; the start of the next activity is
        // only recorded after this.
        shadowOf(getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyCreation_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the next screen from the recorded intent so it gets the same extras the splash
        // sent.
        Activity reached = Robolectric.buildActivity(MyCreation_Activity.class, next).setup().get();
        // Polls because that screen's content arrives off the main thread; drawing before
        // TempLinear shows would capture an unfinished screen.
        TestSupport.idleUntil(() -> reached.findViewById(R.id.TempLinear).getVisibility() == View.VISIBLE);
        View screen = reached.getWindow().getDecorView();
        // Forces a measure and layout pass at the window's current size, so every view has its
        // bounds before draw is called.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        // The relative path resolves against the test JVM's working directory.
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + reached.getClass().getSimpleName() + ", saved as " + png.getAbsolutePath());
    }

    @Test
    public void refusalOpensSettingsAndAsksAgainOnReturn() {
        // No permission is granted here, so the splash has to ask; the controller is kept so the
        // lifecycle can be driven later.
        ActivityController<SplashScreen_Activity> controller = Robolectric.buildActivity(SplashScreen_Activity.class).setup();
        SplashScreen_Activity splash = controller.get();
        shadowOf(getMainLooper()).idle();

        // The system asks the user, who refuses.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        // A result carrying the names and results extras reports a denial of READ_MEDIA_IMAGES.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_MEDIA_IMAGES})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        // The user grants it in the settings and comes back to the app.
        controller.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // On the way back the splash checks again; the permission is now granted, so it starts My
        // creations.
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();

        assertEquals(MyCreation_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
