/*
 * Drives EditorActivity's panels one per test, on an editor opened fresh before each. The helpers
 * read views by id, pull the Bitmap out of an ImageView (or null), decode the served file behind a
 * URL path from ContentServer.ROOT, list the category names shown after idling, and tap a SeekBar
 * at a fraction of its track. The tests cover backgrounds and their search, stickers and their
 * transparency, served and bundled overlays, frames, the colour tint, and a new photo taken from
 * the camera or the gallery through Crop_Activity. Most steps wait with TestSupport.idleUntil,
 * because images arrive after asynchronous loads.
 */
package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.imagesticker.StickerImageView;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.ColorPalette;
import util.DeviceUtil;

/** EditorActivity's panels, fed by the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends ServedTest {
    private static final int PHOTO = Color.BLUE;
    /**
     * Replaced before each test, so no panel state carries over.
     */
    private EditorActivity editor;

    @Before
    public void open() throws Exception {
        editor = TestSupport.openEditor();
    }

    /**
     * Generic so that callers get the view type they ask for without a cast.
     */
    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private static Bitmap bitmapOf(ImageView view) {
        // Null both while nothing is laid and when the drawable is not a bitmap, which lets
        // idleUntil wait for a load or a removal.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static Bitmap served(String path) {
        // Resolves the served URL path under the api.example host folder, so loaded images can be
        // compared with the source file pixel for pixel.
        return BitmapFactory.decodeFile(ContentServer.ROOT.resolve("api.example/" + path).toString());
    }

    private static List<String> names(RecyclerView categories) {
        // Idled first so that pending adapter updates are laid out. Only the children currently
        // laid out are read.
        shadowOf(getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            names.add(((TextView) categories.getChildAt(i).findViewById(R.id.txtCategoryName)).getText().toString());
        }
        return names;
    }

    /** Touches the bar at that fraction of its track, as a finger would. */
    private static void touch(SeekBar bar, float fraction) {
        // The x position is the left padding plus the fraction of the inner track. With width 200,
        // padding 10 on each side and 0.25, that is 10 + 45 = 55.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point make a tap rather than a
        // drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // Idled so that listener effects posted by the bar have run before the caller checks them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensOnBackgroundsAndABackgroundReplacesThePhoto() {
        // The editor opens on the picked 80-pixel-wide blue photo.
        Bitmap photo = bitmapOf(view(R.id.ZoomableImageView));
        assertEquals(80, photo.getWidth());
        assertEquals(PHOTO, photo.getPixel(40, 50));
        // The background panel is the one open at start; the category panel is hidden.
        assertEquals(View.VISIBLE, view(R.id.linearBKGCategiory).getVisibility());
        assertEquals(View.GONE, view(R.id.linearCategiory).getVisibility());

        // "love_quotes" and "nature-scenes", fetched at once; the first one's two images load.
        RecyclerView categories = view(R.id.recycleBKGCategory);
        assertEquals(List.of("Love quotes", "Nature scenes"), names(categories));
        RecyclerView images = TestSupport.items(view(R.id.recyclerviewBKG), 2);

        // The second category, Nature scenes, has three images.
        TestSupport.tap(categories, 1, R.id.llbkgLatest);
        TestSupport.items(images, 3);
        // The third image is sand.png, which replaces the photo once loaded.
        TestSupport.tap(images, 2, R.id.ImgBkg);
        ImageView background = view(R.id.ivPhotoImage);
        TestSupport.idleUntil(() -> bitmapOf(background) != null);
        assertTrue(bitmapOf(background).sameAs(served("writeall/background/nature-scenes/sand.png")));
        assertEquals(View.VISIBLE, background.getVisibility());
        // The photo view becomes INVISIBLE, not GONE, when a background is laid.
        assertEquals(View.INVISIBLE, view(R.id.ZoomableImageView).getVisibility());
        // Only the background laid carries the selection mark.
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, images.getChildAt(i).findViewById(R.id.ImgSelected).getVisibility());
        }
    }

    @Test
    public void backgroundSearchNarrowsTheCategoriesByName() {
        RecyclerView categories = view(R.id.recycleBKGCategory);
        // The first category's images are in before the search narrows the list they are cached in.
        RecyclerView images = TestSupport.items(view(R.id.recyclerviewBKG), 2);
        TestSupport.click(view(R.id.btnBKGSearch));
        assertEquals(View.VISIBLE, view(R.id.LinForBKGSearch).getVisibility());
        EditText search = view(R.id.inputBKGSearch);

        // Upper case still matches, so the match ignores case.
        search.setText("SCENES");
        assertEquals(List.of("Nature scenes"), names(categories));
        // The space is matched literally: "e s" occurs in "Nature scenes" but not in "Love
        // quotes".
        search.setText("e s");
        assertEquals(List.of("Nature scenes"), names(categories));
        // The text is matched as one piece, so words that do not appear together in a name match
        // nothing.
        search.setText("quotes new");
        assertEquals(List.of(), names(categories));
        // Empty text shows every category again.
        search.setText("");
        assertEquals(List.of("Love quotes", "Nature scenes"), names(categories));

        // A tap on a narrowed list opens the category shown there.
        search.setText("nature");
        // Index 0 of the narrowed list is Nature scenes, whose three images load.
        TestSupport.tap(categories, 0, R.id.llbkgLatest);
        TestSupport.items(images, 3);

        TestSupport.click(view(R.id.btnBKGSClose));
        assertEquals(View.GONE, view(R.id.LinForBKGSearch).getVisibility());
        // Closing the search restores the full category list.
        assertEquals(List.of("Love quotes", "Nature scenes"), names(categories));
    }

    @Test
    public void aStickerTapAddsItAndTheTransparencyBarFadesIt() {
        SeekBar transparency = view(R.id.TransparencySeek);
        // Moving the bar before any sticker is placed only shows a toast.
        touch(transparency, 0.5f);
        assertEquals("please Pick the sticker!!", ShadowToast.getTextOfLatestToast());

        TestSupport.click(view(R.id.Linsticker));
        // The sticker panel replaces the background panel.
        assertEquals(View.VISIBLE, view(R.id.linearCategiory).getVisibility());
        assertEquals(View.GONE, view(R.id.linearBKGCategiory).getVisibility());
        RecyclerView categories = TestSupport.items(view(R.id.recycleCategory), 2);
        assertEquals(List.of("Cool colours", "Warm colours"), names(categories));
        RecyclerView stickers = TestSupport.items(view(R.id.recyclerviewStickers), 3);

        TestSupport.click(view(R.id.btnSearch));
        ((EditText) view(R.id.inputSearch)).setText("WARM");
        assertEquals(List.of("Warm colours"), names(categories));
        TestSupport.tap(categories, 0, R.id.llLatest);
        TestSupport.items(stickers, 2);
        TestSupport.click(view(R.id.btnSClose));
        // Closing the sticker search restores both categories.
        assertEquals(List.of("Cool colours", "Warm colours"), names(categories));

        TestSupport.tap(stickers, 0, R.id.ImgSticker);
        TestSupport.idleUntil(() -> StickerImageView.stickers.size() == 1);
        // Placing a sticker shows the transparency bar.
        assertEquals(View.VISIBLE, view(R.id.RelTransparencySeek).getVisibility());
        StickerImageView layer = view(R.id.sticker_Imageview);
        Bitmap before = TestSupport.render(layer);
        int x = layer.getWidth() / 2;
        int y = layer.getHeight() / 2;
        // The centre pixel is the sticker's opaque colour before any fade.
        assertEquals(0xFFDC1428, before.getPixel(x, y));

        touch(transparency, 0.25f);
        int alpha = transparency.getProgress();
        // A quarter of the track gives a progress between 40 and 90.
        assertTrue(alpha > 40 && alpha < 90);
        // The rendered centre pixel's alpha equals the bar's progress, within 1.
        assertEquals(alpha, Color.alpha(TestSupport.render(layer).getPixel(x, y)), 1);
    }


    @Test
    public void overlayPanelLaysTheMaskedOverlayAtTheBarsAlphaAndNoneRemovesIt() {
        TestSupport.click(view(R.id.Linoverlay));
        // The overlay list panel opens.
        assertEquals(View.VISIBLE, view(R.id.listLightMask).getVisibility());
        RecyclerView overlays = TestSupport.items(view(R.id.LstLightMask), 3);
        ImageView overlay = view(R.id.ivOverlay);
        SeekBar opacity = view(R.id.SBLightOpecity);

        // Item 1 is the first served overlay; mask.png is clear at the edges and opaque in the middle.
        TestSupport.tap(overlays, 1, R.id.ImgLightMask);
        TestSupport.idleUntil(() -> bitmapOf(overlay) != null);
        Bitmap gold = served("writeall/overlay/overlay_gold.png");
        // Inside the mask the gold overlay's pixel comes through unchanged.
        assertEquals(gold.getPixel(100, 125), bitmapOf(overlay).getPixel(100, 125));
        // At the corner the mask makes the overlay fully clear.
        assertEquals(0, Color.alpha(bitmapOf(overlay).getPixel(0, 0)));
        // Before the bar is touched the overlay is laid at alpha 128.
        assertEquals(128, overlay.getImageAlpha());

        touch(opacity, 0.75f);
        int alpha = opacity.getProgress();
        // Three quarters of the track gives a progress between 170 and 210.
        assertTrue(alpha > 170 && alpha < 210);
        assertEquals(alpha, overlay.getImageAlpha());
        TestSupport.tap(overlays, 2, R.id.ImgLightMask);
        Bitmap teal = served("writeall/overlay/overlay_teal.png");
        TestSupport.idleUntil(() -> bitmapOf(overlay).getPixel(100, 125) == teal.getPixel(100, 125));
        // Switching to the teal overlay keeps the alpha chosen on the bar.
        assertEquals(alpha, overlay.getImageAlpha());

        TestSupport.tap(overlays, 0, R.id.ImgLightMask);
        // Item 0 removes the overlay, leaving no bitmap.
        TestSupport.idleUntil(() -> bitmapOf(overlay) == null);
    }

    @Test
    public void overlayIconLaysABundledOverlay() throws Exception {
        TestSupport.click(view(R.id.overlay));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Overlay_Activity.class.getName(), request.intent.getComponent().getClassName());
        // The overlay icon opens Overlay_Activity for a result with request code 7.
        assertEquals(7, request.requestCode);

        // The picker is built from the very intent the editor started.
        Overlay_Activity picker = Robolectric.buildActivity(Overlay_Activity.class, request.intent).setup().get();
        RecyclerView grid = TestSupport.items(picker.findViewById(R.id.Mainrecycler), 3);
        TestSupport.tap(grid, 1, R.id.Image_recycler);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        Bitmap expected = BitmapFactory.decodeStream(picker.getAssets().open("others/overlay/overlay_2.png"));
        // The chosen asset is handed over through DeviceUtil.overlayBitmap, not through the result
        // intent.
        assertTrue(DeviceUtil.overlayBitmap.sameAs(expected));

        // The result carries no data, so the editor has to take the overlay from
        // DeviceUtil.overlayBitmap.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(bitmapOf(view(R.id.ivOverlay)).sameAs(expected));
    }

    @Test
    public void framePanelLaysAFrameAndNoneClearsIt() {
        TestSupport.click(view(R.id.LinFram));
        assertEquals(View.VISIBLE, view(R.id.listFrame).getVisibility());
        RecyclerView frames = TestSupport.items(view(R.id.LstFrame), 3);
        ImageView frame = view(R.id.ivFrame);

        // A first frame is laid before the second, so the selection mark must move off item 1.
        TestSupport.tap(frames, 1, R.id.ImgFrame);
        TestSupport.idleUntil(() -> bitmapOf(frame) != null);
        TestSupport.tap(frames, 2, R.id.ImgFrame);
        TestSupport.idleUntil(() -> bitmapOf(frame).sameAs(served("frames/black/frame_thin.png")));
        // Only the frame laid carries the selection mark.
        for (int i = 0; i < 3; i++) {
            // Unselected frames hide their mark as INVISIBLE, unlike the GONE used for
            // backgrounds.
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE,
                    frames.getChildAt(i).findViewById(R.id.ImgSelected).getVisibility());
        }

        TestSupport.tap(frames, 0, R.id.ImgFrame);
        TestSupport.idleUntil(() -> bitmapOf(frame) == null);
        // None clears the bitmap but keeps the frame view VISIBLE.
        assertEquals(View.VISIBLE, frame.getVisibility());
    }

    @Test
    public void colourEffectTintsThePhotoAndTheBackground() {
        TestSupport.click(view(R.id.LinColorEffect));
        assertEquals(View.VISIBLE, view(R.id.LinColordraw).getVisibility());
        // The colour list holds every palette colour.
        RecyclerView colours = TestSupport.items(view(R.id.ColorRecyclerView), ColorPalette.getColors().size());

        TestSupport.tap(colours, 5, R.id.drawcolor_Iv);
        // The sixth palette colour is multiplied over both the photo and the background view.
        PorterDuffColorFilter tint = new PorterDuffColorFilter(ColorPalette.getColors().get(5), PorterDuff.Mode.MULTIPLY);
        assertEquals(tint, ((ImageView) view(R.id.ZoomableImageView)).getColorFilter());
        assertEquals(tint, ((ImageView) view(R.id.ivPhotoImage)).getColorFilter());
    }

    @Test
    public void addPhotoTakesAGalleryPictureThroughTheCrop() throws Exception {
        // Both grants come before the taps, so the camera and gallery flows run with permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DeviceUtil.getStoragePermissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSupport.click(view(R.id.BtnAddPhoto));
        // Add photo reveals the camera and gallery choices.
        assertEquals(View.VISIBLE, view(R.id.btnECamera).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnEGallary).getVisibility());

        // The camera shoots into a new MediaStore entry, which goes to the crop.
        TestSupport.click(view(R.id.btnECamera));
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The Uri the camera is asked to write into.
        Uri shot = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(Crop_Activity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // After the camera result the crop is started, and the picked Uri is the camera's output
        // Uri.
        assertEquals(shot, DeviceUtil.selectedImageUri);

        TestSupport.click(view(R.id.btnEGallary));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 500 x 500 green picture stands as the gallery choice.
        File picked = TestSupport.writePng(new File(editor.getFilesDir(), "gallery.png"), 500, 500, Color.GREEN);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(getMainLooper()).idle();

        ShadowActivity.IntentForResult cropRequest = shadowOf(editor).getNextStartedActivityForResult();
        Crop_Activity crop = Robolectric.buildActivity(Crop_Activity.class, cropRequest.intent).setup().get();
        TestSupport.click(crop.findViewById(R.id.done));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // The crop's own result intent is passed back to the editor unchanged.
        shadowOf(editor).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        shadowOf(getMainLooper()).idle();

        // 500 x 500 is shown at 750 x 750; its 4:5 frame is 600 x 750.
        Bitmap shown = bitmapOf(view(R.id.ZoomableImageView));
        assertEquals(600, shown.getWidth());
        assertEquals(750, shown.getHeight());
        // The centre of the cropped photo is green, from the gallery picture.
        assertEquals(Color.GREEN, shown.getPixel(300, 375));
        // The new photo view is visible again.
        assertEquals(View.VISIBLE, view(R.id.ZoomableImageView).getVisibility());
    }
}
