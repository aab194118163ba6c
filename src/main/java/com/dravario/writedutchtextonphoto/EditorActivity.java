/*
 * Builds the photo editor screen. A base picture from the gallery or camera (through a crop step)
 * or a downloaded background sits in one FrameLayout with an overlay image, a frame image, a text
 * sticker layer and an image sticker layer. The bottom tabs fetch remote lists through DeviceUtil,
 * cache them in list fields and hand them to adapters whose clicks all come back to onItemClick,
 * which loads the chosen image with Glide. Text styling travels through static fields of
 * FontText_Activity: the editor writes them before opening a text screen and reads them back in
 * onActivityResult by request code. Saving captures the frame on the main thread, writes a PNG in
 * the background and opens a preview of the file. onCreate runs initSettings, initViews,
 * initImageLoader and setupListeners in that order, because initViews shows the bitmap
 * initSettings loads and setupListeners wires the views initViews finds.
 */
package com.dravario.writedutchtextonphoto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdCallback;
import ads.StartAppAds;

import app.adapter.BackgroundAdapter;
import app.adapter.CategoryListAdapter;
import app.adapter.CategorySearchAdapter;
import app.adapter.DrawColorAdapter;
import app.adapter.FrameAdapter;
import app.adapter.ItemClickListener;
import app.adapter.LightMaskAdapter;
import app.adapter.StickerAdapter;

import imaging.BitmapUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dravario.writedutchtextonphoto.imagesticker.StickerImageView;
import com.dravario.writedutchtextonphoto.stickers.StickerView;
import com.dravario.writedutchtextonphoto.utils.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import data.FontInfo;

import model.CategoryItem;
import model.MediaItem;

import drawablesticker.DrawableSticker;
import drawablesticker.ImageSticker;

import textsticker.Sticker;
import textsticker.StickerState;
import textsticker.TextSticker;

import util.ColorPalette;
import util.DeviceUtil;
import util.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the single click listener for every list adapter and as the listener for both sticker
 * layers. Most state lives in instance fields; the static fields below belong to the class, so
 * they outlive any one instance of the screen.
 */
public class EditorActivity extends AppCompatActivity implements ItemClickListener, StickerView.OnStickerListener, StickerImageView.OnImageStickerListener {

    /**
     * Set in onCreate before initViews, which builds progressDialog on it; it holds the most
     * recently created editor.
     */
    public static EditorActivity instance;
    /**
     * Static so they can be reached without an instance; their click listeners apply
     * FontText_Activity's current color or typeface to the selected text sticker.
     */
    public static ImageView colorButton, typefaceButton;
    public static LinearLayout cameraView;
    public static RelativeLayout transparencyLayout;
    /**
     * Each call to addTextSticker or addEditedTextSticker appends one sticker here and one
     * matching StickerState to stickerStates, so the two lists grow in step.
     */
    public static ArrayList<TextSticker> textStickers = new ArrayList<>();
    public static ArrayList<StickerState> stickerStates = new ArrayList<>();
    /**
     * Filled by the sticker tab's first fetch; afterwards each CategoryItem keeps its own item
     * list, so a category that already has items is not fetched again.
     */
    private ArrayList<CategoryItem> stickerCategories = new ArrayList<>();
    /**
     * Range 0 to 255, starting at 255; user moves set overlayImage's alpha and record the value in
     * overlayAlpha.
     */
    VerticalSeekBar opacitySeekBar;
    ImageView backButton, textButton, colorEffectButton, backgroundButton, poetryButton, overlayButton, stickerButton, frameButton, doneButton, galleryButton, cameraButton, overlayImage, frameImage, photoImage, cameraIcon, galleryIcon, backgroundImage, addPhotoButton, searchCloseButton, searchButton, bkgSearchCloseButton, bkgSearchButton;
    TouchImageView zoomableImage;
    FrameLayout editorFrame;
    RelativeLayout mainLayout;
    /**
     * Mutable ARGB_8888 copy of the starting photo, made in initSettings and replaced by the crop
     * callback; zoomableImage displays it.
     */
    private Bitmap mainBitmap;
    StickerView stickerView;
    LinearLayout textLayout, stickerLayout, backgroundLayout, shayariLayout, overlayLayout, opacityLayout, frameLayoutButton, colorEffectLayout, searchLayout, lightMaskLayout, categoryLayout, bkgSearchLayout, bkgCategoryLayout;
    EditText searchInput, bkgSearchInput;
    StickerImageView stickerImageView;
    /**
     * Decided when a drag on transparencySeekBar starts: true only if an image sticker is current,
     * and onProgressChanged ignores moves while it is false.
     */
    private boolean stickerSelected;
    private ImageView transparencyCloseButton;
    private SeekBar transparencySeekBar;
    private CategorySearchAdapter bkgCategoryAdapter;
    private List<String> shayariList = new ArrayList<>();
    int imageCount = 0, overlayAlpha = 255;
    /**
     * Ad counters: each matching click adds one, and the click that finds a counter at 10 shows an
     * interstitial and resets it to 0, so from a fresh start the eleventh click shows the ad.
     * Background and sticker picks share stickerClickCount, frame and overlay picks share
     * frameClickCount, and both category lists share categoryClickCount.
     */
    int categoryClickCount = 0, stickerClickCount = 0, frameClickCount = 0;
    /**
     * Scratch bitmap the crop callback works on before publishing it as mainBitmap.
     */
    private Bitmap workingBitmap;
    Uri pickedUri;
    /**
     * cameraUri is the MediaStore row made in openCamera; the camera writes into it and the camera
     * callback passes it to the crop step through DeviceUtil.selectedImageUri.
     */
    private Uri savedUri, cameraUri;
    /**
     * Display size in pixels, read in initSettings and used as the decode target for tempJpegFile.
     */
    private int screenWidth;
    private int screenHeight;
    int bitmapHeight;
    int bitmapWidth;
    RecyclerView stickerRecycler, categoryRecycler, bkgRecycler, bkgCategoryRecycler, lightMaskRecycler, frameRecycler;
    /**
     * tempJpegFile is the fallback source image whenever DeviceUtil.selectedImageUri is null; both
     * temp paths are fixed in initSettings, under the public Pictures folder when external storage
     * is mounted, otherwise in the app's files folder.
     */
    File tempPngFile, tempJpegFile, savedImageFile;
    private String appName;
    private DisplayMetrics displayMetrics;
    int stickerPage = 1, backgroundPage = 1;
    private StickerAdapter stickerAdapter;
    private BackgroundAdapter bkgAdapter;
    private CategoryListAdapter categoryAdapter;
    private ArrayList<CategoryItem> backgroundCategories = new ArrayList<>();
    /**
     * Items of the background category on screen. loadBackgrounds replaces its contents in place
     * and onItemClick indexes it by adapter position, so it has to match what bkgAdapter shows.
     */
    private final List<MediaItem> backgroundItems = new ArrayList<>();
    /**
     * The canvas captured in SaveImageTask.onPreExecute; saveEditedImage replaces it with the
     * result of DeviceUtil.processForSave before writing.
     */
    Bitmap savedBitmap;
    String savedImagePath;
    /**
     * Size of the last cropped image, read in the crop callback.
     */
    int canvasWidth;
    int canvasHeight;
    LightMaskAdapter lightMaskAdapter;
    /**
     * Overlay choices; index 0 is the bundled none.png entry, and a click on it clears the
     * overlay.
     */
    private List<MediaItem> lightMaskItems = new ArrayList<>();
    SeekBar lightOpacitySeekBar;
    private RecyclerView colorRecycler;
    private LinearLayout colorLayout;
    private List<Integer> colorValues = new ArrayList<>();
    private final ArrayList<MediaItem> stickerItems = new ArrayList<>();
    /**
     * Runs parallel to colorValues: false marks the chosen swatch and true marks every other one.
     */
    List<Boolean> colorSelected = new ArrayList<>();
    DrawColorAdapter colorAdapter;
    ProgressDialog progressDialog;
    /**
     * Frame choices; as with lightMaskItems, index 0 is the none.png entry and a click on it
     * empties frameImage.
     */
    private final List<MediaItem> frameItems = new ArrayList<>();
    FrameAdapter frameAdapter;
    LinearLayout frameContainer;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private RelativeLayout recyclerContainer;
    /**
     * Handles every return from Crop_Activity whatever its result code: it loads
     * DeviceUtil.selectedImageUri when set, else tempJpegFile, and in both cases ends by showing
     * zoomableImage and hiding photoImage.
     */
    ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (DeviceUtil.selectedImageUri != null) {
                        // Prefer URI if crop returned it
                        pickedUri = DeviceUtil.selectedImageUri;

                        // If decoding throws, zoomableImage keeps its previous bitmap and a toast
                        // says so; the visibility switch at the end still runs.
                        try {
                            // Load from URI
                            workingBitmap = BitmapUtils.getBitmap(getContentResolver(), pickedUri);
                            canvasWidth = workingBitmap.getWidth();
                            canvasHeight = workingBitmap.getHeight();

                            // Scaling to the bitmap's own size changes no dimensions; the copy
                            // then gives a mutable ARGB_8888 bitmap, e.g. 1080 by 1350 in, a
                            // mutable 1080 by 1350 out.
                            workingBitmap = Bitmap.createScaledBitmap(workingBitmap, canvasWidth, canvasHeight,
                                    false);
                            workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            mainBitmap = workingBitmap;

                            zoomableImage.setImageBitmap(mainBitmap);
                            zoomableImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        } catch (Exception e) {
                            Toast.makeText(EditorActivity.this, "Image loading fail!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without a Uri the temp JPEG is decoded with screenHeight and screenWidth
                        // as targets, then passed through BitmapUtils.fixOrientation with the same
                        // file before its size is read.
                        Log.e("mFileTemp", "" + tempJpegFile.getAbsolutePath());
                        workingBitmap = BitmapUtils.decodeSampled(tempJpegFile, screenHeight, screenWidth);
                        workingBitmap = BitmapUtils.fixOrientation(tempJpegFile, workingBitmap);
                        canvasWidth = workingBitmap.getWidth();
                        canvasHeight = workingBitmap.getHeight();

                        workingBitmap = Bitmap.createScaledBitmap(workingBitmap, canvasWidth, canvasHeight, false);
                        workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        mainBitmap = workingBitmap;

                        zoomableImage.setImageBitmap(mainBitmap);

                    }
                    // Runs on both branches, so the new photo replaces any list background shown
                    // in photoImage.
                    zoomableImage.setVisibility(View.VISIBLE);
                    photoImage.setVisibility(View.INVISIBLE);
                }
            });

    /**
     * On RESULT_OK the captured photo sits at cameraUri; it is published through
     * DeviceUtil.selectedImageUri before Crop_Activity opens, and cropLauncher reads that same
     * field. A cancelled capture does nothing.
     */
    ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        DeviceUtil.selectedImageUri = cameraUri;

                        Intent cropIntent = new Intent(EditorActivity.this, Crop_Activity.class);
                        cropIntent.putExtra("isFromMain2", true);

                        cropLauncher.launch(cropIntent);
                    }
                }
            }
    );


    /**
     * Stores the picked Uri both in pickedUri and in DeviceUtil.selectedImageUri, then goes
     * through Crop_Activity with the same isFromMain2 extra as the camera path.
     */
    ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Uri selectedImage = result.getData().getData();
                        pickedUri = selectedImage;
                        DeviceUtil.selectedImageUri = pickedUri;

                        Intent cropIntent = new Intent(getApplicationContext(), Crop_Activity.class);
                        cropIntent.putExtra("isFromMain2", true);

                        cropLauncher.launch(cropIntent);
                    }
                }
            }
    );

    /**
     * Wires the controls found by initViews, so it must run after it. The background, sticker,
     * overlay and frame tabs close the transparency panel first; those tabs and the color tab each
     * mark their own icon pressed and the others unpressed, show only their own list container,
     * and the four remote lists fetch their data the first time they open.
     */
    private void setupListeners() {
        // The search button and the search row swap visibility; the close button swaps them back.
        searchButton.setOnClickListener(v -> {
            searchLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters sticker categories on every keystroke with the whole field text,
                // lowercased in the default locale, not just the changed span.
                if (categoryAdapter != null) {
                    categoryAdapter.filterByName(searchInput.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Clearing the text fires onTextChanged with an empty query, so closing the row also drops
        // the filter before the keyboard is hidden.
        searchCloseButton.setOnClickListener(v -> {
            searchLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            searchInput.setText("");
            DeviceUtil.hideKeyboard(EditorActivity.this);

        });

        bkgSearchButton.setOnClickListener(v -> {
            bkgSearchLayout.setVisibility(View.VISIBLE);
            bkgSearchButton.setVisibility(View.GONE);
        });
        bkgSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same filtering for background categories, through bkgCategoryAdapter.
                if (bkgCategoryAdapter != null) {
                    bkgCategoryAdapter.filterByName(bkgSearchInput.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        bkgSearchCloseButton.setOnClickListener(v -> {
            bkgSearchLayout.setVisibility(View.GONE);
            bkgSearchButton.setVisibility(View.VISIBLE);
            bkgSearchInput.setText("");
            DeviceUtil.hideKeyboard(EditorActivity.this);

        });
        // Closing only hides the panel; the alpha already set stays on the sticker. The tab
        // listeners call performClick on this button to close it.
        transparencyCloseButton.setOnClickListener(v -> transparencyLayout.setVisibility(View.GONE));

        // Setup SeekBar
        transparencySeekBar.setMax(255);
        transparencySeekBar.setProgress(255); // initially opaque

        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes only image stickers in stickerImageView: it finds currentSticker in that
                // list and, when it is a DrawableSticker, sets its alpha to the progress, 0 fully
                // clear to 255 opaque. Before the change the sticker's drawable is also turned
                // into DeviceUtil.selectedStickerBitmap through DeviceUtil.drawableToBitmap.
                if (fromUser && stickerSelected) {
                    stickerImageView.currentSticker.getDrawable();
                    if (stickerImageView.stickers.size() != 0) {
                        int index = stickerImageView.stickers.indexOf(stickerImageView.currentSticker);
                        if (index >= 0) {
                            if (stickerImageView.stickers.get(index) != null) {
                                if (stickerImageView.stickers.get(index) instanceof DrawableSticker) {
                                    DrawableSticker drawableSticker = (DrawableSticker) stickerImageView.stickers.get(index);
                                    DeviceUtil.selectedStickerBitmap = DeviceUtil.drawableToBitmap(drawableSticker.getDrawable());
                                    drawableSticker.setAlpha(progress); // apply alpha
                                    stickerImageView.invalidate();
                                }
                            }
                            stickerImageView.invalidate();
                        }
                    }
                    stickerImageView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Decides once per drag whether onProgressChanged may act; with no current sticker
                // a toast asks for one and the whole drag changes nothing.
                if (stickerImageView.currentSticker != null) {
                    stickerSelected = true;
                } else {
                    Toast.makeText(EditorActivity.this, "please Pick the sticker!!", Toast.LENGTH_SHORT).show();
                    stickerSelected = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Opacity for light mask overlays, starting at 128 of 255, about half. Only user drags
        // change the image here, and onItemClick reads this progress when it composes a new mask
        // so a new overlay keeps the chosen opacity.
        lightOpacitySeekBar = findViewById(R.id.SBLightOpecity);
        lightOpacitySeekBar.setProgress(128); // default 50%
        overlayImage.setAlpha(128);           // apply default
        lightOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    overlayImage.setImageAlpha(progress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Toggles the camera and gallery buttons. setFillAfter keeps the last rotation, so the add
        // button rests at 45 degrees while the two buttons are shown and at 0 after they hide;
        // each turn takes 200 ms.
        addPhotoButton.setOnClickListener(v -> {
            transparencyLayout.setVisibility(View.GONE);

            Animation rotateUp = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                    .RELATIVE_TO_SELF, 0.5f);
            rotateUp.setDuration(200);
            rotateUp.setFillAfter(true);
            rotateUp.setInterpolator(new LinearInterpolator());

            Animation rotateDown = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                    .RELATIVE_TO_SELF, 0.5f);
            rotateDown.setDuration(200);
            rotateDown.setFillAfter(true);
            rotateDown.setInterpolator(new LinearInterpolator());

            // The current visibility of cameraButton decides the direction: visible means hide,
            // anything else means show.
            if (cameraButton.getVisibility() == View.VISIBLE) {
                Animation slideOut = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.leftslide);
                slideOut.setFillAfter(true);

                Animation bounce = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.bounce);
                bounce.setFillAfter(true);

                AnimationSet clubbedAnimation = new AnimationSet(false);
                clubbedAnimation.addAnimation(slideOut);

                cameraButton.startAnimation(clubbedAnimation);
                galleryButton.startAnimation(clubbedAnimation);
                addPhotoButton.startAnimation(rotateDown);

                // Visibility drops after 180 ms rather than at once, so the slide-out plays on
                // views that are still visible.
                new Handler().postDelayed(() -> {
                    cameraButton.setVisibility(View.INVISIBLE);
                    galleryButton.setVisibility(View.INVISIBLE);
                }, 180);
            } else {
                Animation slideIn = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.rightslide);
                slideIn.setFillAfter(true);

                Animation bounce = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.bounce);
                bounce.setFillAfter(true);

                AnimationSet clubbedAnimation = new AnimationSet(false);
                clubbedAnimation.addAnimation(slideIn);

                cameraButton.startAnimation(clubbedAnimation);
                galleryButton.startAnimation(clubbedAnimation);

                // On show the buttons become visible at once so the slide-in is drawn.
                cameraButton.setVisibility(View.VISIBLE);
                galleryButton.setVisibility(View.VISIBLE);

                addPhotoButton.startAnimation(rotateUp);
            }
        });


        // Overlay_Activity returns under request code 7, and onActivityResult then shows
        // DeviceUtil.overlayBitmap in overlayImage.
        overlayButton.setOnClickListener(v -> startActivityForResult(new Intent(this, Overlay_Activity.class), 7));
        cameraButton.setOnClickListener(this::onCameraClick);
        galleryButton.setOnClickListener(this::onGalleryClick);

        colorButton.setOnClickListener(v -> {
            // Acts only when currentSticker is found in stickerView.stickers and is a TextSticker:
            // it applies FontText_Activity's start color and typeface, adds the end color for
            // multi-color text, then refreshes and redraws. With no match it just logs the index,
            // -1 when nothing is current, and invalidates.
            if (stickerView.stickers.size() != 0) {
                int index = stickerView.stickers.indexOf(stickerView.currentSticker);
                if (index >= 0) {
                    if (stickerView.stickers.get(index) != null) {
                        if (stickerView.stickers.get(index) instanceof TextSticker) {
                            TextSticker textSticker = (TextSticker) stickerView.stickers.get(index);

                            textSticker.setTextColor(FontText_Activity.gradientStartColor);
                            textSticker.setTypeface(FontText_Activity.currentTypeface);
                            textSticker.setText(textSticker.getText());
                            textSticker.setTextAlpha(textSticker.getTextAlpha());
                            if (textSticker.isMulti()) {
                                textSticker.setSecondColor(FontText_Activity.gradientEndColor);
                                textSticker.applyColors();
                            } else {
                                textSticker.applyColors();

                            }
                            textSticker.refresh();
                            stickerView.updateSticker(stickerView.stickers.get(index));
                            stickerView.invalidate();
                        }
                    }
                    stickerView.invalidate();
                }
            }
            Log.e("index=>", "" + stickerView.stickers.indexOf(stickerView.currentSticker));
            stickerView.invalidate();
        });
        typefaceButton.setOnClickListener(v -> {
            // Same lookup as colorButton, but it sets only the start color and typeface, leaving
            // alpha and the second color as they were.
            if (stickerView.stickers.size() != 0) {
                int index = stickerView.stickers.indexOf(stickerView.currentSticker);
                if (index >= 0) {
                    if (stickerView.stickers.get(index) != null) {
                        if (stickerView.stickers.get(index) instanceof TextSticker) {
                            Log.e("Fonts Flagdone=1", "" + 1);

                            TextSticker textSticker = (TextSticker) stickerView.stickers.get(index);

                            textSticker.setTextColor(FontText_Activity.gradientStartColor);
                            textSticker.setTypeface(FontText_Activity.currentTypeface);
                            Log.e("Typeface", "" + FontText_Activity.currentTypeface);
                            textSticker.setText(textSticker.getText());
                            textSticker.refresh();
                            stickerView.updateSticker(stickerView.stickers.get(index));
                            stickerView.invalidate();
                        }
                    }
                    stickerView.invalidate();
                }
            }
            Log.e("index=>", "" + stickerView.stickers.indexOf(stickerView.currentSticker));
            stickerView.invalidate();

        });


        // Opens the background list. With backgroundCategories empty it shows progressDialog and
        // fetches the category index; names have underscores and hyphens turned into spaces, e.g.
        // Good_Morning-hd becomes Good Morning hd, and the first category's items load at once. A
        // failed index fetch dismisses the dialog and finishes the activity. onCreate clicks this
        // tab, so this fetch runs at start.
        backgroundLayout.setOnClickListener(v -> {
            transparencyCloseButton.performClick();
            textButton.setImageResource(R.drawable.wirtetext_unpress);
            backgroundButton.setImageResource(R.drawable.backgraund_press);
            overlayButton.setImageResource(R.drawable.overlay_unpress);
            poetryButton.setImageResource(R.drawable.poetry_unpress);
            stickerButton.setImageResource(R.drawable.sticker_unpress);
            frameButton.setImageResource(R.drawable.frame_unpress);
            colorEffectButton.setImageResource(R.drawable.unpressed_coloreffect);

            categoryLayout.setVisibility(View.GONE);
            bkgCategoryLayout.setVisibility(View.VISIBLE);
            recyclerContainer.setVisibility(View.GONE);
            lightMaskLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            frameContainer.setVisibility(View.GONE);
            // Later opens reuse the cached categories and their items without fetching.
            if (backgroundCategories.isEmpty()) {
                backgroundCategories = new ArrayList<>();
                shayariList.clear();
                backgroundPage = 3;
                if (progressDialog != null) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
                DeviceUtil.fetchList(
                        EditorActivity.this,
                        "http://api.example/writeall/background/",
                        new DeviceUtil.FontListCallback() {
                            @Override
                            public void onFailure() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                finish();
                            }

                            @Override
                            public void onSuccess(ArrayList<FontInfo> fontInfos) {
                                // The two boolean arguments are false only for index 0, the
                                // category whose items load right after the loop.
                                for (int i = 0; i < fontInfos.size(); i++) {
                                    CategoryItem item = new CategoryItem(
                                            fontInfos.get(i).getName().replaceAll("[_-]", " "),
                                            fontInfos.get(i).getUrl(),
                                            i != 0,
                                            i != 0
                                    );
                                    Log.e("BKG Name=>", "" + item);
                                    backgroundCategories.add(item);
                                }
                                bkgCategoryAdapter.setCategories(backgroundCategories);
                                if (!backgroundCategories.isEmpty()) {
                                    loadBackgrounds(
                                            backgroundCategories.get(0).getUrl(),
                                            0
                                    );
                                }
                            }
                        }
                );
            }
        });

        shayariLayout.setOnClickListener(v -> {
            // Resets the shared text style to no offset, opaque black and full alpha. This keeps
            // the poem sticker from inheriting the style of the last edited sticker. The result
            // comes back under request code 8.
            FontText_Activity.shadowDx = 0;
            FontText_Activity.shadowDy = 0;
            FontText_Activity.gradientStartColor = Color.BLACK;
            FontText_Activity.gradientEndColor = Color.BLACK;
            FontText_Activity.textAlpha = 255;
            Intent intent = new Intent(EditorActivity.this, MainPoetry_Activity.class);
            startActivityForResult(intent, 8);

        });
        // Same flow as the background tab for stickers: the first open fetches the sticker
        // category index, turns _ and - in names into spaces, loads the first category's stickers,
        // and a failed fetch finishes the activity.
        stickerLayout.setOnClickListener(v -> {
            transparencyCloseButton.performClick();
            textButton.setImageResource(R.drawable.wirtetext_unpress);
            backgroundButton.setImageResource(R.drawable.backgraund_unpress);
            overlayButton.setImageResource(R.drawable.overlay_unpress);
            poetryButton.setImageResource(R.drawable.poetry_unpress);
            stickerButton.setImageResource(R.drawable.sticker_press);
            frameButton.setImageResource(R.drawable.frame_unpress);
            colorEffectButton.setImageResource(R.drawable.unpressed_coloreffect);

            bkgCategoryLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.VISIBLE);
            bkgCategoryLayout.setVisibility(View.GONE);
            recyclerContainer.setVisibility(View.GONE);
            lightMaskLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            frameContainer.setVisibility(View.GONE);
            if (stickerCategories.isEmpty()) {
                stickerCategories = new ArrayList<>();
                stickerPage = 3;

                if (progressDialog != null) {
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                }


                DeviceUtil.fetchList(
                        EditorActivity.this,
                        "http://api.example/stickers/",
                        new DeviceUtil.FontListCallback() {
                            @Override
                            public void onFailure() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                finish();
                            }

                            @Override
                            public void onSuccess(ArrayList<FontInfo> fontInfos) {
                                for (int i = 0; i < fontInfos.size(); i++) {
                                    CategoryItem item = new CategoryItem(fontInfos.get(i).getName().replaceAll("[_-]", " "), fontInfos.get(i).getUrl(), i != 0, !(i == 0));
                                    stickerCategories.add(item);
                                }
                                categoryAdapter.setCategories(stickerCategories);

                                if (!stickerCategories.isEmpty()) {
                                    loadStickers((stickerCategories.get(0)).getUrl(), 0);
                                }
                            }
                        }
                );
            }
        });
        // Resets the shared shadow offset, colors and alpha before FontText_Activity opens, so new
        // text starts from plain black; the result returns as request code 3 and becomes a new
        // sticker in addEditedTextSticker.
        textLayout.setOnClickListener(v -> {
            FontText_Activity.shadowDx = 0;
            FontText_Activity.shadowDy = 0;
            FontText_Activity.gradientStartColor = Color.BLACK;
            FontText_Activity.gradientEndColor = Color.BLACK;
            FontText_Activity.textAlpha = 255;
            Intent intent = new Intent(EditorActivity.this, FontText_Activity.class);
            startActivityForResult(intent, 3);
        });
        // Shows the overlay list. The first open fetches it through fetchListWithDialog with
        // progressDialog; onFailure does nothing, so after a failure the list stays empty and the
        // next open fetches again.
        overlayLayout.setOnClickListener(v -> {
            transparencyCloseButton.performClick();

            textButton.setImageResource(R.drawable.wirtetext_unpress);
            backgroundButton.setImageResource(R.drawable.backgraund_unpress);
            overlayButton.setImageResource(R.drawable.overlay_press);
            poetryButton.setImageResource(R.drawable.poetry_unpress);
            stickerButton.setImageResource(R.drawable.sticker_unpress);
            frameButton.setImageResource(R.drawable.frame_unpress);
            colorEffectButton.setImageResource(R.drawable.unpressed_coloreffect);

            colorLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.GONE);
            bkgCategoryLayout.setVisibility(View.GONE);
            recyclerContainer.setVisibility(View.GONE);
            lightMaskLayout.setVisibility(View.VISIBLE);
            frameContainer.setVisibility(View.GONE);

            if (lightMaskItems.isEmpty()) {
                DeviceUtil.fetchListWithDialog(
                        EditorActivity.this,
                        "http://api.example/writeall/overlay/",
                        progressDialog,
                        new DeviceUtil.FontListCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess(ArrayList<FontInfo> list) {
                                // Clearing first keeps a repeated success from duplicating
                                // entries. The none.png entry goes in before the first fetched
                                // item, so n fetched overlays give n + 1 entries and position p
                                // above 0 is fetched item p - 1; an empty result adds nothing, not
                                // even none.png. Both the none entry and the first fetched one are
                                // named overlay0.
                                lightMaskItems.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    if (i == 0) {
                                        String noneUri = "file:///android_asset/none.png".replace(" ", "%20");
                                        MediaItem item = new MediaItem("overlay" + 0, noneUri, noneUri, true, true, false);
                                        lightMaskItems.add(item);
                                    }

                                    MediaItem item = new MediaItem(
                                            "overlay" + i,
                                            list.get(i).getUrl(),
                                            list.get(i).getUrl(),
                                            true,
                                            true,
                                            false
                                    );
                                    lightMaskItems.add(item);
                                }

                                lightMaskAdapter.setItems(lightMaskItems);

                            }
                        }
                );
            }

        });
        // Same as the overlay tab for frames: the first open fetches, index 0 becomes the none.png
        // entry, and a failed fetch leaves the list empty so the next open tries again.
        frameLayoutButton.setOnClickListener(v -> {
            transparencyCloseButton.performClick();
            textButton.setImageResource(R.drawable.wirtetext_unpress);
            backgroundButton.setImageResource(R.drawable.backgraund_unpress);
            overlayButton.setImageResource(R.drawable.overlay_unpress);
            poetryButton.setImageResource(R.drawable.poetry_unpress);
            stickerButton.setImageResource(R.drawable.sticker_unpress);
            frameButton.setImageResource(R.drawable.frame_press);
            colorEffectButton.setImageResource(R.drawable.unpressed_coloreffect);

            categoryLayout.setVisibility(View.GONE);
            bkgCategoryLayout.setVisibility(View.GONE);
            recyclerContainer.setVisibility(View.GONE);
            lightMaskLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);

            frameContainer.setVisibility(View.VISIBLE);
            if (frameItems.isEmpty()) {
                DeviceUtil.fetchListWithDialog(
                        EditorActivity.this,
                        "http://api.example/frames/black/",
                        progressDialog,
                        new DeviceUtil.FontListCallback() {
                            @Override
                            public void onFailure() {
                            }
                            @Override
                            public void onSuccess(ArrayList<FontInfo> list) {
                                // Cleared first so a repeated success cannot duplicate entries; n
                                // fetched frames become n + 1 entries.
                                frameItems.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    if (i == 0) {
                                        String noneUri = "file:///android_asset/none.png".replace(" ", "%20");
                                        MediaItem item = new MediaItem("frame" + 0, noneUri, noneUri, true, true, false);
                                        frameItems.add(item);
                                    }

                                    MediaItem item = new MediaItem(
                                            "frame" + i,
                                            list.get(i).getUrl(),
                                            list.get(i).getUrl(),
                                            true,
                                            true,
                                            false
                                    );
                                    frameItems.add(item);
                                }

                                frameAdapter.setItems(frameItems);
                            }
                        }
                );
            }


        });
        // Rebuilds the palette on every open: a new DrawColorAdapter over ColorPalette.getColors()
        // with every flag true, so no swatch is marked, while a color filter already on the images
        // stays in place. Unlike the other tabs it leaves the transparency panel as it is.
        colorEffectLayout.setOnClickListener(v -> {
            textButton.setImageResource(R.drawable.wirtetext_unpress);
            backgroundButton.setImageResource(R.drawable.backgraund_unpress);
            overlayButton.setImageResource(R.drawable.overlay_unpress);
            poetryButton.setImageResource(R.drawable.poetry_unpress);
            stickerButton.setImageResource(R.drawable.sticker_unpress);
            frameButton.setImageResource(R.drawable.frame_unpress);
            colorEffectButton.setImageResource(R.drawable.pressed_coloreffect);


            categoryLayout.setVisibility(View.GONE);
            bkgCategoryLayout.setVisibility(View.GONE);
            recyclerContainer.setVisibility(View.GONE);
            lightMaskLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            frameContainer.setVisibility(View.GONE);

            colorValues.clear();
            colorValues = ColorPalette.getColors();
            colorSelected.clear();
            for (int i = 0; i < colorValues.size(); i++) {
                colorSelected.add(i, true);
            }
            colorAdapter = new DrawColorAdapter(EditorActivity.this, colorValues, colorSelected);
            colorAdapter.setOnItemClickListener(EditorActivity.this);
            colorRecycler.setAdapter(colorAdapter);

        });
        // Hides the editing panels and both sticker borders before saving. buildDrawingCache in
        // captureEditorBitmap draws the views again, so with showBorder false the capture has no
        // selection frames.
        doneButton.setOnClickListener(v -> {
            transparencyLayout.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            cameraView.setVisibility(View.GONE);

            StickerView.showBorder = false;
            stickerView.invalidate();
            StickerImageView.showBorder = false;
            stickerImageView.invalidate();

            new SaveImageTask().execute();

        });
    }

    /**
     * Captures the edited canvas on the main thread and saves it in the background. After a save it
     * clears both sticker lists, shows an interstitial and opens CreationPreviewActivity on the
     * saved file before finishing; a failed save says so and keeps the edit.
     */
    class SaveImageTask extends AsyncTask<Object, Void, Object> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, whichever way the save ends.
         */
        ProgressDialog dialog;

        @Override
        protected Object doInBackground(Object... params) {
            // The file write runs off the main thread; the Boolean it returns picks the branch in
            // onPostExecute.
            return saveEditedImage();
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.dismiss();
            if (!(Boolean) result) {
                Toast.makeText(EditorActivity.this, "Saving fail!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The sticker lists belong to the classes, not the views, so without this clear the
            // next editor would start with these stickers.
            stickerImageView.stickers.clear();
            stickerView.stickers.clear();
            // The preview opens only once the ad callback fires, and this activity finishes there,
            // not before.
            StartAppAds.showInterstitial(EditorActivity.this, new AdCallback() {
                @Override
                public void onFinished() {
                    Intent previewIntent = new Intent(EditorActivity.this, CreationPreviewActivity.class);
                    previewIntent.putExtra("imgPath", savedImageFile.getAbsolutePath());
                    previewIntent.putExtra("isfromcreation", false);
                    startActivity(previewIntent);
                    finish();
                }
            });
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The views are drawn on the main thread only.
            savedBitmap = captureEditorBitmap();
            dialog = new ProgressDialog(EditorActivity.this);
            dialog.setMessage("Saving the Image!!");
            dialog.show();
        }
    }

    /**
     * Shows background category catPosition, fetching from cId only when that category holds no
     * items; a fetched list is stored in the category and copied into backgroundItems, which
     * bkgAdapter shows. The network check comes first, so even cached categories need a
     * connection, and without one the list on screen stays as it was.
     */
    private void loadBackgrounds(String cId, int catPosition) {
        if (DeviceUtil.isNetworkAvailable(EditorActivity.this)) {
            if (backgroundCategories.get(catPosition).getItems().isEmpty()) {
                DeviceUtil.fetchListWithDialog(
                        this,
                        cId,
                        progressDialog,
                        new DeviceUtil.FontListCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess(ArrayList<FontInfo> list) {
                                // Cleared only on success, so a failed fetch leaves the previous
                                // category's items on screen.
                                backgroundItems.clear();

                                ArrayList<MediaItem> processedList = new ArrayList<>();
                                for (int j = 0; j < list.size(); j++) {
                                    FontInfo info = list.get(j);
                                    MediaItem item = new MediaItem(
                                            "BKG" + j,
                                            info.getUrl(),
                                            info.getUrl(),
                                            true,
                                            true,
                                            false
                                    );
                                    processedList.add(item);
                                }
                                // The category keeps processedList itself while backgroundItems
                                // takes its entries, so clearing backgroundItems later leaves the
                                // cache intact.
                                backgroundItems.addAll(processedList);
                                backgroundCategories.get(catPosition).setItems(processedList);

                                bkgAdapter.setItems(backgroundItems);
                            }
                        }
                );
            } else {
                backgroundItems.clear();
                backgroundItems.addAll(backgroundCategories.get(catPosition).getItems());
                bkgAdapter.setItems(backgroundItems);
            }

        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same caching scheme as loadBackgrounds for stickers: a category with items is shown from its
     * cache, an empty one is fetched from url, and no network shows a toast. Entries get ids
     * stickers0, stickers1 and so on.
     */
    private void loadStickers(String url, int catPosition) {
        if (DeviceUtil.isNetworkAvailable(EditorActivity.this)) {
            if (stickerCategories.get(catPosition).getItems().isEmpty()) {
                DeviceUtil.fetchListWithDialog(
                        this,
                        url,
                        progressDialog,
                        new DeviceUtil.FontListCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess(ArrayList<FontInfo> list) {
                                stickerItems.clear();

                                ArrayList<MediaItem> processedList = new ArrayList<>();
                                for (int j = 0; j < list.size(); j++) {
                                    MediaItem item = new MediaItem(
                                            "stickers" + j,
                                            list.get(j).getUrl(),
                                            list.get(j).getUrl(),
                                            true,
                                            true,
                                            false
                                    );
                                    processedList.add(item);
                                }

                                stickerItems.addAll(processedList);
                                stickerCategories.get(catPosition).setItems(processedList);
                                // The adapter gets the category's own list here; stickerItems
                                // holds the same entries in the same order, so click positions
                                // still index stickerItems correctly.
                                stickerAdapter.setStickers(stickerCategories.get(catPosition).getItems());
                            }
                        }
                );
            } else {
                stickerItems.clear();
                stickerItems.addAll(stickerCategories.get(catPosition).getItems());
                stickerAdapter.setStickers(stickerItems);
            }
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds views and builds the adapters, each using this activity as click listener and holding
     * a list field that the fetch callbacks later fill. It needs instance set for progressDialog
     * and mainBitmap loaded for zoomableImage, which is why onCreate runs initSettings first.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(instance);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Data Loading...");

        transparencyLayout = findViewById(R.id.RelTransparencySeek);
        transparencyCloseButton = findViewById(R.id.Close_Transparency);
        transparencySeekBar = findViewById(R.id.TransparencySeek);
        opacityLayout = findViewById(R.id.LinOpecity);

        // opacitySeekBar starts at 255, fully opaque, and its user moves are the only ones that
        // change overlayAlpha.
        opacitySeekBar = findViewById(R.id.SBOpecity);
        opacitySeekBar.setProgress(255);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    overlayAlpha = progress;
                    overlayImage.setAlpha(progress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        frameButton = findViewById(R.id.Fram);
        textButton = findViewById(R.id.text);
        stickerButton = findViewById(R.id.sticker);
        backgroundButton = findViewById(R.id.bg);
        poetryButton = findViewById(R.id.shayari);
        overlayButton = findViewById(R.id.overlay);
        doneButton = findViewById(R.id.done);
        overlayImage = findViewById(R.id.ivOverlay);
        frameImage = findViewById(R.id.ivFrame);
        photoImage = findViewById(R.id.ivPhotoImage);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this::onBackClick);
        cameraIcon = findViewById(R.id.Camera_Iv);
        galleryIcon = findViewById(R.id.Gallery_Iv);
        colorEffectButton = findViewById(R.id.ColorEffect);
        cameraView = findViewById(R.id.cameraview);
        editorFrame = findViewById(R.id.flEditor);
        mainLayout = findViewById(R.id.relMain);


        // Starts on the photo: zoomableImage shows mainBitmap and photoImage, which list
        // backgrounds use, is hidden.
        zoomableImage = findViewById(R.id.ZoomableImageView);
        zoomableImage.setVisibility(View.VISIBLE);
        photoImage.setVisibility(View.GONE);
        zoomableImage.setImageBitmap(mainBitmap);

        colorButton = findViewById(R.id.Color);
        typefaceButton = findViewById(R.id.Typeface);
        backgroundImage = findViewById(R.id.ivBackground);
        addPhotoButton = findViewById(R.id.BtnAddPhoto);
        cameraButton = findViewById(R.id.btnECamera);
        galleryButton = findViewById(R.id.btnEGallary);
        stickerView = findViewById(R.id.sticker_view);
        stickerView.setOnStickerListener(this);
        stickerImageView = findViewById(R.id.sticker_Imageview);
        stickerImageView.setOnImageStickerListener(this);

        textLayout = findViewById(R.id.Lintext);
        stickerLayout = findViewById(R.id.Linsticker);
        backgroundLayout = findViewById(R.id.Linbg);
        shayariLayout = findViewById(R.id.Linshayari);
        overlayLayout = findViewById(R.id.Linoverlay);
        frameLayoutButton = findViewById(R.id.LinFram);
        colorEffectLayout = findViewById(R.id.LinColorEffect);

        categoryLayout = findViewById(R.id.linearCategiory);
        categoryRecycler = findViewById(R.id.recycleCategory);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Adapters start on the same list objects the tabs fill later. stickerCategories is
        // replaced by a new empty list before its first fetch, and the fetch then passes that new
        // list through setCategories.
        categoryAdapter = new CategoryListAdapter(this);
        categoryAdapter.setCategories(stickerCategories);
        categoryAdapter.setOnItemClickListener(this);
        categoryRecycler.setAdapter(categoryAdapter);


        stickerRecycler = findViewById(R.id.recyclerviewStickers);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        stickerAdapter = new StickerAdapter(this);
        stickerAdapter.setStickers(stickerItems);
        stickerAdapter.setOnItemClickListener(this);
        stickerRecycler.setAdapter(stickerAdapter);
        stickerRecycler = findViewById(R.id.recyclerviewStickers);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        searchCloseButton = findViewById(R.id.btnSClose);
        searchButton = findViewById(R.id.btnSearch);
        searchLayout = findViewById(R.id.LinForSearch);
        searchInput = findViewById(R.id.inputSearch);

        bkgSearchCloseButton = findViewById(R.id.btnBKGSClose);
        bkgSearchButton = findViewById(R.id.btnBKGSearch);
        bkgSearchLayout = findViewById(R.id.LinForBKGSearch);
        bkgSearchInput = findViewById(R.id.inputBKGSearch);

        lightMaskLayout = findViewById(R.id.listLightMask);
        lightMaskRecycler = findViewById(R.id.LstLightMask);
        lightMaskRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        lightMaskAdapter = new LightMaskAdapter(this);
        lightMaskAdapter.setItems(lightMaskItems);
        lightMaskAdapter.setOnItemClickListener(this);
        lightMaskRecycler.setAdapter(lightMaskAdapter);

        frameContainer = findViewById(R.id.listFrame);
        frameRecycler = findViewById(R.id.LstFrame);
        frameRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(this);
        frameAdapter.setItems(frameItems);
        frameAdapter.setOnItemClickListener(this);
        frameRecycler.setAdapter(frameAdapter);

        bkgCategoryLayout = findViewById(R.id.linearBKGCategiory);
        bkgCategoryRecycler = findViewById(R.id.recycleBKGCategory);
        bkgCategoryRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The background categories use a CategorySearchAdapter, the one the background search box
        // filters.
        bkgCategoryAdapter = new CategorySearchAdapter(this);
        bkgCategoryAdapter.setOnItemClickListener(this);

        bkgCategoryAdapter.setCategories(backgroundCategories);
        bkgCategoryRecycler.setAdapter(bkgCategoryAdapter);

        bkgRecycler = findViewById(R.id.recyclerviewBKG);
        bkgRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        bkgAdapter = new BackgroundAdapter(this);
        bkgAdapter.setOnItemClickListener(this);
        bkgRecycler.setAdapter(bkgAdapter);

        colorLayout = findViewById(R.id.LinColordraw);
        colorRecycler = findViewById(R.id.ColorRecyclerView);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerContainer = findViewById(R.id.RecyclerMainRelative);
        recyclerContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows an interstitial whose callback does nothing, so the screen just carries on after it;
     * the click counters call this.
     */
    private void showAdThenRun() {
        StartAppAds.showInterstitial(this, EditorActivity::doNothing);
    }

    private static void doNothing() {
    }

    /**
     * Reads the screen size, fixes the temp file paths and loads the starting photo into
     * mainBitmap, from DeviceUtil.selectedImageUri when set, else from tempJpegFile. A failure is
     * printed and the activity goes on without a new bitmap.
     */
    private void initSettings() {
        // Keeps the screen on while editing; onStop and onDestroy clear the flag, onResume sets it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        Log.i(">>>asd>>", "w  " + screenWidth * 698 / 720 + "h  " + screenHeight * 702 / 1280);
        // appName must be set before getImageFolder, which names the folder after it; the call is
        // made for its folder-creating effect and the returned File is not kept.
        appName = getResources().getString(R.string.app_name);
        getImageFolder();
        // Without external storage the temp files go to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPngFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tempBackgroung2.png");
        } else {
            tempPngFile = new File(getFilesDir(), "tempBackgroung2.png");
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempJpegFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tempBackgroung.jpg");
        } else {
            tempJpegFile = new File(getFilesDir(), "tempBackgroung.jpg");
        }


        if (DeviceUtil.selectedImageUri != null) {
            pickedUri = DeviceUtil.selectedImageUri;

            try {
                mainBitmap = BitmapUtils.getBitmap(getContentResolver(), pickedUri);
                bitmapWidth = mainBitmap.getWidth();
                bitmapHeight = mainBitmap.getHeight();

                // Scaling to its own size keeps the dimensions and the copy makes the bitmap
                // mutable ARGB_8888, the same step the crop callback uses.
                mainBitmap = Bitmap.createScaledBitmap(mainBitmap, bitmapWidth, bitmapHeight, false);
                mainBitmap = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Sampled against the screen size so a large camera JPEG is not decoded at full
                // resolution.
                mainBitmap = BitmapUtils.decodeSampled(tempJpegFile, screenHeight, screenWidth);
                mainBitmap = BitmapUtils.fixOrientation(tempJpegFile, mainBitmap);
                bitmapWidth = mainBitmap.getWidth();
                bitmapHeight = mainBitmap.getHeight();

                mainBitmap = Bitmap.createScaledBitmap(mainBitmap, bitmapWidth, bitmapHeight, false);
                mainBitmap = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the process-wide ImageLoader singleton with memory and disk caching and EXIF
     * orientation ignored; these options become the default for display calls that pass none.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();


        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(EditorActivity.this)
                .defaultDisplayImageOptions(displayOptions)
                .build();
        imageLoader.init(config);
    }


    /**
     * Returns Pictures/<app name>, creating it when missing; it falls back to the public Pictures
     * folder itself when that folder is null or mkdirs fails. An existing folder is returned at
     * once.
     */
    private File getImageFolder() {
        File imageFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFolder = null;
        if (imageFile == null) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        imageFolder = new File(imageFile, appName);
        if (!imageFolder.exists()) {
            if (imageFolder.mkdirs()) {
                return imageFolder;
            } else {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }
        } else {
            return imageFolder;
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded; try-with-resources closes the
     * stream either way.
     */
    public static Bitmap loadAssetBitmap(Context context, String filePath) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();

        try (InputStream istr = assetManager.open(filePath)) {
            bitmap = BitmapFactory.decodeStream(istr);

            if (bitmap == null) {
                Log.e("null", "null");
            }
        } catch (IOException e) {
        }
        return bitmap;
    }

    private void onCameraPicked(PermissionHelper.Callback.Result item) {
        PermissionHelper.handleResult(EditorActivity.this, item);
    }

    /**
     * With permission it inserts an empty MediaStore image row and asks the camera to write into
     * it through EXTRA_OUTPUT, so the full-size photo lands at cameraUri; without permission it
     * hands over to PermissionHelper.openSettings.
     */
    private void openCamera(boolean granted) {
        if (granted) {
            // Start camera
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            cameraLauncher.launch(cameraIntent);
        } else {
            PermissionHelper.openSettings(EditorActivity.this);
        }
    }

    /**
     * Asks for the camera permission with a rationale; onResult passes each step to onCameraPicked
     * and onComplete calls openCamera with whether it was granted.
     */
    private void onCameraClick(View view) {
        PermissionHelper
                .create()
                .requestCode(2100)
                .permission(PermissionHelper.Permission.CAMERA)
                .showRationale(true)
                .onResult(this::onCameraPicked)
                .onComplete(this::openCamera)
                .start(EditorActivity.this);
    }

    private void onGalleryPicked(PermissionHelper.Callback.Result item) {
        PermissionHelper.handleResult(EditorActivity.this, item);
    }

    /**
     * ACTION_PICK on the MediaStore images collection, limited to image types, returns the chosen
     * content Uri in the result's data.
     */
    private void openGallery(boolean granted) {
        if (granted) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            galleryLauncher.launch(galleryIntent);
        } else {
            PermissionHelper.openSettings(EditorActivity.this);
        }
    }

    /**
     * Same permission flow as the camera, with the permissions that
     * DeviceUtil.getStoragePermissions returns and the same request code 2100.
     */
    private void onGalleryClick(View view) {
        PermissionHelper
                .create()
                .requestCode(2100)
                .permissions(DeviceUtil.getStoragePermissions())
                .showRationale(true)
                .onResult(this::onGalleryPicked)
                .onComplete(this::openGallery)
                .start(EditorActivity.this);
    }

    /**
     * Sends the top-bar back button through onBackPressed, so both ask before leaving.
     */
    private void onBackClick(View v) {
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Lets the screen sleep while the activity is not visible; onResume sets the flag again.
     */
    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Only Yes leaves: both class-level sticker lists are cleared and the activity finishes once
     * the interstitial completes. No just closes the dialog and keeps the edit.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            StickerImageView.stickers.clear();
            StickerView.stickers.clear();
            StartAppAds.showInterstitial(EditorActivity.this, this::finish);
        }
    }

    /**
     * super.onBackPressed is never called, so back alone does not finish the activity; only the
     * dialog's Yes does.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = this::onExitConfirmed;
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage("Are you sure, You want to go back without saving?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .show();
    }

    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editor);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        instance = this;
        initSettings();
        initViews();
        initImageLoader();
        setupListeners();
        // Opening the background tab at start triggers the first background category fetch.
        backgroundLayout.performClick();
    }

    @Override
    public void onStickerAdded(Sticker sticker) {

    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {

    }

    /**
     * For a current TextSticker it puts the text in the Msg extra and copies color, size,
     * typeface, alpha, second color, effect and shadow offset into FontText_Activity's static
     * fields, adding isfrommulti for two-color text. The edit comes back as request code 4 and is
     * applied to the same current sticker; other stickers open nothing.
     */
    @Override
    public void onStickerEdit(Sticker sticker) {
        Intent intent = new Intent(EditorActivity.this, FontText_Activity.class);

        if (stickerView.stickers.size() != 0) {
            int index = stickerView.stickers.indexOf(stickerView.currentSticker);
            if (index >= 0) {
                if (stickerView.stickers.get(index) != null) {
                    if (stickerView.stickers.get(index) instanceof TextSticker) {
                        Log.e("Fonts Flagdone=1", "" + 1);

                        TextSticker textSticker = (TextSticker) stickerView.stickers.get(index);

                        intent.putExtra("Msg", textSticker.getText());
                        FontText_Activity.gradientStartColor = textSticker.getTextColor();
                        // The float size is truncated, e.g. 42.7 becomes 42.
                        FontText_Activity.textSize = (int) textSticker.getTextSize();
                        FontText_Activity.currentTypeface = textSticker.getTypeface();
                        FontText_Activity.textAlpha = textSticker.getTextAlpha();
                        FontText_Activity.gradientEndColor = textSticker.getSecondColor();
                        FontText_Activity.textEffect = textSticker.getTextEffect();
                        Log.e("Multi", "" + textSticker.isMulti());
                        if (textSticker.isMulti()) {
                            intent.putExtra("isfrommulti", true);
                        }
                        FontText_Activity.shadowDx = textSticker.getOffsetX();
                        FontText_Activity.shadowDy = textSticker.getOffsetY();
                        startActivityForResult(intent, 4);
                    }
                }
            }
        }
    }

    @Override
    public void onImageStickerZoomFinished(ImageSticker sticker) {

    }

    @Override
    public void onStickerClicked(Sticker sticker) {

    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {

    }

    @Override
    public void onImageStickerDeleted(ImageSticker sticker) {

    }

    @Override
    public void onImageStickerDragFinished(ImageSticker sticker) {

    }

    @Override
    public void onImageStickerAdded(ImageSticker sticker) {

    }

    @Override
    public void onStickerDeleted(Sticker sticker) {

    }

    @Override
    public void onImageStickerClicked(ImageSticker sticker) {

    }

    @Override
    public void onImageStickerEdit(ImageSticker sticker) {

    }

    /**
     * Renders editorFrame and whatever it holds into its drawing cache and returns a copy, taken
     * before destroyDrawingCache releases the cache bitmap. It has to run on the main thread,
     * which is why SaveImageTask calls it in onPreExecute.
     */
    public Bitmap captureEditorBitmap() {
        editorFrame.postInvalidate();
        editorFrame.setDrawingCacheEnabled(true);
        editorFrame.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(editorFrame.getDrawingCache());
        editorFrame.destroyDrawingCache();
        return bmp;
    }

    /**
     * showBorder is static, so this hides selection borders on every StickerView, while only this
     * view is redrawn at once.
     */
    public void clearStickerViewSelection() {
        StickerView.showBorder = false;
        stickerView.invalidate();
    }

    /**
     * Same for the image sticker layer through StickerImageView's static flag.
     */
    public void clearStickerImageSelection() {
        StickerImageView.showBorder = false;
        stickerImageView.invalidate();
    }

    /**
     * Writes savedBitmap, after DeviceUtil.processForSave, as a PNG at a new timestamped path and
     * registers it with the media store twice. It returns true on success, and savedImageFile
     * keeps the path the preview screen is given.
     */
    protected boolean saveEditedImage() {
        savedImagePath = buildOutputPath();
        savedImageFile = new File(savedImagePath);
        // A file already at this path is removed before writing.
        if (savedImageFile.exists()) {
            savedImageFile.delete();
        }
        try {
            // savedBitmap is the canvas that SaveImageTask captured on the main thread.
            savedUri = Uri.parse("file://" + savedImageFile.getPath());
            try (FileOutputStream out = new FileOutputStream(savedImageFile)) {
                savedBitmap = DeviceUtil.processForSave(savedBitmap);

                // PNG is lossless, so the quality value 80 has no effect; a false return is turned
                // into an exception so the catch block removes the file and reports failure.
                if (!savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, out)) {
                    throw new IOException("PNG not written");
                }
                out.flush();
            }
            MediaScannerConnection.scanFile(this, new String[]{savedImageFile.getAbsolutePath()}, new String[]{"image/png"}, null);
            scanMediaFile(savedImageFile);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends the save, drops what was written and returns false.
            savedImageFile.delete();
            return false;
        }
        return true;
    }

    /**
     * Builds <creation folder>/<imagePrefix><current millis>.png, so two saves in the same
     * millisecond get the same name.
     */
    public String buildOutputPath() {
        return DeviceUtil.getCreationFolder(this) + "/" + getResources().getString(R.string.imagePrefix) + System.currentTimeMillis() + ".png";
    }

    /**
     * Dispatches by request code: 3 new text, 8 new poem text, 4 edited text, 5 image sticker from
     * DeviceUtil.pickedStickerBitmap, 6 background from DeviceUtil.backgroundBitmap, 7 overlay
     * from DeviceUtil.overlayBitmap. A cancel shows the sticker border again; other result codes
     * do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 3:
                    addEditedTextSticker();
                    // After the text is added, a click on overlayButton runs its listener, which
                    // opens Overlay_Activity under code 7.
                    overlayButton.performClick();
                    break;
                case 8:
                    addTextSticker();
                    stickerButton.performClick();
                    break;
                // Rewrites the current text sticker from FontText_Activity's statics, switching it
                // to two colors when the gradient box is checked. Text height is line height times
                // line count, e.g. 3 lines of 40 px give 120.
                case 4:
                    if (stickerView.stickers.size() != 0) {
                        int index = stickerView.stickers.indexOf(stickerView.currentSticker);
                        if (index >= 0) {
                            if (stickerView.stickers.get(index) != null && stickerView.stickers.get(index) instanceof TextSticker) {
                                Log.e("Fonts Flagdone=1", "" + 1);

                                TextSticker textSticker = (TextSticker) stickerView.stickers.get(index);
                                textSticker.setText(FontText_Activity.editText.getText().toString());
                                textSticker.setTextColor(FontText_Activity.gradientStartColor);
                                textSticker.setTypeface(FontText_Activity.currentTypeface);
                                textSticker.setTextAlpha(FontText_Activity.textAlpha);
                                if (FontText_Activity.gradientCheckBox.isChecked()) {
                                    textSticker.setTextHeight(FontText_Activity.editText.getLineHeight() * FontText_Activity.editText.getLineCount());
                                    textSticker.setMulti(true);
                                    textSticker.setSecondColor(FontText_Activity.gradientEndColor);
                                    textSticker.applyColors();
                                } else {
                                    textSticker.setMulti(false);
                                    textSticker.applyColors();

                                }
                                textSticker.updateTextSize(FontText_Activity.textSize);
                                textSticker.setOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
                                textSticker.setTextStyle(FontText_Activity.textStyle);
                                textSticker.setTextEffect(FontText_Activity.textEffect);
                                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                                textSticker.refresh();
                                stickerView.updateSticker(stickerView.stickers.get(index));
                                stickerView.invalidate();
                            }
                            stickerView.invalidate();
                        }
                    }
                    // The selection border comes back after an edit whether or not a sticker was
                    // updated.
                    StickerView.showBorder = true;
                    stickerView.invalidate();
                    break;
                case 5:
                    addBitmapSticker(DeviceUtil.pickedStickerBitmap);

                    break;
                case 6:
                    // A background from the other screen replaces the photo in zoomableImage, the
                    // opposite of a list click, which shows photoImage.
                    zoomableImage.setVisibility(View.VISIBLE);
                    photoImage.setVisibility(View.GONE);
                    zoomableImage.setImageBitmap(DeviceUtil.backgroundBitmap);
                    break;
                case 7:
                    overlayImage.setVisibility(View.VISIBLE);
                    overlayImage.setImageBitmap(DeviceUtil.overlayBitmap);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            StickerView.showBorder = true;
            stickerView.invalidate();
        }
    }

    @Override
    public void onItemClick(int position, View view, String url, boolean isThumb) {
        // Single click handler for every list, told apart by the clicked view's id; position
        // indexes the list behind that view's adapter.
        switch (view.getId()) {

            // ===================== BACKGROUND CLICK =====================
            case R.id.ImgBkg: {
                // Deselect previously selected
                for (int i = 0; i < backgroundItems.size(); i++) {
                    // A resting item has both loaded and unselected true. The loop resets the
                    // first item not at rest and stops, then the clicked item is marked with both
                    // false; e.g. with item 2 chosen and item 5 clicked, item 2 is reset and item
                    // 5 marked. loaded stays false until Glide's listener reports success or
                    // failure.
                    if (backgroundItems.get(i).isLoaded() && backgroundItems.get(i).isUnselected()) continue;
                    backgroundItems.get(i).setUnselected(true);
                    backgroundItems.get(i).setLoaded(true);
                    break;
                }
                // Select clicked
                backgroundItems.get(position).setLoaded(false);
                backgroundItems.get(position).setUnselected(false);
                bkgAdapter.notifyDataSetChanged();

                // Load clicked image
                String imageUrl = backgroundItems.get(position).getUrl();
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.image_thumb);
                if (backgroundItems.get(position).isLocal()) {

                    // SimpleTarget with Integer.MIN_VALUE for both sizes asks Glide for the
                    // original size. The listener returns false so the target still receives the
                    // bitmap, and it clears the loading mark on success or failure alike.
                    Glide.with(this).asBitmap().load(Uri.parse(imageUrl)).apply(requestOptions).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            backgroundItems.get(position).setLoaded(true);
                            bkgAdapter.notifyItemChanged(position);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            backgroundItems.get(position).setLoaded(true);
                            bkgAdapter.notifyItemChanged(position);
                            return false;
                        }
                    }).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A list background goes into photoImage and hides zoomableImage, and
                            // is also kept in DeviceUtil.backgroundBitmap.
                            DeviceUtil.backgroundBitmap = resource;
                            zoomableImage.setVisibility(View.INVISIBLE);
                            photoImage.setVisibility(View.VISIBLE);
                            photoImage.setImageBitmap(DeviceUtil.backgroundBitmap);
                        }
                    });
                } else {
                    Glide.with(this).asBitmap().load(Uri.parse(imageUrl)).apply(requestOptions).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            backgroundItems.get(position).setLoaded(true);
                            bkgAdapter.notifyItemChanged(position);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            backgroundItems.get(position).setLoaded(true);
                            bkgAdapter.notifyItemChanged(position);
                            return false;
                        }
                    }).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            DeviceUtil.backgroundBitmap = resource;
                            zoomableImage.setVisibility(View.INVISIBLE);
                            photoImage.setVisibility(View.VISIBLE);
                            photoImage.setImageBitmap(DeviceUtil.backgroundBitmap);
                        }
                    });
                }
                // Background picks count toward stickerClickCount.
                if (stickerClickCount == 10) {
                    showAdThenRun(); // Show ad when counter reaches 10
                    stickerClickCount = 0;
                } else {
                    stickerClickCount++; // Increment counter
                }

                break;
            }

            // ===================== FRAME CLICK =====================
            case R.id.ImgFrame: {
                // Deselect previously selected
                for (int i = 0; i < frameItems.size(); i++) {
                    if (frameItems.get(i).isLoaded() && frameItems.get(i).isUnselected()) continue;
                    frameItems.get(i).setLoaded(true);
                    frameItems.get(i).setUnselected(true);
                    break;
                }
                // Select clicked
                frameItems.get(position).setLoaded(false);
                frameItems.get(position).setUnselected(false);
                frameAdapter.notifyDataSetChanged();

                // Load the image
                String imageUrl = frameItems.get(position).getUrl();
                Glide.with(this).asBitmap().load(Uri.parse(imageUrl)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        frameItems.get(position).setLoaded(true);
                        frameAdapter.notifyItemChanged(position);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        frameItems.get(position).setLoaded(true);
                        frameAdapter.notifyItemChanged(position);
                        return false;
                    }
                }).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        DeviceUtil.frameBitmap = resource;
                        frameImage.setVisibility(View.VISIBLE);
                        // Position 0 is the none.png entry, so it empties frameImage instead of
                        // showing the decoded asset.
                        if (position == 0) frameImage.setImageBitmap(null);
                        else frameImage.setImageBitmap(DeviceUtil.frameBitmap);
                    }
                });
                if (frameClickCount == 10) {
                    showAdThenRun(); // Show ad when counter reaches 10
                    frameClickCount = 0;
                } else {
                    frameClickCount++;
                }

                break;
            }

            // ===================== LIGHT MASK CLICK =====================
            case R.id.ImgLightMask: {
                // Deselect previously selected
                for (int i = 0; i < lightMaskItems.size(); i++) {
                    if (lightMaskItems.get(i).isLoaded() && lightMaskItems.get(i).isUnselected()) continue;
                    lightMaskItems.get(i).setLoaded(true);
                    lightMaskItems.get(i).setUnselected(true);
                    break;
                }
                // Select clicked
                lightMaskItems.get(position).setLoaded(false);
                lightMaskItems.get(position).setUnselected(false);
                lightMaskAdapter.notifyDataSetChanged();

                // Load the overlay
                String imageUrl = lightMaskItems.get(position).getUrl();
                Glide.with(this).asBitmap().load(Uri.parse(imageUrl)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        lightMaskItems.get(position).setLoaded(true);
                        lightMaskAdapter.notifyItemChanged(position);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        lightMaskItems.get(position).setLoaded(true);
                        lightMaskAdapter.notifyItemChanged(position);
                        return false;
                    }
                }).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Position 0 clears the overlay. Any other pick is combined with the
                        // bundled mask.png through DeviceUtil.applyMask and shown at the light
                        // opacity bar's current value, e.g. 128 for about half.
                        if (position == 0) overlayImage.setImageBitmap(null);
                        else {
                            Bitmap composed = DeviceUtil.applyMask(loadAssetBitmap(getApplicationContext(), "mask.png"), resource);
                            overlayImage.setImageBitmap(composed);
                            overlayImage.setImageAlpha(lightOpacitySeekBar.getProgress());
                        }
                    }
                });
                // Overlay picks advance frameClickCount, the same counter frame picks use.
                if (frameClickCount == 10) {
                    showAdThenRun(); // Show ad when counter reaches 10
                    frameClickCount = 0;
                } else {
                    frameClickCount++; // Increment counter
                }
                Log.e("brushCount=>", "" + frameClickCount);

                break;
            }

            // ===================== STICKER CLICK =====================
            case R.id.ImgSticker: {
                // Deselect previously selected
                for (int i = 0; i < stickerItems.size(); i++) {
                    if (stickerItems.get(i).isLoaded() && stickerItems.get(i).isUnselected()) continue;
                    stickerItems.get(i).setLoaded(true);
                    stickerItems.get(i).setUnselected(true);
                    break;
                }
                // Select clicked
                stickerItems.get(position).setLoaded(false);
                stickerItems.get(position).setUnselected(false);
                stickerAdapter.notifyDataSetChanged();

                // Load sticker
                String imageUrl = stickerItems.get(position).getUrl();
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.image_thumb);
                if (stickerItems.get(position).isLocal()) {
                    Glide.with(this).asBitmap().load(Uri.parse(imageUrl)).apply(requestOptions).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            stickerItems.get(position).setLoaded(true);
                            stickerAdapter.notifyItemChanged(position);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            stickerItems.get(position).setLoaded(true);
                            stickerAdapter.notifyItemChanged(position);
                            return false;
                        }
                    }).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Each finished load adds a new image sticker, so clicking the same
                            // entry twice adds two copies.
                            DeviceUtil.loadedStickerBitmap = resource;
                            addBitmapSticker(resource);
                        }
                    });
                } else {
                    Glide.with(this).asBitmap().load(Uri.parse(imageUrl)).apply(requestOptions).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            stickerItems.get(position).setLoaded(true);
                            stickerAdapter.notifyItemChanged(position);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            stickerItems.get(position).setLoaded(true);
                            stickerAdapter.notifyItemChanged(position);
                            return false;
                        }
                    }).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            DeviceUtil.loadedStickerBitmap = resource;
                            addBitmapSticker(resource);
                        }
                    });
                }

                if (stickerClickCount == 10) {
                    showAdThenRun(); // Show ad when counter reaches 10
                    stickerClickCount = 0;
                } else {
                    stickerClickCount++; // Increment counter
                }
                break;
            }

            // ===================== COLOR DRAW =====================
            case R.id.drawcolor_Iv: {
                // Deselect previously selected
                for (int i = 0; i < colorSelected.size(); i++) {
                    // For swatches true means not chosen: the first false flag is reset before the
                    // clicked swatch is set false.
                    if (!colorSelected.get(i)) {
                        colorSelected.set(i, true);
                        break;
                    }
                }
                // Select clicked
                colorSelected.set(position, false);
                colorAdapter.notifyDataSetChanged();

                // Apply color filter to background
                int color = colorValues.get(position);
                // MULTIPLY tints both the photo and the list background: white leaves pixels
                // unchanged, black turns them black, and pure red keeps only each pixel's red
                // channel.
                zoomableImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                photoImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                break;
            }

            // ===================== CATEGORY CLICK =====================
            case R.id.llLatest: {
                // Deselect previously selected category
                for (int i = 0; i < stickerCategories.size(); i++) {
                    // A category is reset when either flag is false; the first such entry is reset
                    // and the loop stops, then the clicked category gets both flags false.
                    if (!stickerCategories.get(i).isUnselected() || !stickerCategories.get(i).isUnhighlighted()) {
                        stickerCategories.get(i).setUnselected(true);
                        stickerCategories.get(i).setUnhighlighted(true);
                        break;
                    }
                }
                stickerCategories.get(position).setUnselected(false);
                stickerCategories.get(position).setUnhighlighted(false);
                categoryAdapter.notifyDataSetChanged();

                // loadStickers shows the category's cached items when it already has them.
                loadStickers(stickerCategories.get(position).getUrl(), position);

                if (categoryClickCount == 10) {
                    showAdThenRun(); // Show ad when counter reaches 10
                    categoryClickCount = 0;
                } else {
                    categoryClickCount++; // Increment counter
                }

                Log.e("DCount=>", "" + categoryClickCount);

                break;
            }

            case R.id.llbkgLatest: {
                // Deselect previously selected category
                for (int i = 0; i < backgroundCategories.size(); i++) {
                    if (!backgroundCategories.get(i).isUnselected() || !backgroundCategories.get(i).isUnhighlighted()) {
                        backgroundCategories.get(i).setUnselected(true);
                        backgroundCategories.get(i).setUnhighlighted(true);
                        break;
                    }
                }
                backgroundCategories.get(position).setUnselected(false);
                backgroundCategories.get(position).setUnhighlighted(false);
                bkgCategoryAdapter.notifyDataSetChanged();

                // loadBackgrounds likewise shows the category's cached items when it already has
                // them.
                loadBackgrounds(backgroundCategories.get(position).getUrl(), position);

                if (categoryClickCount == 10) {
                    showAdThenRun(); // Show ad when counter reaches 10
                    categoryClickCount = 0;
                } else {
                    categoryClickCount++; // Increment counter
                }

                Log.e("DCount=>", "" + categoryClickCount);

                break;
            }
        }
    }

    /**
     * Wraps the bitmap in a DrawableSticker and adds it to the image sticker layer, unlocked and
     * constrained, where the transparency bar can later change its alpha.
     */
    protected void addBitmapSticker(Bitmap result) {
        stickerImageView.setLocked(false);
        stickerImageView.setConstrained(true);
        BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), result);
        DrawableSticker sticker = new DrawableSticker(bmpDrawable);
        stickerImageView.addSticker(sticker);
    }

    /**
     * Creates a text sticker from MainPoetry_Activity's selected quote in black AbrilFatface,
     * taking alpha, size, shadow offset, style and effect from FontText_Activity's statics, which
     * the poem tab reset before opening. It joins the text layer and is recorded in textStickers
     * with a matching active StickerState.
     */
    protected void addTextSticker() {
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        TextSticker sticker = new TextSticker(this);
        sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        sticker.setText(MainPoetry_Activity.getSelectedQuote());
        sticker.setTextColor(getResources().getColor(R.color.black));
        sticker.setTypeface(Typeface.createFromAsset(getAssets(), "AbrilFatface-Regular.ttf"));
        sticker.setTextAlpha(FontText_Activity.textAlpha);
        sticker.setTextSize(FontText_Activity.textSize);
        sticker.setOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
        sticker.setTextStyle(FontText_Activity.textStyle);
        sticker.setTextEffect(FontText_Activity.textEffect);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.refresh();
        textStickers.add(sticker);
        stickerView.addSticker(sticker);
        StickerState state = new StickerState();
        state.setStickerView(stickerView);
        state.setActive(true);
        stickerStates.add(state);
        Log.e("TextStickerList==>", "" + textStickers.size());

    }

    /**
     * Builds a new text sticker from FontText_Activity's text field and static style, two-colored
     * when the gradient box is checked, with its height set to line height times line count, e.g.
     * 2 lines of 54 px give 108. Like addTextSticker it appends to textStickers and stickerStates
     * together.
     */
    protected void addEditedTextSticker() {
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        TextSticker sticker = new TextSticker(this);
        sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        Log.e("edit", "" + FontText_Activity.editText.getText().toString());
        sticker.setText(FontText_Activity.editText.getText().toString());
        sticker.setTextColor(FontText_Activity.gradientStartColor);
        sticker.setTypeface(FontText_Activity.currentTypeface);
        sticker.setTextAlpha(FontText_Activity.textAlpha);
        sticker.setTextSize(FontText_Activity.textSize);
        sticker.setOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
        sticker.setTextEffect(FontText_Activity.textEffect);
        sticker.applyTextStyle(FontText_Activity.textStyle);
        sticker.setTextHeight(FontText_Activity.editText.getLineHeight() * FontText_Activity.editText.getLineCount());
        sticker.setOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
        sticker.setTextStyle(FontText_Activity.textStyle);
        sticker.setTextEffect(FontText_Activity.textEffect);
        sticker.applyTextStyle(FontText_Activity.textStyle);
        if (FontText_Activity.gradientCheckBox.isChecked()) {
            sticker.setMulti(true);
            sticker.setSecondColor(FontText_Activity.gradientEndColor);
            sticker.applyColors();
        } else {
            sticker.setMulti(false);

            sticker.applyColors();

        }
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.refresh();
        textStickers.add(sticker);
        stickerView.addSticker(sticker);
        StickerState state = new StickerState();
        state.setStickerView(stickerView);
        state.setActive(true);
        stickerStates.add(state);
        Log.e("TextStickerList==>", "" + textStickers.size());

    }

}
