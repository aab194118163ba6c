/*
 * Lists the finished PNG creations in a grid and lets the user start a new one from the camera or
 * the gallery. onCreate starts CreationsLoadTask, which reads the creation folder off the main
 * thread and then fills the grid, or shows the empty-state layout when nothing is found. The
 * create button opens a dialog; each choice first asks for a permission through PermissionHelper
 * and then launches its picker. Both picker results hand the image URI to Crop_Activity through
 * the static DeviceUtil.selectedImageUri. When a preview opened from the grid returns RESULT_OK,
 * the list is reloaded.
 */
package com.dravario.writedutchtextonphoto;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ads.StartAppAds;

import app.adapter.CreationGalleryAdapter;

import util.DeviceUtil;
import util.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreation_Activity extends AppCompatActivity {
    ImageLoader imageLoader;
    GridView creationGrid;

    /**
     * Replaced with a new list on every load in doInBackground and read in onPostExecute, which
     * runs later on the main thread, so the two never touch it at the same time.
     */
    ArrayList<String> creationPaths;
    ImageView createButton;
    ImageView navBack;
    private LinearLayout tempLayout;

    private Uri selectedUri;
    private File tempFile;
    /**
     * Holds the MediaStore row created before the camera is launched; onCameraResult reads the
     * image from here rather than from the returned intent.
     */
    private Uri cameraUri = null;
    /**
     * Registered in a field initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onCameraResult(result));

    /**
     * The picked URI is handed on through the static DeviceUtil.selectedImageUri rather than as an
     * intent extra; the isFromMain extra is the only value passed directly. A cancelled pick or a
     * null result does nothing.
     */
    ActivityResultLauncher<Intent> galleryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK
                                    && result.getData() != null) {
                                selectedUri = result.getData().getData();
                                DeviceUtil.selectedImageUri = selectedUri;
                                Intent i = new Intent(MyCreation_Activity.this, Crop_Activity.class);
                                i.putExtra("isFromMain", true);
                                startActivity(i);
                            }
                        }
                    });



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_creation_);

        // Installs a VM policy built with no detections enabled, replacing whatever VM policy was
        // active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));

        initImageLoader();
        StartAppAds.showBanner(this, findViewById(R.id.banner_container));

        // The task's onPostExecute is posted to the main thread, so it cannot run before onCreate
        // returns; the grid and empty-state views looked up below are therefore set by the time it
        // uses them.
        new CreationsLoadTask().execute();


        // Uses the shared Pictures directory when external storage is mounted and falls back to
        // app-private storage otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "tempBackgroung.jpg");
        } else {
            tempFile = new File(getFilesDir(), "tempBackgroung.jpg");
        }

        creationGrid = findViewById(R.id.MyCreationGrid_gd);
        navBack = findViewById(R.id.nav_back);

        createButton = findViewById(R.id.Create);
        tempLayout = findViewById(R.id.TempLinear);

        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageSourceDialog();
            }
        });

    }

    /**
     * Forwards each intermediate permission result, such as a rationale or denial step, to
     * PermissionHelper for handling.
     */
    private void handleCameraPermission(PermissionHelper.Callback.Result r) {
        PermissionHelper.handleResult(this, r);
    }

    /**
     * On a grant, inserts an empty image row into MediaStore to get a content URI that the camera
     * app writes the photo into. On a refusal, the user is sent to the app settings instead. The
     * source dialog is dismissed in both cases.
     */
    private void onCameraChoice(AlertDialog dialog, boolean allGranted) {
        if (allGranted) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            cameraUri = getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            cameraLauncher.launch(cameraIntent);
        } else {
            PermissionHelper.openSettings(this);
        }
        dialog.dismiss();
    }

    /**
     * Uses request code 2100, the same code the gallery path and the splash screen use.
     */
    private void showCameraOption(AlertDialog dialog, View aClick) {
        PermissionHelper.create()
                .requestCode(2100)
                .permission(PermissionHelper.Permission.CAMERA)
                .showRationale(true)
                .onResult(r -> handleCameraPermission(r))
                .onComplete(allGranted -> onCameraChoice(dialog, allGranted))
                .start(this);
    }

    private void handleGalleryPermission(PermissionHelper.Callback.Result r) {
        PermissionHelper.handleResult(this, r);
    }

    /**
     * Runs once the storage permission request completes; it mirrors onCameraChoice but needs no
     * MediaStore row, because the picker returns an existing URI.
     */
    private void onGalleryChoice(AlertDialog dialog, boolean allGranted) {
        if (allGranted) {
            Intent gallIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallIntent.setType("image/*");
            galleryLauncher.launch(gallIntent);
        } else {
            PermissionHelper.openSettings(this);
        }
        dialog.dismiss();
    }

    private void showGalleryOption(AlertDialog dialog, View aClick) {
        PermissionHelper.create()
                .requestCode(2100)
                .permissions(DeviceUtil.getStoragePermissions())
                .showRationale(true)
                .onResult(r -> handleGalleryPermission(r))
                .onComplete(allGranted -> onGalleryChoice(dialog, allGranted))
                .start(this);
    }

    /**
     * A cancelled capture leaves the inserted MediaStore row unused and opens nothing.
     */
    private void onCameraResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            DeviceUtil.selectedImageUri = cameraUri;

            Intent i = new Intent(MyCreation_Activity.this, Crop_Activity.class);
            i.putExtra("isFromMain", true);
            startActivity(i);
        }
    }


    /**
     * The dialog is shown before its window is styled and before its buttons are looked up, so the
     * window and the inflated layout exist when they are accessed.
     */
    private void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.cam_galleryalert);

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));;
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = android.view.Gravity.CENTER;
        params.windowAnimations = R.style.DialogAnimation;
        // Clears the dim flag so the screen behind the dialog keeps its normal brightness.
        params.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Leaves a 100 px margin across the width; on a 1080 px wide screen the dialog is 980 px
        // wide.
        params.width = width - 100;
        window.setAttributes(params);

        final ImageView cameraLayout = dialog.findViewById(R.id.Camera_Iv);
        final ImageView galleryLayout = dialog.findViewById(R.id.Gallery_Iv);
        final ImageView cancelButton= dialog.findViewById(R.id.Cancel_Iv);

        dialog.show();

        // Each handler receives the dialog so the permission callbacks can dismiss it once they
        // finish.
        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));
        cameraLayout.setOnClickListener(v -> showCameraOption(dialog, v));
        galleryLayout.setOnClickListener(v -> showGalleryOption(dialog, v));


    }



    /**
     * Configures the shared ImageLoader singleton that the grid adapter uses, with memory and disk
     * caching and with EXIF orientation applied to decoded images.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();

        imageLoader.init(config);
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 matches the startActivityIfNeeded call in the grid click handler, so only
        // a preview that returns RESULT_OK triggers a rescan.
        if (resultCode == RESULT_OK && requestCode == 3) {
            new CreationsLoadTask().execute();
        }

    }

    /**
     * Runs the folder scan in doInBackground and the view updates in onPostExecute; each run
     * builds a new adapter.
     */
    class CreationsLoadTask extends AsyncTask<Void, Void, Boolean> {

        Cursor cursor = null;
        CreationGalleryAdapter adapter;

        @Override
        protected Boolean doInBackground(Void... param) {
            String folder = DeviceUtil.getCreationFolder(MyCreation_Activity.this);
            creationPaths = new ArrayList<>();
            File fileFolder = new File(folder);
            // When the folder does not exist the list stays empty and onPostExecute shows the
            // empty-state layout.
            if (fileFolder.exists()) {

                for (String f : fileFolder.list()) {
                    File im = new File(fileFolder.getPath() + "/" + f);
                    // The test is a plain suffix match on "png" with no dot, so case and the
                    // separating dot are not checked.
                    if (im.getName().endsWith("png")) {
                        creationPaths.add(im.getPath());
                    }
                }
                // Sorts full paths in reverse string order, not by date; "img_2.png" comes before
                // "img_10.png" because the character '2' sorts after '1'.
                Collections.sort(creationPaths, Collections.reverseOrder());
            }
            // Always returns true, and onPostExecute ignores the value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (creationPaths.size() > 0) {
                creationGrid.setVisibility(View.VISIBLE);
                tempLayout.setVisibility(View.GONE);
                adapter = new CreationGalleryAdapter(MyCreation_Activity.this, creationPaths, imageLoader);
                creationGrid.setAdapter(adapter);
                adapter.setOnImageClickListener(new CreationGalleryAdapter.ImageClickListener() {
                    @Override
                    public void onImageClick(int position, String data) {
                        Intent intent = new Intent(MyCreation_Activity.this, CreationPreviewActivity.class);
                        intent.putExtra("imgPath", "" + data);
                        intent.putExtra("isfromcreation", true);
                        intent.putExtra("position", position);
                        Log.i(">>>Path>>", "  " + data);
                        // Request code 3 routes the preview's result back to onActivityResult,
                        // which reloads the grid.
                        startActivityIfNeeded(intent, 3);
                    }
                });
            } else {
                creationGrid.setVisibility(View.GONE);
                tempLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from the ad callback, after the interstitial is done.
        StartAppAds.showInterstitial(this, () -> finish());
    }


    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keep-screen-on flag added in onCreate and onResume applies only while this screen is in front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onStop() {
        // Cleared again here in case the activity stops without going through onPause first.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
