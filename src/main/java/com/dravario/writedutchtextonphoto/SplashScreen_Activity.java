/*
 * Runs the ad SDK splash and a layout animation, then requests the storage permissions once the
 * splash finishes. A grant opens MyCreation_Activity and closes this screen. A refusal sets
 * awaitingPermission and opens the app settings; the process-lifecycle ON_START callback then asks
 * again each time the app returns while the flag is set. The observer is registered in onCreate
 * and removed in onDestroy.
 */
package com.dravario.writedutchtextonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.model.AdPreferences;

import util.DeviceUtil;
import util.PermissionHelper;

/**
 * Shows the StartApp splash, then asks for storage permissions. MyCreation_Activity opens only once
 * they are granted. Registers as a process lifecycle observer so it can ask again when the app
 * returns from settings.
 */
public class SplashScreen_Activity extends AppCompatActivity implements LifecycleObserver {
    private RelativeLayout splashLayout;
    // Set when the permissions were refused, so they are asked again when the app comes back to the foreground.
    boolean awaitingPermission = false;

    @Override
    public void onBackPressed() {
        // System.exit ends the whole process, not just this activity.
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView is called.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash_screen_);

        // Observes the process lifecycle, not this activity's, so ON_START fires when the app as a
        // whole comes back to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The SDK is initialised before showSplash, which depends on it.
        StartAppSDK.init(this, getResources().getString(R.string.startapp_id));
        StartAppSDK.setTestAdsEnabled(false);


        // The final callback runs once the splash is done, and only then is the permission request
        // started.
        StartAppAd.showSplash(this, savedInstanceState, new SplashConfig()
                        .setTheme(SplashConfig.Theme.GLOOMY)
                        .setAppName(getResources().getString(R.string.app_name))
                        .setLogo(R.mipmap.ic_launcher)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT), new AdPreferences(),
                () -> requestStartPermission());


        //Initialization
        splashLayout = findViewById(R.id.Splash_Rel);
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_anim);
        splashLayout.startAnimation(mAnimation);

    }

    /**
     * Uses request code 2100, the code shared with the requests in MyCreation_Activity.
     */
    private void requestStartPermission() {
        PermissionHelper.create()
                .requestCode(2100)
                .permissions(DeviceUtil.getStoragePermissions())
                .showRationale(true)
                .onResult(r -> handleStartPermission(r))
                .onComplete(granted -> onStartPermissionResult(granted))
                .start(this);
    }

    private void handleStartPermission(PermissionHelper.Callback.Result r) {
        PermissionHelper.handleResult(this, r);
    }

    private void onStartPermissionResult(boolean granted) {
        Log.w("TAG", "onCreate: "+granted);

        if (granted) {
            openStartMain();
        } else {
            awaitingPermission = true;
            PermissionHelper.openSettings(this);
        }
    }


    /**
     * NEW_TASK and CLEAR_TOP start the main screen fresh, and finish removes the splash so Back
     * from the main screen does not return here.
     */
    private void openStartMain() {
        Intent i = new Intent(SplashScreen_Activity.this, MyCreation_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        if (awaitingPermission) {
            PermissionHelper.create()
                    .requestCode(2100)
                    .permissions(DeviceUtil.getStoragePermissions())
                    .showRationale(true)
                    .onResult(r -> handleForegroundPermission(r))
                    .onComplete(allGranted -> onForegroundPermissionResult(allGranted))
                    .start(this);
        }
    }

    private void handleForegroundPermission(PermissionHelper.Callback.Result r) {
        PermissionHelper.handleResult(this, r);
    }

    /**
     * The flag is cleared only on a grant, so each further refusal sends the user to settings
     * again and the request repeats on the next return.
     */
    private void onForegroundPermissionResult(boolean allGranted) {
        if (allGranted) {
            awaitingPermission = false;
            openStartMain();
        } else {
            PermissionHelper.openSettings(this);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's permission results to PermissionHelper, which matches them to its
        // pending request by request code.
        PermissionHelper.handleRequestResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies immersive mode on each focus gain, because the system bars can reappear when
        // focus leaves the window.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // Removes the observer so the process lifecycle no longer calls back into a destroyed
        // activity.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }


}
