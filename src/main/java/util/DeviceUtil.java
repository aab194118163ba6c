package util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dravario.writedutchtextonphoto.R;

import data.FontInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Shared state between the screens (the picked image and the bitmaps handed from one screen to
 * another) and the device helpers they use.
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    public static Uri selectedImageUri;
    public static Bitmap overlayBitmap;
    public static Bitmap assetBitmap;
    public static Bitmap selectedStickerBitmap;
    public static Bitmap backgroundBitmap;
    public static Bitmap frameBitmap;
    public static Bitmap loadedStickerBitmap;
    public static Bitmap pickedStickerBitmap;

    /**
     * Answer of a list fetch: the entries of the list, or a failure.
     */
    public interface FontListCallback {
        void onFailure();

        void onSuccess(ArrayList<FontInfo> list);
    }

    /**
     * Writes the bitmap as a PNG in the app's files directory and returns that file. The file is
     * reused, so each call replaces the previous image.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), "picked_image.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap: " + e);
        }
        return file;
    }

    /**
     * The permissions needed to read the user's pictures: READ_MEDIA_IMAGES from Android 13,
     * read and write external storage before.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * The folder the creations are saved in and listed from: Pictures/app_name, created on first
     * use. If it cannot be created, the Pictures folder itself.
     */
    public static String getCreationFolder(Context context) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File folder = new File(pictures, context.getString(R.string.app_name));
        if (!folder.exists() && !folder.mkdirs()) {
            return pictures.getAbsolutePath();
        }
        return folder.getAbsolutePath();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads are requested only while the device is online.
     */
    public static boolean canShowAds(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Fetches the JSON list at url off the main thread and answers on the main thread.
     */
    public static void fetchList(Context context, String url, FontListCallback callback) {
        fetchListWithDialog(context, url, null, callback);
    }

    /**
     * As fetchList, showing the dialog (when given) while the list loads and dismissing it before
     * the answer.
     */
    public static void fetchListWithDialog(Context context, String url, ProgressDialog dialog, FontListCallback callback) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<FontInfo> list = null;
            try {
                list = parseList(download(url));
            } catch (Exception e) {
                Log.e(TAG, "fetchList " + url + ": " + e);
            }
            ArrayList<FontInfo> result = list;
            mainHandler.post(() -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(result);
                }
            });
        }).start();
    }

    private static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static ArrayList<FontInfo> parseList(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        ArrayList<FontInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            list.add(new FontInfo(entry.getString("name"), entry.getString("url")));
        }
        return list;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The drawable's own bitmap when it has one, otherwise the drawable drawn at its intrinsic
     * size (1 x 1 when it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The image at its own size, kept only where the mask (stretched over it) is opaque.
     */
    public static Bitmap applyMask(Bitmap mask, Bitmap image) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, new Rect(0, 0, image.getWidth(), image.getHeight()), paint);
        return result;
    }

    /**
     * The picture as it is written out: an ARGB_8888 bitmap, copied when it has another format.
     */
    public static Bitmap processForSave(Bitmap bitmap) {
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
