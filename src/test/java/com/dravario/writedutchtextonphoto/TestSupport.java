package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.imagesticker.StickerImageView;
import com.dravario.writedutchtextonphoto.stickers.StickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import util.DeviceUtil;

/** What the tests share: waiting for background work, pictures to feed the app, and its static state. */
final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; the network and image loads run on other threads. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view as a user would, then lets the main looper run. */
    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A PNG of one colour, written to the file. */
    static File writePng(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the editor on a photo written here; it fetches the background categories (content server) on open. */
    static EditorActivity openEditor() throws IOException {
        File photo = writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 80, 100, Color.BLUE);
        DeviceUtil.selectedImageUri = Uri.fromFile(photo);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        RecyclerView categories = editor.findViewById(R.id.recycleBKGCategory);
        idleUntil(() -> categories.getChildCount() > 0);
        return editor;
    }

    /** The view as it draws itself. */
    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The list, once it shows that many items. */
    static RecyclerView items(RecyclerView list, int count) {
        idleUntil(() -> list.getChildCount() == count);
        return list;
    }

    /** Taps the view of that id in the list's item at that position. */
    static void tap(RecyclerView list, int position, int id) {
        click(list.getChildAt(position).findViewById(id));
    }

    /** The app keeps screens' hand-overs in static fields; each test starts from none. */
    static void resetAppState() {
        DeviceUtil.selectedImageUri = null;
        DeviceUtil.overlayBitmap = null;
        StickerView.stickers.clear();
        StickerImageView.stickers.clear();
        StickerView.showBorder = true;
        StickerImageView.showBorder = true;
        EditorActivity.textStickers.clear();
        EditorActivity.stickerStates.clear();
        FontText_Activity.gradientStartColor = Color.BLACK;
        FontText_Activity.gradientEndColor = Color.BLACK;
        FontText_Activity.shadowColor = Color.GRAY;
        FontText_Activity.shadowDx = 0;
        FontText_Activity.shadowDy = 0;
        FontText_Activity.shadowRadius = 1;
        FontText_Activity.textSize = 0;
        FontText_Activity.textAlpha = 255;
        FontText_Activity.isShadowMode = false;
        FontText_Activity.currentTypeface = null;
        FontText_Activity.textStyle = Typeface.NORMAL;
        FontText_Activity.voiceText = "";
        MainPoetry_Activity.selectedQuote = null;
    }

    /**
     * The system's media store as the app uses it, in place of Robolectric's fake one, which
     * refuses a delete by path and answers no delete request. Files added with add() have rows
     * (ids from 1); a query by _data gives a file's id, a delete by _data removes its row, and a
     * delete request answers with a PendingIntent to the system's confirmation screen and keeps
     * the Uris it was asked for.
     */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        final java.util.List<String> paths = new java.util.ArrayList<>();
        final java.util.List<Uri> deleteRequested = new java.util.ArrayList<>();

        static MediaStoreStandIn install() {
            return Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        }

        long add(File file) {
            paths.add(file.getPath());
            return paths.size();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.MediaColumns._ID});
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int index = paths.indexOf(args[0]);
            if (index >= 0) {
                paths.set(index, null);
            }
            return index >= 0 ? 1 : 0;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.content.ClipData clip = extras.getParcelable(android.provider.MediaStore.EXTRA_CLIP_DATA);
            for (int i = 0; i < clip.getItemCount(); i++) {
                deleteRequested.add(clip.getItemAt(i).getUri());
            }
            android.os.Bundle result = new android.os.Bundle();
            result.putParcelable(android.provider.MediaStore.EXTRA_RESULT, android.app.PendingIntent.getActivity(getContext(), 0,
                    new android.content.Intent(method), android.app.PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
