/*
 * Drives CreationPreviewActivity over real PNG files in the creations folder. Each file is
 * registered with TestSupport.MediaStoreStandIn and given a distinct modified time, so the page
 * order is fixed. Helpers open the preview at an intent position, read the colour the share
 * chooser would send through the app's content provider, and answer the delete request as the
 * system would. The tests follow a delete from the click, through the recorded MediaStore request
 * and the activity result, to the page and result code that follow. They also cover a refused
 * request and deleting down to the last file.
 */
package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;

import util.DeviceUtil;

/**
 * The preview pages through the creations newest first, shares the page shown, and on
 * Android 11+ deletes through the system's MediaStore delete request.
 */
@RunWith(RobolectricTestRunner.class)
public class CreationPreviewTest {
    /**
     * The app's creations folder, resolved fresh after each reset.
     */
    private File folder;
    /**
     * Records the paths added and the delete requests received; a file's media id comes from its
     * position in paths.
     */
    private TestSupport.MediaStoreStandIn store;

    @Before
    public void reset() {
        TestSupport.resetAppState();
        folder = new File(DeviceUtil.getCreationFolder(RuntimeEnvironment.getApplication()));
        // Installed after the reset, so every file that creation() adds is known to this store.
        store = TestSupport.MediaStoreStandIn.install();
    }

    /** A creation saved at the given time, known to the media store. */
    private File creation(String name, int color, long time) throws Exception {
        // A 6 x 6 single-colour picture, so any one pixel tells which creation a page or share
        // refers to.
        File file = TestSupport.writePng(new File(folder, name), 6, 6, color);
        // setLastModified reports failure by returning false; an unset time would break the
        // newest-first order the tests depend on.
        assertTrue(file.setLastModified(time));
        store.add(file);
        return file;
    }

    private static CreationPreviewActivity open(int position) {
        // The position extra chooses the page the pager opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationPreviewActivity.class)
                .putExtra("position", position);
        return Robolectric.buildActivity(CreationPreviewActivity.class, intent).setup().get();
    }

    /** The colour of the file that share sends for the page shown, read through its content Uri. */
    private static int sharedColor(CreationPreviewActivity preview) throws Exception {
        TestSupport.click(preview.findViewById(R.id.ImgShare));
        // getNextStartedActivity consumes the intent, so each call reads the chooser started by
        // its own click.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // An app that takes image/* is offered the share.
        assertTrue(new IntentFilter(Intent.ACTION_SEND, "image/*").match(preview.getContentResolver(), send, false, "share") >= 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream must go through the app's own provider, whose authority is the package name
        // plus ".provider".
        assertEquals(preview.getPackageName() + ".provider", stream.getAuthority());
        try (InputStream in = preview.getContentResolver().openInputStream(stream)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The picture is one colour throughout, so pixel 0,0 identifies the file.
            return bitmap.getPixel(0, 0);
        }
    }

    /** The system confirms (or not) the delete request the app sent. */
    private static void answerDeleteRequest(CreationPreviewActivity preview, int resultCode) {
        // The last IntentSender request is the delete confirmation; its own request code is fed
        // back so the activity recognises the answer.
        ShadowActivity.IntentSenderRequest request = shadowOf(preview).getLastIntentSenderRequest();
        shadowOf(preview).callOnActivityResult(request.requestCode, resultCode, null);
        // Idled so that the page removal or finish triggered by the result has taken place before
        // the asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pagesNewestFirstFromThePositionSharesAndDeletesThroughMediaStore() throws Exception {
        // By time the pages are b (blue), c (green), a (red), so position 1 is c.
        creation("a.png", Color.RED, 1_000_000L);
        File middle = creation("c.png", Color.GREEN, 2_000_000L);
        creation("b.png", Color.BLUE, 3_000_000L);
        // d.jpg is written but never added to the store; if it were listed, its current modified
        // time would put it first and move page 1 off green.
        TestSupport.writePng(new File(folder, "d.jpg"), 6, 6, Color.BLACK);

        CreationPreviewActivity preview = open(1);
        ViewPager pager = preview.findViewById(R.id.vpFullImage);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.GREEN, sharedColor(preview));

        TestSupport.click(preview.findViewById(R.id.ImgDelete));
        // Ids are one-based positions in paths. c.png was added second, so the expected Uri ends
        // in 2.
        long id = store.paths.indexOf(middle.getPath()) + 1;
        // Exactly one Uri was requested, and only for the page shown.
        assertEquals(Collections.singletonList(ContentUris.withAppendedId(
                MediaStore.Images.Media.getContentUri("external"), id)), store.deleteRequested);
        answerDeleteRequest(preview, Activity.RESULT_OK);

        // After the delete the pages are b and a; the pager keeps index 1, which now shows a in
        // red.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertFalse(preview.isFinishing());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.RED, sharedColor(preview));
    }

    @Test
    public void refusedDeleteKeepsThePageAndTheLastImageDeletedClosesWithOk() throws Exception {
        creation("old.png", Color.RED, 1_000_000L);
        creation("new.png", Color.BLUE, 2_000_000L);
        // Pages are new (blue) then old (red); position 1 opens on the last page.
        CreationPreviewActivity preview = open(1);
        ViewPager pager = preview.findViewById(R.id.vpFullImage);

        TestSupport.click(preview.findViewById(R.id.ImgDelete));
        // A cancelled request is passed on as the result code and deletes nothing, so the red page
        // is still shown.
        answerDeleteRequest(preview, Activity.RESULT_CANCELED);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
        assertEquals(Color.RED, sharedColor(preview));

        // The last page deleted: the pager falls back to the page before it.
        TestSupport.click(preview.findViewById(R.id.ImgDelete));
        answerDeleteRequest(preview, Activity.RESULT_OK);
        // With only new.png left, index 0 is both the sole page and the one before the deleted
        // page.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.BLUE, sharedColor(preview));
        assertFalse(preview.isFinishing());

        TestSupport.click(preview.findViewById(R.id.ImgDelete));
        answerDeleteRequest(preview, Activity.RESULT_OK);
        // Deleting the only remaining creation finishes the preview with RESULT_OK.
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }
}
