/*
 * Exercises FontText_Activity on its own: each test builds a fresh activity, presses its views
 * through TestSupport.click or raw touch events, runs the main looper, and checks both the
 * EditText and the static fields of FontText_Activity that hold the chosen colours, typeface,
 * style, size, alpha and shadow. The tests cover the in-app keyboard with its repeating delete key
 * and the choice between it and the system keyboard, stored in default preferences. They also
 * cover voice input through VoiceRecognitionActivity, preset and downloaded fonts, the colour,
 * gradient and shadow controls, and confirming or cancelling. Timed behaviour is stepped with
 * idleFor, so each delay is checked to the millisecond.
 */
package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** FontText_Activity, the text editor, with its keyboard, voice input, fonts, colours and bars. */
@RunWith(RobolectricTestRunner.class)
public class FontTextTest extends ServedTest {
    private FontText_Activity activity;
    private EditText edit;

    @Before
    public void reset() {
        activity = Robolectric.buildActivity(FontText_Activity.class).setup().get();
        // Idling after setup runs work the activity posted while starting, so views and lists are
        // ready before the first key.
        shadowOf(getMainLooper()).idle();
        edit = activity.findViewById(R.id.edit);
    }

    private void key(int id) {
        TestSupport.click(activity.findViewById(id));
    }

    private String keyText(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is placed at the view's centre so it lands inside its bounds; down and up are
        // sent by separate calls so a test can let time pass between them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Taps the colour swatch at position in a colour list, once the list has laid its rows out. */
    private void tapColor(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Rows are bound lazily, so the looper runs until a child exists at position; otherwise
        // getChildAt returns null.
        TestSupport.idleUntil(() -> list.getChildCount() > position);
        TestSupport.click(list.getChildAt(position).findViewById(R.id.color_Iv));
    }

    @Test
    public void inAppKeyboardTypesShiftsSwitchesToSymbolsDeletesAndHides() {
        key(R.id.xH);
        // xChange toggles case; the xQ key label shows the state, upper case after the first press
        // and lower case after the second.
        key(R.id.xChange);
        assertEquals("Q", keyText(R.id.xQ));
        key(R.id.xI);
        key(R.id.xSpace);
        key(R.id.xChange);
        assertEquals("q", keyText(R.id.xQ));
        key(R.id.xJ);
        // xNum switches to symbols: xQ then reads "0", xNum itself reads "Abc", and the case key
        // is hidden because it has no use there.
        key(R.id.xNum);
        assertEquals("0", keyText(R.id.xQ));
        assertEquals("Abc", keyText(R.id.xNum));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.xChange).getVisibility());
        key(R.id.xW);
        key(R.id.xNum);
        // Back from the symbols the keys come up in upper case.
        assertEquals("Q", keyText(R.id.xQ));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xChange).getVisibility());
        key(R.id.xS5);
        // The keys typed h, shift, I, space, shift, j, then on the symbol page xW and after it
        // xS5, giving "hI j1,".
        assertEquals("hI j1,", edit.getText().toString());

        // The delete key deletes once on touch, again after 400 ms, then every 100 ms until released.
        View back = activity.findViewById(R.id.xBack);
        // The down touch deletes the "," at once; the next deletion comes at 400 ms and then one
        // every 100 ms, so 200 ms more remove " j" in two steps.
        touch(back, MotionEvent.ACTION_DOWN);
        assertEquals("hI j1", edit.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(399));
        assertEquals("hI j1", edit.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("hI j", edit.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("hI", edit.getText().toString());
        touch(back, MotionEvent.ACTION_UP);
        // After the up touch a full second passes with no more deletions, which shows the repeat
        // was stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("hI", edit.getText().toString());

        key(R.id.xDone);
        // xDone hides the keys, and a touch on the text shows them again while the in-app keyboard
        // is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.xKeyBoard).getVisibility());
        touch(edit, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xKeyBoard).getVisibility());
    }

    @Test
    public void keyboardDialogSwitchesToTheSystemKeyboardAndRemembersIt() {
        key(R.id.KeyChangePress_Iv);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 checked means the in-app keyboard is the starting choice.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        shadowOf(getMainLooper()).idle();
        // The default passed to getBoolean is the opposite of the expected value, so the assertion
        // only holds if the choice was actually written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eng_filipino_flag", true));
        assertEquals(View.GONE, activity.findViewById(R.id.xKeyBoard).getVisibility());

        // The next editor opens on the system keyboard: touching the text no longer shows the keys.
        activity = Robolectric.buildActivity(FontText_Activity.class).setup().get();
        touch(activity.findViewById(R.id.edit), MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, activity.findViewById(R.id.xKeyBoard).getVisibility());
        key(R.id.KeyChangePress_Iv);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        shadowOf(getMainLooper()).idle();
        // Picking item 1 writes true again, and the in-app keys then come back on touch within the
        // same activity.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eng_filipino_flag", false));
        touch(activity.findViewById(R.id.edit), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xKeyBoard).getVisibility());
    }

    @Test
    public void microphoneTextReplacesTheText() {
        edit.setText("old");
        // The recognizer is not visible to a package query (Android 11+ package visibility); its start still reaches it.
        key(R.id.btnMice);
        ShadowActivity.IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VoiceRecognitionActivity.class.getName(), voice.intent.getComponent().getClassName());
        // The language extra "nl_BE" is passed to VoiceRecognitionActivity, which forwards it as
        // RecognizerIntent.EXTRA_LANGUAGE.
        assertEquals("nl_BE", voice.intent.getStringExtra("SpeechLng"));

        VoiceRecognitionActivity listening = Robolectric.buildActivity(VoiceRecognitionActivity.class, voice.intent).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(listening).getNextStartedActivityForResult();
        assertEquals("nl_BE", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two hypotheses come back; only the first, "goede morgen", ends up in the text, replacing
        // "old".
        shadowOf(listening).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("goede morgen", "goeie morgen"))));
        assertTrue(listening.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(listening).getResultCode());

        // FontText_Activity gets RESULT_OK with null data, so the spoken text reaches it by other
        // means than the result intent.
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("goede morgen", edit.getText().toString());
    }

    @Test
    public void voiceInputWithoutARecognizerSaysSoAndCancels() {
        // checkActivities(true) makes Robolectric refuse to start an activity that no installed
        // component resolves, so the recognizer cannot be found.
        shadowOf(activity.getApplication()).checkActivities(true);
        VoiceRecognitionActivity listening = Robolectric.buildActivity(VoiceRecognitionActivity.class,
                new Intent().putExtra("SpeechLng", "nl_BE")).setup().get();
        assertTrue(listening.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(listening).getResultCode());
        assertEquals("Speech recognition is not available", ShadowToast.getTextOfLatestToast());
        // voiceText is left empty, so a later result carries no stale speech.
        assertEquals("", FontText_Activity.voiceText);
    }

    @Test
    public void presetFontsAndStylesApply() {
        Typeface last = edit.getTypeface();
        for (int id : new int[]{R.id.fonts_1, R.id.fonts_2, R.id.fonts_3, R.id.fonts_4, R.id.fonts_5, R.id.fonts_6}) {
            key(id);
            // Each preset must give a typeface different from the one before it, and the same
            // object must be both on the text and in currentTypeface.
            assertNotSame(last, FontText_Activity.currentTypeface);
            assertSame(FontText_Activity.currentTypeface, edit.getTypeface());
            last = FontText_Activity.currentTypeface;
        }
        int[] buttons = {R.id.ImgBold, R.id.ImgItalic, R.id.ImgBoldItalic, R.id.ImgNone};
        int[] styles = {Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.NORMAL};
        for (int i = 0; i < buttons.length; i++) {
            key(buttons[i]);
            assertEquals(styles[i], FontText_Activity.textStyle);
            // The plain style sets no typeface at all: the default one.
            assertEquals(styles[i], edit.getTypeface() == null ? Typeface.NORMAL : edit.getTypeface().getStyle());
            assertSame(edit.getTypeface(), FontText_Activity.currentTypeface);
        }
    }

    @Test
    public void sizeAlphaAndShadowRadiusBars() {
        ((SeekBar) activity.findViewById(R.id.SizeSeek)).setProgress(40);
        assertEquals(40, FontText_Activity.textSize);
        // The size bar sets the size in sp, so the EditText reports 40 times scaledDensity in
        // pixels.
        assertEquals(40 * activity.getResources().getDisplayMetrics().scaledDensity, edit.getTextSize(), 0.01);
        ((SeekBar) activity.findViewById(R.id.multine_seek)).setProgress(102);
        assertEquals(102, FontText_Activity.textAlpha);
        // The alpha bar runs over 0..255, so 102 becomes a view alpha of 102/255 = 0.4.
        assertEquals(0.4f, edit.getAlpha(), 0.001);
        SeekBar radius = activity.findViewById(R.id.Reduase_seek);
        // Progress 30 on the radius bar yields a shadow radius of 25, both in the static field and
        // on the text.
        radius.setProgress(30);
        assertEquals(25, FontText_Activity.shadowRadius);
        assertEquals(25, edit.getShadowRadius(), 0);
    }

    /** Each bar maps bands of ten (the upper edge inclusive) to an offset; 191..210 share one. */
    @Test
    public void shadowDirectionBarsMapBandsToOffsets() {
        SeekBar up = activity.findViewById(R.id.UpShadow_seek);
        SeekBar down = activity.findViewById(R.id.DownShadow_Seek);
        // Rows are {progress, dx, dy}. On the up bar 11..20 gives (0, -10), and 21..30 gives (1,
        // -9) with dx rising by one each band up to (9, -1) at 110. At 111 dx jumps to -10, and
        // 191..210 share (-2, -9) before 220 gives (-1, -10).
        int[][] upCases = {{5, 10, 0}, {10, 10, 0}, {11, 0, -10}, {20, 0, -10}, {21, 1, -9}, {100, 8, -2},
                {110, 9, -1}, {111, -10, -1}, {190, -3, -8}, {191, -2, -9}, {200, -2, -9}, {201, -2, -9}, {220, -1, -10}};
        // The down bar follows the same dx bands with dy mirrored to positive, except that its
        // lowest band gives (0, 0) where the up bar gives (10, 0).
        int[][] downCases = {{5, 0, 0}, {11, 0, 10}, {21, 1, 9}, {110, 9, 1}, {111, -10, 1}, {190, -3, 8},
                {195, -2, 9}, {201, -2, 9}, {220, -1, 10}};
        for (int[][] cases : new int[][][]{upCases, downCases}) {
            SeekBar bar = cases == upCases ? up : down;
            for (int[] c : cases) {
                bar.setProgress(c[0]);
                String at = (bar == up ? "up " : "down ") + c[0];
                assertEquals(at, c[1], FontText_Activity.shadowDx);
                assertEquals(at, c[2], FontText_Activity.shadowDy);
                // Both the static fields and the EditText's shadow are checked, so a bar that
                // updated only one of them would fail.
                assertEquals(at, c[1], edit.getShadowDx(), 0);
                assertEquals(at, c[2], edit.getShadowDy(), 0);
            }
        }
    }

    @Test
    public void colourListSetsTextOrShadowColour() {
        key(R.id.Color_Iv);
        // The colour button opens the colour panel, whose swatch 5 then sets the start colour and
        // the text colour together.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Color_Linear).getVisibility());
        tapColor(R.id.ColorRecyclerView, 5);
        assertEquals(0xFFF44336, FontText_Activity.gradientStartColor);
        assertEquals(0xFFF44336, edit.getCurrentTextColor());

        key(R.id.ShadowColor_Iv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Shadow_Linear).getVisibility());
        tapColor(R.id.shadowRecyclerView, 11);
        assertEquals(0xFF2196F3, FontText_Activity.shadowColor);
        assertEquals(0xFF2196F3, edit.getShadowColor());
        // A shadow swatch leaves the text's start colour as it was, so the two lists write
        // separate fields.
        assertEquals(0xFFF44336, FontText_Activity.gradientStartColor);
    }

    @Test
    public void gradientBoxColoursTheChosenTarget() {
        key(R.id.Color_Iv);
        View start = activity.findViewById(R.id.img1);
        View end = activity.findViewById(R.id.img2);
        // Checking the gradient box shows the start and end targets and puts a shader on the text
        // paint.
        TestSupport.click(activity.findViewById(R.id.Mutilne_cb));
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, end.getVisibility());
        assertNotNull(edit.getPaint().getShader());

        // The start target is active by default, so swatch 5 goes to the start colour before any
        // target is tapped.
        tapColor(R.id.ColorRecyclerView, 5);
        TestSupport.click(end);
        tapColor(R.id.ColorRecyclerView, 11);
        assertEquals(0xFFF44336, FontText_Activity.gradientStartColor);
        assertEquals(0xFF2196F3, FontText_Activity.gradientEndColor);
        // Tapping img1 sends swatch 15 to the start colour while the end colour keeps the value
        // from swatch 11.
        TestSupport.click(start);
        tapColor(R.id.ColorRecyclerView, 15);
        assertEquals(0xFF4CAF50, FontText_Activity.gradientStartColor);
        assertEquals(0xFF2196F3, FontText_Activity.gradientEndColor);

        TestSupport.click(activity.findViewById(R.id.Mutilne_cb));
        assertEquals(View.GONE, start.getVisibility());
        // Unchecking hides the targets and removes the shader, so the text is drawn in a plain
        // colour again.
        assertNull(edit.getPaint().getShader());
    }

    @Test
    public void fontsButtonDownloadsTheServersFontsAndATapAppliesOne() {
        key(R.id.Fontstyle_Iv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Fonts_Linear).getVisibility());
        RecyclerView fonts = activity.findViewById(R.id.RecyclerFonts);
        // The font list fills from the server's two fonts, and the looper runs until both rows are
        // bound.
        TestSupport.idleUntil(() -> fonts.getChildCount() == 2);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog is dismissed at 100, after both .ttf files have been saved under
        // files/Fonts.
        assertFalse(progress.isShowing());
        assertEquals(100, progress.getProgress());
        File dir = new File(activity.getFilesDir(), "Fonts");
        assertTrue(new File(dir, "DejaVuSans-Bold.ttf").isFile());
        assertTrue(new File(dir, "DejaVuSerif-Italic.ttf").isFile());

        TestSupport.click(fonts.getChildAt(1));
        shadowOf(getMainLooper()).idle();
        assertNotNull(FontText_Activity.currentTypeface);
        assertSame(FontText_Activity.currentTypeface, edit.getTypeface());
        TextView second = fonts.getChildAt(1).findViewById(R.id.txtFonts);
        TextView first = fonts.getChildAt(0).findViewById(R.id.txtFonts);
        // The tapped row is highlighted with white text and a background, while the other row
        // stays black with no background.
        assertEquals(Color.WHITE, second.getCurrentTextColor());
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertNotNull(fonts.getChildAt(1).findViewById(R.id.rlItemMain).getBackground());
        assertNull(fonts.getChildAt(0).findViewById(R.id.rlItemMain).getBackground());
    }

    @Test
    public void aFontThatFailsToDownloadSaysSoAndKeepsTheTypeface() {
        key(R.id.Fontstyle_Iv);
        RecyclerView fonts = TestSupport.items(activity.findViewById(R.id.RecyclerFonts), 2);
        // The second URL is replaced by one the server cannot serve, and onItemClick is then
        // called directly for that row.
        activity.fontUrls.set(1, "http://fonts.example/fonts/Missing.ttf");
        Typeface before = edit.getTypeface();
        // A font view whose file is not there yet downloads it first (FontDownloadTask).
        activity.onItemClick(1, fonts.getChildAt(1).findViewById(R.id.imgFonts), null, false);
        // The looper runs until the failure toast appears.
        TestSupport.idleUntil(() -> "Downloading fail!".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download currentTypeface stays null, the text keeps its typeface, and
        // no partial file is left behind.
        assertNull(FontText_Activity.currentTypeface);
        assertSame(before, edit.getTypeface());
        assertFalse(new File(activity.getFilesDir(), "Fonts/Missing.ttf").exists());
    }

    @Test
    public void confirmNeedsTextAndCancelCancels() {
        TestSupport.click(activity.findViewById(R.id.Correct_Iv));
        // Confirming with empty text only shows a toast and leaves the activity open.
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        edit.setText("Hallo");
        TestSupport.click(activity.findViewById(R.id.Correct_Iv));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A second activity is built so that cancel is checked on one that has not already
        // finished.
        FontText_Activity other = Robolectric.buildActivity(FontText_Activity.class).setup().get();
        TestSupport.click(other.findViewById(R.id.Cancel_Iv));
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }
}
