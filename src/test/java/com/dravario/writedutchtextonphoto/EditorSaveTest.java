/*
 * Exercises EditorActivity's Done and Back. After a sticker is placed, Done must write a PNG named
 * with the imagePrefix string and a millisecond time into the creations folder, start
 * CreationPreviewActivity with its path, and finish. The saved pixels must equal a render of the
 * canvas everywhere except within 3 pixels of the sticker's edges, where the selection border is
 * drawn on screen. When the creations folder is replaced by a file, Done must show a toast and
 * keep the editor and its sticker. Back asks first, and only the positive button leaves, with
 * nothing saved.
 */
package com.dravario.writedutchtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.imagesticker.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.DeviceUtil;

/** Done saves the edited picture in the creations folder and opens its preview; Back leaves unsaved. */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest extends ServedTest {
    /**
     * The photo's colour, expected just outside the sticker in the saved file.
     */
    private static final int PHOTO = Color.BLUE;
    @Test
    public void doneSavesTheEditedPictureWithoutBordersAndOpensItsPreview() throws Exception {
        EditorActivity editor = TestSupport.openEditor();
        TestSupport.click(editor.findViewById(R.id.Linsticker));
        RecyclerView stickers = TestSupport.items(editor.findViewById(R.id.recyclerviewStickers), 3);
        TestSupport.tap(stickers, 0, R.id.ImgSticker);
        // The sticker is added after a load, so the test waits for it before reading its corners.
        TestSupport.idleUntil(() -> StickerImageView.stickers.size() == 1);
        // The border is drawn over the sticker's left edge while it is selected.
        float[] corners = StickerImageView.stickers.get(0).getCorners();
        // Corners hold x,y pairs; entries 0,1 and 4,5 are used as opposite corners. This is one
        // pixel left of the left edge, on the photo.
        int left = (int) Math.floor(corners[0]) - 1;
        int middle = (int) ((corners[1] + corners[5]) / 2);
        int centre = (int) ((corners[0] + corners[4]) / 2);
        View canvas = editor.findViewById(R.id.flEditor);
        // Placing a sticker brings up the transparency bar; it is checked as visible so that
        // hiding it below has an effect to test.
        assertEquals(View.VISIBLE, EditorActivity.transparencyLayout.getVisibility());
        Bitmap shown = TestSupport.render(canvas);
        // The transparency bar hides: the canvas, its photo and its sticker stay as shown.
        TestSupport.click(editor.findViewById(R.id.Close_Transparency));
        // sameAs proves that hiding the bar leaves every canvas pixel as it was.
        assertTrue(TestSupport.render(canvas).sameAs(shown));

        // The two clock readings bracket the save, so the time in the file name must fall between
        // them.
        long before = System.currentTimeMillis();
        TestSupport.click(editor.findViewById(R.id.done));
        TestSupport.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        long after = System.currentTimeMillis();

        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(CreationPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        File saved = new File(preview.getStringExtra("imgPath"));
        assertEquals(new File(DeviceUtil.getCreationFolder(editor)), saved.getParentFile());
        // Pattern.quote makes any regex characters in the prefix match literally.
        Matcher name = Pattern.compile(Pattern.quote(editor.getString(R.string.imagePrefix)) + "(\\d+)\\.png").matcher(saved.getName());
        assertTrue(saved.getName(), name.matches());
        long time = Long.parseLong(name.group(1));
        assertTrue(time >= before && time <= after);

        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has the size of the canvas render.
        assertEquals(shown.getWidth(), picture.getWidth());
        assertEquals(shown.getHeight(), picture.getHeight());
        // The sticker's centre keeps its own colour in the file.
        assertEquals(0xFF143CDC, picture.getPixel(centre, middle));
        // Where the border was drawn on screen, the file shows the photo instead, so the border is
        // not saved.
        assertEquals(PHOTO, picture.getPixel(left, middle));
        // Away from the border the saved picture is the canvas as shown.
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                // Within 3 pixels of either vertical edge inside the y span widened by 3, or of
                // either horizontal edge inside the widened x span, the pixel is skipped.
                boolean nearBorder = Math.min(Math.abs(x - corners[0]), Math.abs(x - corners[4])) < 3 && y > corners[1] - 3 && y < corners[5] + 3
                        || Math.min(Math.abs(y - corners[1]), Math.abs(y - corners[5])) < 3 && x > corners[0] - 3 && x < corners[4] + 3;
                if (!nearBorder) {
                    assertEquals(x + "," + y, shown.getPixel(x, y), picture.getPixel(x, y));
                }
            }
        }
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsTheEdit() throws Exception {
        EditorActivity editor = TestSupport.openEditor();
        TestSupport.click(editor.findViewById(R.id.Linsticker));
        TestSupport.tap(TestSupport.items(editor.findViewById(R.id.recyclerviewStickers), 3), 0, R.id.ImgSticker);
        TestSupport.idleUntil(() -> StickerImageView.stickers.size() == 1);
        // The creations folder is a file, so no picture can be made in it.
        File folder = new File(DeviceUtil.getCreationFolder(editor));
        // delete only succeeds on an empty folder; thanks to &&, createNewFile runs only after it
        // does.
        assertTrue(folder.delete() && folder.createNewFile());

        TestSupport.click(editor.findViewById(R.id.done));
        // The save finishes off the main thread's current step, so the test waits for the toast
        // rather than reading it at once.
        TestSupport.idleUntil(() -> "Saving fail!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(editor).peekNextStartedActivity());
        assertFalse(editor.isFinishing());
        // A failed save keeps the sticker that was placed.
        assertEquals(1, StickerImageView.stickers.size());
    }

    @Test
    public void backAsksAndYesLeavesWithoutSaving() throws Exception {
        EditorActivity editor = TestSupport.openEditor();
        TestSupport.click(editor.findViewById(R.id.back));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure, You want to go back without saving?", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog and keeps the editor open.
        TestSupport.click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(editor.isFinishing());

        TestSupport.click(editor.findViewById(R.id.back));
        // The positive button finishes the editor.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(editor.isFinishing());
        File[] saved = new File(DeviceUtil.getCreationFolder(editor)).listFiles();
        // Leaving through Back left the creations folder empty.
        assertEquals(0, saved.length);
    }
}
