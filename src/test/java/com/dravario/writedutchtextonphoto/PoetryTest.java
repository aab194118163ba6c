/*
 * Tests the poetry screen, which lists quote categories, shows a category's quotes, and returns a
 * picked quote to the editor. row and rows idle the main looper first, so a click's change to the
 * RecyclerView is laid out before children are read, and they read laid-out children rather than
 * the adapter. One test goes from the editor to the poetry screen and back: a colour is picked in
 * the colour dialog, then a quote, and the quote has to come back as a text sticker. The others
 * cover category navigation, Back at the top level, the default colour, and the sentence casing
 * used by CategoryListAdapter.
 */
package com.dravario.writedutchtextonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.stickers.StickerView;

import app.adapter.CategoryListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import textsticker.TextSticker;

/** The poetry screen's categories and quotes, its colour dialog, and the quote as a text sticker in the editor. */
@RunWith(RobolectricTestRunner.class)
public class PoetryTest extends ServedTest {
    private static TextView row(Activity poetry, int position) {
        // The position is used as a child index, so it matches the adapter position only while the
        // list is scrolled to its first item.
        RecyclerView list = poetry.findViewById(R.id.RecyclerList);
        shadowOf(getMainLooper()).idle();
        return list.getChildAt(position).findViewById(R.id.txt);
    }

    private static int rows(Activity poetry) {
        // Counts laid-out children, which equals the number of items only while they all fit on
        // screen.
        shadowOf(getMainLooper()).idle();
        return ((RecyclerView) poetry.findViewById(R.id.RecyclerList)).getChildCount();
    }

    @Test
    public void aQuoteComesBackAsATextStickerInThePickedColour() throws Exception {
        // Opens the editor on a written photo, waiting until its background categories have loaded
        // from the content server.
        EditorActivity editor = TestSupport.openEditor();
        TestSupport.click(editor.findViewById(R.id.Linshayari));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MainPoetry_Activity.class.getName(), request.intent.getComponent().getClassName());
        // Request code 8 is the one the editor's result handling has to match.
        assertEquals(8, request.requestCode);
        // The poetry screen is built from the editor's own intent, as the system would start it.
        MainPoetry_Activity poetry = Robolectric.buildActivity(MainPoetry_Activity.class, request.intent).setup().get();

        TestSupport.click(poetry.findViewById(R.id.color));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The dialog's content root holds the colour grid as its first child; its first child is a
        // row of swatches.
        ViewGroup grid = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.click(((ViewGroup) grid.getChildAt(0)).getChildAt(5));
        assertFalse(picker.isShowing());
        // Choosing a swatch closes the dialog and stores its colour in the shared static field
        // that the editor later reads.
        assertEquals(0xFFF44336, FontText_Activity.gradientStartColor);

        // Row 1 is a category; clicking it replaces the list with that category's quotes.
        TestSupport.click(row(poetry, 1));
        String quote = row(poetry, 4).getText().toString();
        // Picking a quote finishes with RESULT_OK and keeps the quote in a static field for the
        // editor.
        TestSupport.click(row(poetry, 4));
        assertTrue(poetry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(poetry).getResultCode());
        assertEquals(quote, MainPoetry_Activity.getSelectedQuote());
        // The picked colour is kept rather than replaced by the default.
        assertEquals(0xFFF44336, FontText_Activity.gradientStartColor);

        // The result carries no data; the editor takes the quote from getSelectedQuote.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, StickerView.stickers.size());
        TextSticker sticker = (TextSticker) StickerView.stickers.get(0);
        assertEquals(quote, sticker.getText());
        // Wrapped at the screen's width, the quote lies on the photo shrunk little, if at all: readable.
        assertTrue(sticker.getWidth() <= editor.getResources().getDisplayMetrics().widthPixels);
        float[] corners = sticker.getCorners();
        // The on-photo span divided by the sticker's own width is its scale; for example, a
        // 500-pixel-wide sticker must span more than 400 pixels.
        assertTrue((corners[2] - corners[0]) / sticker.getWidth() > 0.8f);
        // The sticker starts black; the picked colour is applied only when the editor's Color
        // button is tapped.
        assertEquals(Color.BLACK, sticker.getTextColor());
        TestSupport.click(editor.findViewById(R.id.Color));
        assertEquals(0xFFF44336, sticker.getTextColor());
    }

    @Test
    public void categoriesOpenTheirQuotesAndBackReturns() {
        MainPoetry_Activity poetry = Robolectric.buildActivity(MainPoetry_Activity.class).setup().get();
        TextView title = poetry.findViewById(R.id.TextMain_Tv);
        // The top level shows ten categories, from Love to December.
        assertEquals(10, rows(poetry));
        assertEquals("Love", row(poetry, 0).getText().toString());
        assertEquals("December", row(poetry, 9).getText().toString());

        // Row 3 opens its quotes and puts the category name in the title.
        TestSupport.click(row(poetry, 3));
        assertEquals("Rain", title.getText().toString());
        assertEquals(12, rows(poetry));
        String last = row(poetry, 11).getText().toString();
        assertTrue(last, last.contains("regen"));

        // At the quote level, Back returns to the categories without finishing the screen.
        TestSupport.click(poetry.findViewById(R.id.Back_Iv));
        assertEquals("Categories", title.getText().toString());
        assertEquals(10, rows(poetry));
        assertFalse(poetry.isFinishing());

        // A quote picked without a colour gets the default colour.
        TestSupport.click(row(poetry, 9));
        assertEquals("December", title.getText().toString());
        TestSupport.click(row(poetry, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(poetry).getResultCode());
        assertTrue(MainPoetry_Activity.getSelectedQuote().startsWith("December een maand"));
        // resetAppState set the colour to black, so this value shows the poetry screen applied its
        // own default.
        assertEquals(0xffff000f, FontText_Activity.gradientStartColor);
    }

    @Test
    public void backFromTheCategoriesCancelsAndClearsTheQuote() {
        // A quote left from an earlier pick shows whether cancelling clears it.
        MainPoetry_Activity.selectedQuote = "an earlier quote";
        MainPoetry_Activity poetry = Robolectric.buildActivity(MainPoetry_Activity.class).setup().get();
        TestSupport.click(poetry.findViewById(R.id.Back_Iv));
        // Back at the top level finishes the screen with RESULT_CANCELED.
        assertTrue(poetry.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(poetry).getResultCode());
        assertEquals("", MainPoetry_Activity.getSelectedQuote());
    }

    @Test
    public void capitalizeSentences() {
        assertEquals("", CategoryListAdapter.capitalizeSentences(""));
        // Each sentence is lower-cased except its first letter; a letter after a ? or . is
        // capitalised.
        assertEquals("What? No.", CategoryListAdapter.capitalizeSentences("WHAT? no."));
        // Only the first letter is raised; the rest are lower-cased even without a stop.
        assertEquals("Love quotes", CategoryListAdapter.capitalizeSentences("love QUOTES"));
        // Spaces after a stop keep the capital waiting; a stop straight after one is a new start.
        assertEquals("Hi!   There. .So", CategoryListAdapter.capitalizeSentences("hi!   there. .so"));
    }
}
