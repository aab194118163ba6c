/*
 * Drives the photo editor end to end under Robolectric. A click on the editor's text entry starts
 * FontText_Activity for a result, and the test builds that activity from the captured intent. It
 * then sets the words, font, gradient and bars, confirms, and hands RESULT_OK back to the editor,
 * which then holds one TextSticker in the static StickerView.stickers list. The result is
 * delivered with no data intent, and the checks read FontText_Activity's static fields alongside
 * the sticker. Drawing the sticker into a bitmap shows that the gradient and italic style reach
 * the pixels. A touch on the sticker's centre reopens the text editor with request code 4, which
 * edits that same sticker in place.
 */
package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.stickers.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import textsticker.TextSticker;

/** The editor's text panel, FontText_Activity's result as a text sticker, its edit, and the Color and Typeface buttons. */
@RunWith(RobolectricTestRunner.class)
public class EditorTextTest extends ServedTest {
    /**
     * The Material swatches at positions 5, 11 and 15 of the colour list; the tests tap those
     * positions and expect these values back.
     */
    private static final int RED = 0xFFF44336, BLUE = 0xFF2196F3, GREEN = 0xFF4CAF50;
    private EditorActivity editor;

    @Before
    public void openEditor() throws Exception {
        // A fresh editor for every test, so the queue of started activities begins empty and
        // request codes can be read in order.
        editor = TestSupport.openEditor();
    }

    /** Opens FontText_Activity from the editor's request as the system would, and returns it built. */
    private FontText_Activity openTextEditor(ShadowActivity.IntentForResult request) {
        // Guards that the captured intent targets the text editor before building it; a wrong
        // component would otherwise build an activity from an unrelated intent.
        assertEquals(FontText_Activity.class.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(FontText_Activity.class, request.intent).setup().get();
    }

    private static void tapColor(Activity text, int position) {
        RecyclerView list = text.findViewById(R.id.ColorRecyclerView);
        // The RecyclerView binds rows lazily, so the looper is run until a child exists at
        // position; without this getChildAt(position) returns null.
        TestSupport.idleUntil(() -> list.getChildCount() > position);
        TestSupport.click(list.getChildAt(position).findViewById(R.id.color_Iv));
    }

    /** Writes a text in red to blue with the gradient box, confirms, and hands the result to the editor. */
    private TextSticker addGradientText(String words) {
        TestSupport.click(editor.findViewById(R.id.Lintext));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 3 marks a new text, as opposed to 4 for editing an existing sticker.
        assertEquals(3, request.requestCode);
        FontText_Activity text = openTextEditor(request);
        // editText is static, so the words are set on the one field the built activity shares.
        FontText_Activity.editText.setText(words);
        TestSupport.click(text.findViewById(R.id.ImgItalic));
        TestSupport.click(text.findViewById(R.id.fonts_1));
        // Opens the colour panel, turns on the gradient box, and taps swatch 5 while the start
        // target is active; img2 then routes swatch 11 to the end colour.
        TestSupport.click(text.findViewById(R.id.Color_Iv));
        TestSupport.click(text.findViewById(R.id.Mutilne_cb));
        tapColor(text, 5);
        TestSupport.click(text.findViewById(R.id.img2));
        tapColor(text, 11);
        ((SeekBar) text.findViewById(R.id.SizeSeek)).setProgress(40);
        ((SeekBar) text.findViewById(R.id.multine_seek)).setProgress(200);
        ((SeekBar) text.findViewById(R.id.UpShadow_seek)).setProgress(25);
        // Confirming finishes the text editor with RESULT_OK, which the next line checks before
        // the result is passed on.
        TestSupport.click(text.findViewById(R.id.Correct_Iv));
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        // The editor is given RESULT_OK with null data; idling lets posted work finish so the
        // sticker is in the list when it is counted.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, StickerView.stickers.size());
        return (TextSticker) StickerView.stickers.get(0);
    }

    private static Bitmap render(TextSticker sticker) {
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The topmost or bottommost pixel of the text's gradient colours (the grey shadow left aside). */
    private static int edgeColour(Bitmap bitmap, boolean top) {
        // Rows are scanned from the top down or from the bottom up, and each row left to right, so
        // the first match is the outermost coloured pixel.
        for (int i = 0; i < bitmap.getHeight(); i++) {
            int y = top ? i : bitmap.getHeight() - 1 - i;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // A pixel counts when it is mostly opaque and its red and blue differ by more than
                // 60, which leaves out the grey shadow whose channels are close. RED has red 0xF4
                // (244) and blue 0x36 (54), a difference of 190, so it passes.
                if (Color.alpha(c) > 100 && Math.abs(Color.red(c) - Color.blue(c)) > 60) {
                    return c;
                }
            }
        }
        // With no matching pixel it returns 0, whose red and blue are equal, so either gradient
        // assertion then fails.
        return 0;
    }

    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag; idling
        // afterwards runs what the tap posted, such as the start of the text editor.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void textComesBackAsAStickerAndATapOnItEditsIt() {
        TextSticker sticker = addGradientText("Goedemorgen Amsterdam");
        Typeface chosen = FontText_Activity.currentTypeface;
        assertEquals("Goedemorgen Amsterdam", sticker.getText());
        // On as many lines as the text box showed, the gradient red at the top and blue at the bottom.
        int lines = FontText_Activity.editText.getLineCount();
        // More than one line, because size 40 wraps the two words in the text box.
        assertTrue(lines > 1);
        assertTrue(sticker.getHeight() >= lines * FontText_Activity.editText.getLineHeight());
        Bitmap drawn = render(sticker);
        int top = edgeColour(drawn, true), bottom = edgeColour(drawn, false);
        assertTrue(Integer.toHexString(top), Color.red(top) > Color.blue(top));
        assertTrue(Integer.toHexString(bottom), Color.blue(bottom) > Color.red(bottom));
        assertSame(chosen, sticker.getTypeface());
        assertTrue(sticker.isMulti());
        assertEquals(RED, sticker.getTextColor());
        assertEquals(BLUE, sticker.getSecondColor());
        assertEquals(200, sticker.getTextAlpha());
        assertEquals(40, sticker.getTextSize(), 0);
        // UpShadow_seek at 25 falls in the band 21..30, which FontTextTest maps to offsets (1,
        // -9).
        assertEquals(1, sticker.getOffsetX());
        assertEquals(-9, sticker.getOffsetY());
        // The italic style reaches the drawing: drawn upright it looks different.
        Bitmap italic = render(sticker);
        // Drawn upright the bitmap must differ from the italic one; the italic style is put back
        // so the sticker keeps what was entered for the edit below.
        sticker.applyTextStyle(Typeface.NORMAL);
        assertFalse(italic.sameAs(render(sticker)));
        sticker.applyTextStyle(Typeface.ITALIC);
        // Adding a text clicks the overlay icon, which offers the bundled overlays.
        ShadowActivity.IntentForResult overlays = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Overlay_Activity.class.getName(), overlays.intent.getComponent().getClassName());
        assertEquals(7, overlays.requestCode);

        // A tap on the selected sticker reopens the text editor with its text and gradient.
        StickerView layer = editor.findViewById(R.id.sticker_view);
        float[] centre = sticker.getCentre();
        // The sticker is still selected after being added, so a tap at its centre edits it instead
        // of selecting it.
        tap(layer, centre[0], centre[1]);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(4, request.requestCode);
        assertEquals("Goedemorgen Amsterdam", request.intent.getStringExtra("Msg"));
        FontText_Activity text = openTextEditor(request);
        assertEquals("Goedemorgen Amsterdam", FontText_Activity.editText.getText().toString());
        // The delete key works at once on the reopened text.
        TestSupport.click(text.findViewById(R.id.xBack));
        assertEquals("Goedemorgen Amsterda", FontText_Activity.editText.getText().toString());
        // The gradient box comes back checked and the text back in its start colour, so the
        // reopened editor restores the sticker's settings.
        assertTrue(FontText_Activity.gradientCheckBox.isChecked());
        assertEquals(RED, FontText_Activity.editText.getCurrentTextColor());

        FontText_Activity.editText.setText("Hallo wereld");
        TestSupport.click(text.findViewById(R.id.Color_Iv));
        // Unchecking the gradient box makes swatch 15 a plain text colour, so the sticker below is
        // no longer multi-coloured.
        TestSupport.click(text.findViewById(R.id.Mutilne_cb));
        tapColor(text, 15);
        TestSupport.click(text.findViewById(R.id.Correct_Iv));
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();

        assertEquals(1, StickerView.stickers.size());
        // The edit updates the existing sticker object instead of adding a second one.
        assertSame(sticker, StickerView.stickers.get(0));
        assertEquals("Hallo wereld", sticker.getText());
        assertFalse(sticker.isMulti());
        assertEquals(GREEN, sticker.getTextColor());
        assertEquals(40, sticker.getTextSize(), 0);
        assertEquals(200, sticker.getTextAlpha());
        assertSame(chosen, sticker.getTypeface());
    }

    @Test
    public void colorAndTypefaceButtonsPushTheCurrentColourAndTypeface() {
        // The statics are set by hand after the sticker exists, so each button is seen to copy
        // their current values onto the selected sticker.
        TextSticker sticker = addGradientText("Hallo");
        Typeface serif = Typeface.SERIF;
        FontText_Activity.gradientStartColor = GREEN;
        FontText_Activity.gradientEndColor = Color.YELLOW;
        FontText_Activity.currentTypeface = serif;

        // The Typeface button takes the colour and typeface but leaves the second colour.
        TestSupport.click(editor.findViewById(R.id.Typeface));
        assertEquals(GREEN, sticker.getTextColor());
        assertSame(serif, sticker.getTypeface());
        // BLUE is still the second colour from when the sticker was made, so the Typeface button
        // left it alone.
        assertEquals(BLUE, sticker.getSecondColor());

        FontText_Activity.gradientStartColor = Color.MAGENTA;
        FontText_Activity.currentTypeface = Typeface.MONOSPACE;
        TestSupport.click(editor.findViewById(R.id.Color));
        assertEquals(Color.MAGENTA, sticker.getTextColor());
        assertSame(Typeface.MONOSPACE, sticker.getTypeface());
        // The Color button also copies gradientEndColor, here YELLOW, to the second colour, while
        // the text itself is untouched.
        assertEquals(Color.YELLOW, sticker.getSecondColor());
        assertEquals("Hallo", sticker.getText());
    }
}
