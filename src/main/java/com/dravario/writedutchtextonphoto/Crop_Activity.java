/*
 * Loads a picture into a crop view held at a 4:5 ratio and saves either the cropped area or the
 * whole picture. The source is DeviceUtil.selectedImageUri when set; otherwise it is a temporary
 * JPEG in public Pictures or the app's files directory. The picture is copied to a mutable bitmap
 * and scaled so its longer side is 750 pixels. Done and Skip both save a file and put its URI back
 * into DeviceUtil.selectedImageUri. Then they either open EditorActivity or return RESULT_OK to
 * the caller, depending on the "isFromMain" extra.
 */
package com.dravario.writedutchtextonphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.main.cropper.view.ImageCropView;

import ads.StartAppAds;
import imaging.BitmapUtils;
import util.DeviceUtil;

import java.io.File;
import java.io.IOException;

public class Crop_Activity extends AppCompatActivity {
    ImageCropView cropView;
    Bitmap bitmap;
    ImageView doneButton;
    ImageView backButton;
    TextView skipButton;
    int screenHeight;
    int screenWidth;
    Uri imageUri;
    private File tempFile;
    /**
     * Set in onCreate after initViews has attached the listeners. That order works because the
     * listeners read it only when clicked.
     */
    Boolean isFromMain = false;

    void initViews() {
        cropView = findViewById(R.id.cropImageView);
        cropView.setAspectRatio(4, 5);

        doneButton = findViewById(R.id.done);
        skipButton = findViewById(R.id.skip);
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip saves the whole picture, which by click time is the bitmap already scaled
                // in onCreate.
                File file = DeviceUtil.saveBitmap(Crop_Activity.this, bitmap);
                if (isFromMain) {
                    // The saved file's URI travels through the shared DeviceUtil.selectedImageUri
                    // field, not as an intent extra.
                    DeviceUtil.selectedImageUri = Uri.fromFile(file);
                    Intent intent = new Intent(Crop_Activity.this, EditorActivity.class);
                    intent.putExtra("isFromMain", true);
                    startActivity(intent);
                    finish();
                } else {
                    DeviceUtil.selectedImageUri = Uri.fromFile(file);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap cropBitmapImage = cropView.getCroppedImage();
                File file = DeviceUtil.saveBitmap(Crop_Activity.this, cropBitmapImage);
                if (isFromMain) {
                    DeviceUtil.selectedImageUri = Uri.fromFile(file);
                    Intent intent = new Intent(Crop_Activity.this, EditorActivity.class);
                    intent.putExtra("isFromMain", true);
                    startActivity(intent);
                    finish();
                } else {
                    DeviceUtil.selectedImageUri = Uri.fromFile(file);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    //This function is used for scale bitmap
    public Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        // A 1500x1000 picture has ratio 1.5, so it becomes 750 wide and 750/1.5 = 500 high.
        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        if (ratio > 1) {
            int ht = (int) (maxSize / ratio);
            return Bitmap.createScaledBitmap(bitmap, maxSize, ht, true);
        } else {
            // Portrait and square pictures land here. 1000x2000 gives ratio 0.5 and becomes
            // 375x750. Smaller pictures are scaled up the same way, so 300x200 becomes 750x500.
            int wt = (int) (maxSize * ratio);
            return Bitmap.createScaledBitmap(bitmap, wt, maxSize, true);
        }
    }

    @Override
    public void onBackPressed() {
            StartAppAds.showInterstitial(this,this::finish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while cropping, again from onResume. The flag is cleared in onPause,
        // onStop and onDestroy.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_crop_);
        getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
        initViews();
        RelativeLayout llbanner=findViewById(R.id.banner_container);
        StartAppAds.showBanner(this,llbanner);

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        isFromMain = getIntent().getBooleanExtra("isFromMain", false);

        try {
            if (DeviceUtil.selectedImageUri != null) {
                imageUri = DeviceUtil.selectedImageUri;

                try {
                    bitmap = BitmapUtils.getBitmap(getContentResolver(), imageUri);
                    // copy makes a mutable ARGB_8888 bitmap. If getBitmap returned null, this call
                    // throws the NullPointerException caught below.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Find the SD Card path

                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // Without a selected URI, the picture comes from a fixed temp file in public
                    // Pictures when external storage is mounted, or in the app's files directory
                    // otherwise.
                    tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tempBackgroung.jpg");
                } else {
                    tempFile = new File(getFilesDir(), "tempBackgroung.jpg");
                }

                // The sampled decode is given the screen height and width, and the orientation
                // helper then receives the same temp file.
                bitmap = BitmapUtils.decodeSampled(tempFile, screenHeight, screenWidth);
                bitmap = BitmapUtils.fixOrientation(tempFile, bitmap);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (NullPointerException e) {
            // When the exception came from a copy on a null bitmap, bitmap stays null and the
            // check below ends the activity.
            Log.d("Errorx", e.toString());
        }
        if (bitmap == null) {
            // The picture could not be read: there is nothing to crop.
            Toast.makeText(this, "Image loading fail!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The crop view and the Skip path both work on this 750-pixel version, not on the decoded
        // original.
        bitmap = scaleBitmap(bitmap, 750);
        cropView.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the keep-awake flag back each time the screen returns, since onPause clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }
}
