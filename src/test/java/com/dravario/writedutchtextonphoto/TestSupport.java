package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;

import com.dravario.writedutchtextonphoto.imagesticker.StickerImageView;
import com.dravario.writedutchtextonphoto.stickers.StickerView;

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
    }
}
