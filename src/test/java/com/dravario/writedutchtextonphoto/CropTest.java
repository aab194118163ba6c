/*
 * Feeds Crop_Activity a two-colour PNG through DeviceUtil.selectedImageUri and checks what it
 * saves and where it goes next. Opened with isFromMain, it starts EditorActivity and finishes.
 * Opened without that extra, it sets RESULT_OK and finishes. In both cases the saved picture is
 * read back from the path that selectedImageUri holds afterwards. The colours on either side of
 * the red/blue split show which part of the source survived the scaling and framing. A missing or
 * null pick must end in a toast and a finish, with nothing started.
 */
package com.dravario.writedutchtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import util.DeviceUtil;

/** Crop_Activity scales the picked picture, frames it at 4:5 and saves the framed part or the whole. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Before
    public void reset() {
        TestSupport.resetAppState();
    }

    /** A picture red left of split and blue from there on, picked as the image to crop. */
    private static void pick(int width, int height, int split) throws IOException {
        // Filled blue first; the red rectangle then covers x 0 up to split over the full height.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, split, height, red);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the red and blue come back exactly when compared.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DeviceUtil.selectedImageUri = Uri.fromFile(file);
    }

    private static Crop_Activity openFromMain() {
        // isFromMain selects the path that opens the editor instead of returning a result.
        return Robolectric.buildActivity(Crop_Activity.class, new Intent().putExtra("isFromMain", true)).setup().get();
    }

    /** The picture the crop handed on through DeviceUtil.selectedImageUri, and the editor opened on it. */
    private static Bitmap handedToEditor(Crop_Activity crop) {
        // Consumes the started intent, so it must be the editor and nothing else.
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        // Decoded by path, so selectedImageUri must name a file once the crop is done.
        return BitmapFactory.decodeFile(DeviceUtil.selectedImageUri.getPath());
    }

    @Test
    public void doneSavesTheFramedPartAndOpensTheEditor() throws Exception {
        // 1500 x 1000 is shown at 750 x 500, red up to x 500; the 4:5 frame is the centred 400 x 500 (x 175 to 575).
        pick(1500, 1000, 1000);
        Crop_Activity crop = openFromMain();
        TestSupport.click(crop.findViewById(R.id.done));

        Bitmap saved = handedToEditor(crop);
        // Red ends at x 500 on screen, which is x 325 inside a frame starting at 175, so x 320 is
        // red and x 330 is blue.
        assertEquals(400, saved.getWidth());
        assertEquals(500, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(0, 250));
        assertEquals(Color.RED, saved.getPixel(320, 250));
        assertEquals(Color.BLUE, saved.getPixel(330, 250));
        assertEquals(Color.BLUE, saved.getPixel(399, 499));
    }

    @Test
    public void skipSavesTheWholePictureEnlargedToLongerSide750() throws Exception {
        // A 300 x 600 picture that is red on its left half.
        pick(300, 600, 150);
        Crop_Activity crop = openFromMain();
        TestSupport.click(crop.findViewById(R.id.skip));

        Bitmap saved = handedToEditor(crop);
        // The longer side, 600, scales by 1.25 to 750, so the width 300 becomes 375.
        assertEquals(375, saved.getWidth());
        assertEquals(750, saved.getHeight());
        // Skip keeps the whole picture, so both the red left edge and the blue far corner remain.
        assertEquals(Color.RED, saved.getPixel(0, 0));
        assertEquals(Color.BLUE, saved.getPixel(374, 749));
    }

    @Test
    public void skipFromTheEditorHandsBackTheWholePicture() throws Exception {
        pick(300, 600, 150);
        // No isFromMain extra, so the crop answers with a result instead of opening the editor.
        Crop_Activity crop = Robolectric.buildActivity(Crop_Activity.class).setup().get();
        TestSupport.click(crop.findViewById(R.id.skip));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // The handed-back file has the same 375 width as a skip from main.
        assertEquals(375, BitmapFactory.decodeFile(DeviceUtil.selectedImageUri.getPath()).getWidth());
    }

    @Test
    public void anUnreadablePictureSaysSoAndCloses() {
        // The picked file is gone.
        DeviceUtil.selectedImageUri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png"));
        Crop_Activity crop = openFromMain();
        assertTrue(crop.isFinishing());
        assertEquals("Image loading fail!", ShadowToast.getTextOfLatestToast());
        // A failed load must start no editor.
        assertNull(shadowOf(crop).getNextStartedActivity());

        // No picked file, and no camera picture either.
        DeviceUtil.selectedImageUri = null;
        // Cleared so the second check cannot pass on the toast from the first.
        ShadowToast.reset();
        crop = openFromMain();
        assertTrue(crop.isFinishing());
        assertEquals("Image loading fail!", ShadowToast.getTextOfLatestToast());
    }
}
