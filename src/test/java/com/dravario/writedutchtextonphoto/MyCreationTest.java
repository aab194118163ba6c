/*
 * Tests My creations against PNG files written into the app's creation folder, which reset() looks
 * up after clearing the static state. launchWithGrid waits until the grid has laid out cells, and
 * cell maps an adapter position to its child view, so the tests can tap the image, share and
 * delete buttons in a given cell. Starts are read from the Robolectric activity shadow: the
 * preview opened by a tap, the chooser opened by share, the restart after the last delete, and the
 * capture, pick, permission and settings intents behind the new-photo dialog. StartIfNeededShadow
 * records the grid's tap as a normal start, and MediaStoreStandIn answers the id lookups and
 * deletes made for the delete test.
 */
package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import util.DeviceUtil;

/** The creations grid (PNG filter, order, open, delete, share) and a new photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyCreationTest.StartIfNeededShadow.class)
public class MyCreationTest {
    /**
     * Robolectric's system service starts nothing for startActivityIfNeeded, which the grid's tap
     * uses; here it starts the activity for result, as the system does when it is not on top.
     */
    @Implements(Activity.class)
    public static class StartIfNeededShadow extends ShadowActivity {
        /**
         * Replaces startActivityIfNeeded for every Activity under this test class.
         */
        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
            // Routing through startActivityForResult makes the shadow record the intent, so
            // getNextStartedActivity sees the preview, and a result can later be delivered under
            // that request code.
            realActivity.startActivityForResult(intent, requestCode, options);
            // True tells the caller the activity was started.
            return true;
        }
    }

    /**
     * The app's creation folder for the test application; each test writes its PNGs here.
     */
    private File folder;

    @Before
    public void reset() {
        // This class does not extend ServedTest, so it clears the app's static hand-overs itself
        // and no content server runs for it.
        TestSupport.resetAppState();
        folder = new File(DeviceUtil.getCreationFolder(RuntimeEnvironment.getApplication()));
    }

    private MyCreation_Activity launchWithGrid() {
        MyCreation_Activity activity = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        GridView grid = activity.findViewById(R.id.MyCreationGrid_gd);
        // The grid is filled off the main thread; waiting for at least one child makes sure cell()
        // can find views.
        TestSupport.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);
        return activity;
    }

    /** The grid's cell showing the given position (the grid lays out every cell it has room for). */
    private static View cell(MyCreation_Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.MyCreationGrid_gd);
        // Child views exist only for laid-out cells, so the adapter position is shifted by the
        // first visible one; for example, position 1 with first visible 0 is child 1.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void listsPngsNewestNameFirstShowsThemAndOpensPreviewAndShares() throws Exception {
        TestSupport.writePng(new File(folder, "img_100.png"), 8, 8, Color.RED);
        File middle = TestSupport.writePng(new File(folder, "img_200.png"), 8, 8, Color.GREEN);
        File newest = TestSupport.writePng(new File(folder, "img_300.png"), 8, 8, Color.BLUE);
        TestSupport.writePng(new File(folder, "img_400.jpg"), 8, 8, Color.BLACK);
        // Neither the .jpg nor the upper-case .PNG is expected in the list, so the count below is
        // 3.
        TestSupport.writePng(new File(folder, "img_500.PNG"), 8, 8, Color.BLACK);

        MyCreation_Activity activity = launchWithGrid();
        GridView grid = activity.findViewById(R.id.MyCreationGrid_gd);
        assertEquals(View.GONE, activity.findViewById(R.id.TempLinear).getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        // Order is by name, descending: img_300, img_200, img_100.
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), new File(folder, "img_100.png").getPath()),
                Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1), grid.getAdapter().getItem(2)));

        // Universal Image Loader shows each file in its cell.
        ImageView image = cell(activity, 0).findViewById(R.id.rowimage_Iv);
        // The image loader decodes on another thread, so this waits until the cell holds a bitmap
        // before a pixel is read.
        TestSupport.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre pixel of cell 0 is checked because the whole file is one colour.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // A tap opens the preview at that image; its RESULT_OK after a delete reloads the list.
        TestSupport.click(cell(activity, 1).findViewById(R.id.rowimage_Iv));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreationPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(middle.getPath(), preview.getStringExtra("imgPath"));
        // The file is removed on disk before the preview's result arrives, so the reload that this
        // result starts sees two files and img_200 moves to the first position.
        assertTrue(newest.delete());
        // RESULT_OK with no data is enough to trigger the reload.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, null);
        // The reload is asynchronous, so the test polls for the new count.
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals(middle.getPath(), grid.getAdapter().getItem(0));

        // Share sends the file through a chooser.
        TestSupport.click(cell(activity, 0).findViewById(R.id.btnshare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its stream is the file Uri of
        // the tapped cell.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(middle), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesFileAndCellAndTheLastRestartsEmpty() throws Exception {
        File older = TestSupport.writePng(new File(folder, "img_1.png"), 8, 8, Color.RED);
        File newer = TestSupport.writePng(new File(folder, "img_2.png"), 8, 8, Color.GREEN);
        // Registers the provider under the media store authority, so the app's lookups and deletes
        // reach it; add gives img_1 id 1 and img_2 id 2.
        TestSupport.MediaStoreStandIn store = TestSupport.MediaStoreStandIn.install();
        store.add(older);
        store.add(newer);
        MyCreation_Activity activity = launchWithGrid();
        GridView grid = activity.findViewById(R.id.MyCreationGrid_gd);

        // "No" keeps the photo.
        TestSupport.click(cell(activity, 0).findViewById(R.id.btndelete));
        // The confirmation is the latest alert dialog; its message is checked word for word.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this Photo?", shadowOf(ask).getMessage().toString());
        // Declining leaves the file, the row and the grid as they were.
        TestSupport.click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(newer.exists());
        assertEquals(2, grid.getAdapter().getCount());

        // Cell 0 still shows img_2, because nothing was deleted above.
        TestSupport.click(cell(activity, 0).findViewById(R.id.btndelete));
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(newer.exists());
        // The provider's delete sets the deleted path's entry to null, so the path is no longer
        // found.
        assertFalse(store.paths.contains(newer.getPath()));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(older.getPath(), grid.getAdapter().getItem(0));
        assertEquals("Delete Successfully..", ShadowToast.getTextOfLatestToast());
        // With one photo left, the screen stays open and only the grid shrinks.
        assertFalse(activity.isFinishing());

        // The last one restarts the screen, which now shows the placeholder.
        TestSupport.click(cell(activity, 0).findViewById(R.id.btndelete));
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(older.exists());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreation_Activity.class.getName(), restart.getComponent().getClassName());
        // The restarted screen finds an empty folder, so it shows the placeholder and hides the
        // grid.
        Activity empty = Robolectric.buildActivity(MyCreation_Activity.class, restart).setup().get();
        TestSupport.idleUntil(() -> empty.findViewById(R.id.TempLinear).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.MyCreationGrid_gd).getVisibility());
    }

    /**
     * Taps Create and returns the dialog it opened, asserting that it is showing so callers can
     * tap its buttons.
     */
    private static Dialog openSourceDialog(MyCreation_Activity activity) {
        TestSupport.click(activity.findViewById(R.id.Create));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void cameraWithPermissionCapturesIntoMediaStoreAndOpensCrop() {
        // With CAMERA already granted, the camera tap starts the capture directly and no
        // permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyCreation_Activity activity = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        Dialog dialog = openSourceDialog(activity);
        TestSupport.click(dialog.findViewById(R.id.Camera_Iv));
        // Picking a source closes the dialog.
        assertFalse(dialog.isShowing());

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The photo is written to a new media store entry, not to a file path.
        assertTrue(output.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // The result has no data; the test then expects the app to use the EXTRA_OUTPUT Uri it
        // sent, as the check on selectedImageUri shows.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Crop_Activity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("isFromMain", false));
        // The crop screen reads the image from this static field, not from its intent.
        assertEquals(output, DeviceUtil.selectedImageUri);
    }

    @Test
    public void galleryPickOpensCropAndACancelledPickStays() {
        // With the storage permissions granted, the gallery tap starts the pick directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DeviceUtil.getStoragePermissions());
        MyCreation_Activity activity = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        TestSupport.click(openSourceDialog(activity).findViewById(R.id.Gallery_Iv));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        // A cancelled pick starts nothing and leaves selectedImageUri at the null set by reset().
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertNull(DeviceUtil.selectedImageUri);

        TestSupport.click(openSourceDialog(activity).findViewById(R.id.Gallery_Iv));
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // Only checked to be passed on unchanged to selectedImageUri.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(getMainLooper()).idle();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Crop_Activity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("isFromMain", false));
        assertEquals(picked, DeviceUtil.selectedImageUri);
    }

    @Test
    public void refusedCameraPermissionOpensSettingsAndCancelCloses() {
        // CAMERA is not granted here, so the camera tap first starts a permission request, which
        // Robolectric records as an activity started for result.
        MyCreation_Activity activity = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        Dialog dialog = openSourceDialog(activity);
        TestSupport.click(dialog.findViewById(R.id.Camera_Iv));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Answering the request with these extras reports CAMERA as denied.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(getMainLooper()).idle();

        // The settings screen opens instead of the camera.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app by a package: Uri.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Nothing else was started for result, so no camera capture followed the denial.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The source dialog is closed even though no photo source was opened.
        assertFalse(dialog.isShowing());

        dialog = openSourceDialog(activity);
        // Cancel only closes the dialog.
        TestSupport.click(dialog.findViewById(R.id.Cancel_Iv));
        assertFalse(dialog.isShowing());
    }
}
