/*
 * Shows the PNG files from the app's creations folder in a swipeable pager, newest first, and lets
 * the user share or delete the image on screen. onCreate loads and sorts the list, reads the
 * starting page from the intent, and binds the list to a SliderPagerAdapter. On Android 11 and
 * newer, a delete goes through a MediaStore consent request, and the result comes back in
 * onActivityResult. Older versions confirm in a dialog and delete the file directly. Both paths
 * then remove the entry, rebuild the adapter and report RESULT_OK.
 */
package com.dravario.writedutchtextonphoto;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import ads.StartAppAds;
import app.adapter.SliderPagerAdapter;
import model.ImageItem;
import util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreationPreviewActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private SliderPagerAdapter imageAdapter;
    private ImageView deleteButton;
    private ImageView shareButton;
    private ImageView backButton;
    private ProgressDialog progressDialog;
    /**
     * Index of the page shown. It is read from the "position" extra, updated by the page listener
     * and used to reposition the pager after a deletion.
     */
    private int position = 0;
    /**
     * Backing list for the pager. Deletion removes entries by the pager's current index, so its
     * order must stay the same as the adapter's pages.
     */
    ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Ties the system delete request started in requestMediaDelete to the check in
     * onActivityResult.
     */
    private final int deleteRequestCode = 1010;
    private int adCounter = 0;

    private void shareImage(View v) {
        File file = new File(images.get(viewPager.getCurrentItem()).getPath());
        // The file is exposed as a content URI from the FileProvider whose authority is the
        // package name plus ".provider". The receiving app gets read access through the flag on
        // the intent.
        Uri uriFile = FileProvider.getUriForFile(CreationPreviewActivity.this, getPackageName() + ".provider", file);
        grantUriPermission(getPackageName(), uriFile, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(uriFile, getContentResolver().getType(uriFile));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
        // setType clears the data set by setDataAndType, so the stream extra is what carries the
        // image to the receiving app.
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));

    }


    private void deleteCurrentImage(DialogInterface dialog, int which) {

        // Deletion targets the page currently on screen, not the stored position.
        ImageItem imageItem = images.get(viewPager.getCurrentItem());
        File deleteFile = new File(imageItem.getPath());
        if (deleteFile.isFile()) {

            boolean isSucceedToDelete = deleteFile(deleteFile);
            if (isSucceedToDelete) {
                images.remove(imageItem);
                // Once the last image is gone, the screen finishes with RESULT_OK.
                if (images.isEmpty()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // position follows the page shown, so the page after the deleted one comes up.
                    if (position > images.size()) {
                        // With four images and position 1, deleting leaves three. Since 1 is not
                        // above 3, position stays 1 and the image that followed now sits at index
                        // 1.
                        position--;
                    }
                }
                // A new adapter over the shortened list is set on the pager, so its pages match
                // the list again.
                imageAdapter = new SliderPagerAdapter(CreationPreviewActivity.this);
                imageAdapter.setItems(images);
                viewPager.setAdapter(imageAdapter);
                viewPager.setCurrentItem(position);
                setResult(RESULT_OK);

                Toast.makeText(this, "Delete", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "File not Deleted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void doNothing(DialogInterface dialog, int which) {
        // Do nothing
    }

    /**
     * Runs from the show listener because the dialog's buttons are only available once it is
     * shown.
     */
    private void tintDialogButtons(AlertDialog dialog, DialogInterface dialog1) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.black));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    private void onDeleteClicked(View view) {

        // On Android 11 and newer the system shows its own consent dialog for deleting shared
        // media, so no in-app confirmation is built here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestMediaDelete(0, deleteRequestCode, images.get(viewPager.getCurrentItem()).getPath());
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Delete");
            alert.setMessage("Are you sure to delete this image?");
            alert.setPositiveButton("Yes", (dialog, which) -> deleteCurrentImage(dialog, which));
            alert.setNegativeButton("No", CreationPreviewActivity::doNothing);
            AlertDialog dialog = alert.create();
            dialog.setOnShowListener(dialog1 -> tintDialogButtons(dialog, dialog1));
            dialog.show();
        }
    }

    private static int compareByDateDesc(ImageItem image1, ImageItem image2) {
        // The arguments are reversed so later timestamps sort first. For dates 100 and 200,
        // compare(200, 100) is positive, which puts the 100 item after the 200 item.
        return Long.compare(image2.getDateModified(), image1.getDateModified());
    }

    /*this function is for delete image with android version 11+*/
    private void requestMediaDelete(int position, int deleteRequestCode, String uripath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The MediaStore id found for the path becomes a URI under the external images
            // collection, since createDeleteRequest takes content URIs, not file paths.
            long id = getMediaIdForPath(uripath, this);
            List<Uri> imageUriList = new ArrayList<>();
            imageUriList.add(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"),
                    id));
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), imageUriList);
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), deleteRequestCode, null,
                        0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    private void sortByDate(ArrayList<ImageItem> images) {
        Collections.sort(images, (image1, image2) -> compareByDateDesc(image1, image2));
    }

    private void setClickListeners() {
        backButton.setOnClickListener(view -> onBackClicked(view));
        shareButton.setOnClickListener(view -> shareImage(view));
    }

    /**
     * Returns whether the file is absent afterwards, so a file that never existed also counts as
     * deleted. The boolean from delete() itself is not used.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
        return !file.exists();
    }

    private ArrayList<ImageItem> loadImages(String imagePath) {
        images.clear();
        images = new ArrayList<>();

        File directory = new File(imagePath);

        File[] files = directory.listFiles();
        // listFiles gives null when the path is not a readable directory. The loop bound then
        // becomes 0 and the list stays empty.
        for (int i = 0; i < (files != null ? files.length : 0); i++) {
            if (files[i].getName().endsWith(".png")) { //Filter image by PNG format only.
                // The id is the index in the raw listing, so skipped non-PNG files leave gaps. For
                // example, if entry 1 is a JPG, the ids run "0", "2".
                images.add(new ImageItem("" + i, files[i].getPath(), files[i].getName(), files[i].lastModified(), false));
            }
        }
        return images;
    }

    private void initViews() {
        // initializing the view pager
        viewPager = findViewById(R.id.vpFullImage);
        // initializing the views
        deleteButton = findViewById(R.id.ImgDelete);
        shareButton = findViewById(R.id.ImgShare);
        backButton = findViewById(R.id.ImgBack);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ad Loading...");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Applied as an index into the newest-first list. A missing key gives 0.
            position = extras.getInt("position");
        }

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a confirmed system deletion gets here, and the file is already gone. So just the
        // entry at the current page is removed, and the pager is rebuilt as in deleteCurrentImage.
        if (requestCode == deleteRequestCode && resultCode == RESULT_OK) {
            ImageItem imageItem = images.get(viewPager.getCurrentItem());
            images.remove(imageItem);
            if (images.isEmpty()) {
                setResult(RESULT_OK);
                finish();
            } else {
                if (position > images.size()) {
                    position--;
                }
            }
            imageAdapter = new SliderPagerAdapter(CreationPreviewActivity.this);
            imageAdapter.setItems(images);
            viewPager.setAdapter(imageAdapter);
            viewPager.setCurrentItem(position);
            setResult(RESULT_OK);
            Toast.makeText(this, "Delete", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // finish is handed to the ad helper as its callback, so the back action closes the screen
        // through it.
        StartAppAds.showInterstitial(this,this::finish);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_preview);
        getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
        // The list must be loaded and sorted before the adapter is built below, and initViews
        // supplies the position that setCurrentItem applies to it.
        loadImages(DeviceUtil.getCreationFolder(this));
        // sort images by date by desc
        sortByDate(images);
        // initializing the views
        initViews();
        // setting click listeners
        setClickListeners();

        imageAdapter = new SliderPagerAdapter(this);
        imageAdapter.setItems(images);

        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                position = page;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Counts every scroll-state change (dragging, settling, idle), not pages, and
                // wraps to 0 after reaching 15.
                if (adCounter == 15) {
                    adCounter = 0;

                } else {
                    adCounter++;

                }
            }
        });
        deleteButton.setOnClickListener(view -> onDeleteClicked(view));
    }

    public long getMediaIdForPath(String uripath, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        // Stays 0 when the cursor is null or no row matches.
        long id = 0;
        // Looks up rows in the external Files collection whose DATA column equals the given path
        // exactly.
        Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=?",
                new String[]{uripath}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // If several rows match, the id of the last one is kept.
                id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
            }
            cursor.close();
        }
        return id;
    }
}
