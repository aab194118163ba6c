/*
 * Shows the overlay images bundled under the first subfolder of the "others" assets in a
 * three-column grid. A tap decodes the chosen asset into DeviceUtil.overlayBitmap, returns
 * RESULT_OK and closes the screen. onCreate must set up the ImageLoader before building the list,
 * because the adapter is handed that loader. Files from a matching folder in internal storage are
 * added to the same list after the asset entries.
 */
package com.dravario.writedutchtextonphoto;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import app.adapter.ItemClickListener;
import app.adapter.TextImageAdapter;

import util.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Overlay_Activity extends AppCompatActivity implements ItemClickListener {

    /**
     * Holds loader URIs with a scheme prefix; the asset entries come first, in the same order as
     * imagePaths, and any file entries follow them.
     */
    private List<String> overlayPathList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextImageAdapter overlayAdapter;
    private ImageLoader imageLoader;
    private TextView topText;
    /**
     * Paths relative to the assets root; onItemClick indexes this array by the clicked position.
     */
    private String[] imagePaths;
    private String[] subPaths;
    private String[] folderNames;

    private void initOverlayList() {
        recyclerView = findViewById(R.id.Mainrecycler);  //recyclerView is reference of the RecyclerView on your activity.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));


        // Initialize the UI variables
        ImageView backBtn = findViewById(R.id.back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        topText = findViewById(R.id.TopText);



        try {
            // Only the first subfolder name is used below; an IOException is ignored and leaves
            // folderNames unset.
            folderNames=getAssets().list("others");
        } catch (IOException e) {
        }

        overlayPathList.clear();
        // Returns full asset paths built from the folder name, for example
        // "others/<folder>/a.png", so they can be opened directly.
        imagePaths = listAssetFiles("others"+"/"+folderNames[0]);
        for (String imgePath : imagePaths) {
            overlayPathList.add("assets://" + imgePath);
        }


        overlayAdapter = new TextImageAdapter(this, overlayPathList, imageLoader);
        overlayAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(overlayAdapter);

        // The folder is created if it is missing so that listFiles below has a directory to read.
        File overlayFolder = new File(getFilesDir() + "/others" + "/" + folderNames[0]);
        if (!overlayFolder.exists()) {
            overlayFolder.mkdirs();
        }


        // These entries are appended after the adapter has been attached to the list.
        File files[] = overlayFolder.listFiles();
        for (File file : files) {
            overlayPathList.add("file://" + file.getAbsolutePath());
        }
    }

    @Override
    public void onItemClick(int position, View view, String path, boolean isSelectable) {
        DeviceUtil.overlayBitmap = loadAssetBitmap(this, imagePaths[position]);
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Opens the asset in try-with-resources so the stream is closed. It returns null when the
     * stream cannot be decoded or opened, and it also stores the decoded result in
     * DeviceUtil.assetBitmap.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        try (InputStream istr = assetManager.open(path)) {
            bitmap = BitmapFactory.decodeStream(istr);
            DeviceUtil.assetBitmap = bitmap;

            if (bitmap == null) {
                Log.e("null", "null");
            }
        } catch (IOException e) {
            // handle exception
        }
        return bitmap;
    }

    /**
     * Rewrites each entry in place from a bare name to "path/name" and also keeps the array in
     * subPaths.
     */
    private String[] listAssetFiles(String path) {
        String[] list;
        try {
            list = getAssets().list(path);
        } catch (IOException ex) {
            ex.printStackTrace();
            list = null;
        }
        for (int i = 0; i < list.length; i++) {
            list[i]=path + "/" + list[i];
        }
        subPaths=list;
        return list;
    }


    /**
     * RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888 and drops alpha. Images
     * fade in over 400 ms, and the weak-reference memory cache lets cached bitmaps be reclaimed.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_overlay_);

        initImageLoader();

        initOverlayList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }








}
