/*
 * Lets the user enter text, either through an in-app key grid or the system keyboard, and style it
 * with a typeface, size, alpha, single color or two-color vertical gradient and a drop shadow,
 * then ends with RESULT_OK or RESULT_CANCELED. onCreate binds every view first and then wires the
 * click, seek-bar, gradient and font-list listeners, because each setup step reads views found in
 * bindViews. Colors arrive through the ColorAdapter callback in onItemClick. Typefaces come from
 * bundled assets, from a list that FontDownloader fetches into the app's Fonts folder, or from a
 * single FontDownloadTask. The chosen style is kept in public static fields, so it outlives the
 * activity and onCreate reapplies it when a "Msg" extra is present.
 */
package com.dravario.writedutchtextonphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import data.FontInfo;
import font.FontDownloader;
import font.FontItem;

import com.dravario.writedutchtextonphoto.keyboard.KeyboardButton;
import com.dravario.writedutchtextonphoto.keyboard.RepeatTouchListener;

import util.ColorPalette;
import util.DeviceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ColorAdapter;
import app.adapter.FontAdapter;
import app.adapter.ItemClickListener;

import ads.StartAppAds;

/**
 * Acts as its own listener in four roles: color and font picks from the adapters reach
 * onItemClick, key presses reach onClick, and the touch and focus callbacks are attached to
 * editText only while the in-app keyboard mode is on.
 */
public class FontText_Activity extends Activity implements
        ItemClickListener, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * In single-color mode this also holds the plain text color, because onItemClick writes the
     * picked color here and onCreate reapplies it with setTextColor.
     */
    public static int gradientStartColor = Color.BLACK;
    public static int gradientEndColor = Color.BLACK;
    /**
     * setShadowOffset and setShadowRadius each pass the other's last stored value together with
     * this color, so changing one shadow setting keeps the other two.
     */
    public static int shadowColor = Color.GRAY;
    public static int shadowDx, shadowDy;
    public static int textSize;
    /**
     * Ranges 0..255 like alphaSeek; the view alpha is this divided by 255, so 255 is fully opaque
     * and 0 is invisible.
     */
    public static int textAlpha = 255;
    /**
     * Decides whether a picked color goes to the shadow or to the text; colorImage clears it and
     * shadowColorImage sets it before the shared ColorAdapter is attached.
     */
    public static boolean isShadowMode = false;
    public static int shadowRadius = 1;
    /**
     * Static so that onItemClick and onCreate can read the gradient state; it holds the box from
     * the most recently bound instance.
     */
    public static CheckBox gradientCheckBox;
    /**
     * Updated by every typeface change (bundled asset, style button, downloaded file) and
     * reapplied in onCreate when text is passed in.
     */
    public static Typeface currentTypeface;
    public static int textStyle = Typeface.NORMAL;
    public static int textEffect;
    /**
     * Read in onActivityResult instead of the result intent when the voice screen returns
     * RESULT_OK.
     */
    public static String voiceText = "";
    public static String[] sampleTexts = {"Abc", "Abc", "Abc", "Abc", "Abc", "Abc"};

    // ---------- Views ----------
    public static EditText editText;
    private ImageView backImage, micImage, cancelImage, confirmImage;
    private LinearLayout fontsLayout, sizeLayout, colorLayout, shadowLayout, effectsLayout;
    private SeekBar sizeSeek, alphaSeek, shadowUpSeek, shadowDownSeek, shadowRadiusSeek;
    private RecyclerView shadowRecycler, colorRecycler, fontRecycler;
    private ImageView styleImage, colorImage, shadowColorImage, boldImage, keyChangeImage;
    private ImageView styleNoneImage, styleBoldImage, styleItalicImage, styleBoldItalicImage;
    private ImageView fontImage1, fontImage2, fontImage3, fontImage4, fontImage5, fontImage6;
    ColorAdapter colorAdapter;
    /**
     * Static so that the static hideKeyboardLayout can reach it; it refers to the layout of the
     * last instance that ran bindViews.
     */
    private static RelativeLayout keyboardTopLayout;
    private KeyboardButton languageButton;
    private TextView gradientStartLabel;
    private TextView gradientEndLabel;
    private Bitmap baseBitmap;
    private ImageButton gradientStartButton, gradientEndButton;
    /**
     * Shares the rules of keyboardTopLayout: set in bindViews, read by the static hide method.
     */
    private static RelativeLayout keyboardLayout;
    /**
     * True selects the in-app key grid in applyKeyboardMode, false leaves typing to the system
     * keyboard; loaded from and saved to preferences under the key "eng_filipino_flag".
     */
    boolean isEnglishKeyboard = true;
    Vibrator vibrator;
    String fontPath;
    /**
     * One entry per color in colorList; true means not selected, and onItemClick keeps at most one
     * entry false to mark the picked color.
     */
    List<Boolean> selectedFlags = new ArrayList<Boolean>();
    /**
     * Index i is the label and typed text of keyButtons[i]; the first 26 follow the q-w-e-r-t-y
     * order used in bindKeys, and the last two fill the extra keys 26 and 27.
     */
    private final String[] lowerKeys = {
            "q", "w", "e", "r", "t", "y", "u", "i", "o", "p",
            "a", "s", "d", "f", "g", "h", "j", "k", "l",
            "z", "x", "c", "v", "b", "n", "m", "@", "."
    };

    /**
     * Same 28 positions as lowerKeys, with different characters on the two extra keys.
     */
    private final String[] upperKeys = {
            "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
            "A", "S", "D", "F", "G", "H", "J", "K", "L",
            "Z", "X", "C", "V", "B", "N", "M",
            ",", "-"
    };
    /**
     * Must stay as long as lowerKeys, upperKeys and symbolKeys (28 each), because the show and set
     * methods index it with their lengths.
     */
    private final KeyboardButton[] keyButtons = new KeyboardButton[28]; // 28 buttons for English
    /**
     * onClick compares changeButton's tag with these two values to decide which letter case to
     * switch to next.
     */
    private String upperTag = "upper";
    private String lowerTag = "lower";
    private KeyboardButton spaceButton, doneButton, deleteButton, changeButton, numButton;
    private SharedPreferences prefs;
    /**
     * keyMargin is recomputed as screenWidth / 10 - 10 by each layout method; on a 1080-pixel-wide
     * screen it is 98.
     */
    private int screenWidth, keyMargin;
    /**
     * Gates appendKey and deleteLastChar; onFocusChange sets it when editText gains focus, and
     * onClick sets it before appending.
     */
    private boolean keyboardActive = false;
    private FontAdapter fontAdapter;
    private ProgressDialog progressDialog;
    /**
     * Replaced by the list from ColorPalette in bindViews; a position from ColorAdapter indexes
     * this list and selectedFlags alike.
     */
    private List<Integer> colorList = new ArrayList<Integer>();
    int selectedFontIndex = 0;

    /**
     * Sent to the voice screen as the "SpeechLng" extra.
     */
    String speechLanguage = "nl_BE"; // Default Dutch
    /**
     * Starts true, so a color picked in gradient mode before either gradient button is tapped
     * changes the start color.
     */
    protected boolean gradientStartTarget = true;
    protected boolean gradientEndTarget;
    // ---------- Data ----------
    private ArrayList<FontItem> fontItems = new ArrayList<>();
    /**
     * Filled in onSuccess of loadFonts; onItemClick for R.id.imgFonts uses the clicked position as
     * an index into this list.
     */
    ArrayList<String> fontUrls = new ArrayList<String>();
    ArrayList<String> fontNames = new ArrayList<String>();
    /**
     * Sum of the advertised content lengths, rebuilt by FontDownloadTask before it downloads, used
     * as the divisor for its percentage.
     */
    int totalBytes = 0;
    /**
     * 1 while the in-app keyboard is shown and 0 after it is hidden; onBackPressed hides the
     * keyboard first when it is 1.
     */
    static int keyboardVisible = 1;

    /**
     * Appends the view's tag rather than its label, so what gets typed follows the last set*Tags
     * call; nothing is typed until keyboardActive is set.
     */
    private void appendKey(View v) {
        if (keyboardActive) {
            String key = (String) v.getTag();
            if (key != null) editText.append(key);
        }
    }

    /**
     * Changes labels only; setUpperCaseTags must follow so typing matches. It also makes
     * changeButton visible again after the symbol page hid it and tags it upperTag, so the next
     * shift press goes to lower case.
     */
    private void showUpperCaseKeys() {
        changeButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < upperKeys.length; i++) {
            keyButtons[i].setText(upperKeys[i]);
            changeButton.setTag(upperTag);
            numButton.setText("12#");
        }
    }

    /**
     * Tags numButton "num" so its next press opens the symbol page in onClick.
     */
    private void setUpperCaseTags() {
        for (int i = 0; i < upperKeys.length; i++) {
            keyButtons[i].setTag(upperKeys[i]);
            numButton.setTag("num");
        }
    }

    /**
     * Leaves numButton tagged "12#", which neither branch in onClick matches; setLowerCaseTags,
     * called right after, replaces that tag with "num", so the two must stay in this order.
     */
    private void showLowerCaseKeys() {
        changeButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < lowerKeys.length; i++) {
            keyButtons[i].setText(lowerKeys[i]);
            numButton.setTag("12#");
        }
    }

    /**
     * Tags changeButton lowerTag, so the next shift press in onClick switches to upper case.
     */
    private void setLowerCaseTags() {
        for (int i = 0; i < lowerKeys.length; i++) {
            keyButtons[i].setTag(lowerKeys[i]);
            changeButton.setTag(lowerTag);
            numButton.setTag("num");
        }
    }

    /**
     * Fills all 28 keys with symbols and relabels numButton "Abc" as the way back to letters.
     */
    private void showSymbolKeys() {
        for (int i = 0; i < symbolKeys.length; i++) {
            keyButtons[i].setText(symbolKeys[i]);
        }
        numButton.setText("Abc");
        numButton.setTextSize(15);
    }

    /**
     * The "Abc" tag makes the next numButton press restore upper-case letters and their tags in
     * onClick.
     */
    private void setSymbolTags() {
        for (int i = 0; i < symbolKeys.length; i++) {
            keyButtons[i].setTag(symbolKeys[i]);
        }
        numButton.setTag("Abc");
        numButton.setTextSize(15);
    }

    /**
     * Declared after the methods that read it, which works because field initializers run at
     * construction, before any of those methods can be called.
     */
    private final String[] symbolKeys = {
            "0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9",
            "^", "/", "°", "§", "!",
            "*", "#", "$", "%", "_",
            "(", ")", "'", "?", "\"",
            "&", "&", "?"
    };

    /**
     * Depends on bindViews having stored the two static layouts. Setting keyboardVisible to 0
     * makes the next back press leave the screen instead of hiding the keys.
     */
    public static void hideKeyboardLayout() {
        keyboardVisible = 0;
        keyboardTopLayout.setVisibility(View.GONE);
        keyboardLayout.setVisibility(View.GONE);

    }

    /**
     * Undoes hideKeyboardLayout; onTouch calls it each time editText is touched in in-app mode.
     */
    private void showKeyboardLayout() {
        keyboardVisible = 1;
        keyboardTopLayout.setVisibility(View.VISIBLE);
        keyboardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the text without its last character, so "Hallo" becomes "Hall"; empty or null text
     * is left alone, and nothing happens until keyboardActive is set.
     */
    private void deleteLastChar(View view) {
        if (keyboardActive) {
            vibrator.vibrate(100);
            CharSequence curValue = editText.getText();
            if (curValue != null && curValue.length() > 0) {
                editText.setText("");
                editText.append(curValue.subSequence(0, curValue.length() - 1));
            }
        }
    }

    /**
     * With a 1080-pixel screen, keyMargin is 98, so space gets 588 as its first size argument,
     * numButton and doneButton get 128, and languageButton and the two extra keys get 98.
     */
    private void layoutBottomRow() {
        keyMargin = (screenWidth / 10) - 10;
        spaceButton.setKeySize(keyMargin * 6, 30);
        numButton.setKeySize(keyMargin + 30, 30);
        languageButton.setKeySize(keyMargin, 30);
        doneButton.setKeySize(keyMargin + 30, 30);
        doneButton.setText("⌨⇩");

        numButton.setBackgroundResource(R.drawable.keypressall);
        keyButtons[26].setKeySize(keyMargin, 30);
        keyButtons[27].setKeySize(keyMargin, 30);
        keyButtons[26].setBackgroundResource(R.drawable.keypressall);
        keyButtons[27].setBackgroundResource(R.drawable.keypressall);
    }

    /**
     * Together with the top, bottom-letter and bottom-row methods this sizes each of the 28 keys
     * at least once (key 26 twice); the indices are grouped by these methods, not by array order.
     */
    private void layoutMiddleRow() {
        keyMargin = (screenWidth / 10) - 10;
        keyButtons[16].setKeySize(keyMargin, 30);
        keyButtons[22].setKeySize(keyMargin, 30);
        keyButtons[4].setKeySize(keyMargin, 30);
        keyButtons[17].setKeySize(keyMargin, 30);
        keyButtons[19].setKeySize(keyMargin, 30);
        keyButtons[24].setKeySize(keyMargin, 30);
        keyButtons[8].setKeySize(keyMargin, 30);
        keyButtons[14].setKeySize(keyMargin, 30);
        keyButtons[15].setKeySize(keyMargin, 30);
    }

    /**
     * Falls back to a fresh View when nothing has focus, so there is always a view to read a
     * window token from.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();

        if (view == null) {
            view = new View(this);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Looks up the 28 letter keys in q-w-e-r-t-y order so that keyButtons[i] matches lowerKeys[i].
     * It also reads screenWidth, so it must run before any layout method.
     */
    @SuppressLint("ResourceAsColor")
    private void bindKeys() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        keyButtons[0] = findViewById(R.id.xQ);
        keyButtons[1] = findViewById(R.id.xW);
        keyButtons[2] = findViewById(R.id.xE);
        keyButtons[3] = findViewById(R.id.xR);
        keyButtons[4] = findViewById(R.id.xT);
        keyButtons[5] = findViewById(R.id.xY);
        keyButtons[6] = findViewById(R.id.xU);
        keyButtons[7] = findViewById(R.id.xI);
        keyButtons[8] = findViewById(R.id.xO);
        keyButtons[9] = findViewById(R.id.xP);
        keyButtons[10] = findViewById(R.id.xA);
        keyButtons[11] = findViewById(R.id.xS);
        keyButtons[12] = findViewById(R.id.xD);
        keyButtons[13] = findViewById(R.id.xF);
        keyButtons[14] = findViewById(R.id.xG);
        keyButtons[15] = findViewById(R.id.xH);
        keyButtons[16] = findViewById(R.id.xJ);
        keyButtons[17] = findViewById(R.id.xK);
        keyButtons[18] = findViewById(R.id.xL);
        keyButtons[19] = findViewById(R.id.xZ);
        keyButtons[20] = findViewById(R.id.xX);
        keyButtons[21] = findViewById(R.id.xC);
        keyButtons[22] = findViewById(R.id.xV);
        keyButtons[23] = findViewById(R.id.xB);
        keyButtons[24] = findViewById(R.id.xN);
        keyButtons[25] = findViewById(R.id.xM);
        keyButtons[26] = findViewById(R.id.xS5);
        keyButtons[27] = findViewById(R.id.xS6);
        spaceButton = findViewById(R.id.xSpace);
        doneButton = findViewById(R.id.xDone);
        changeButton = findViewById(R.id.xChange);
        deleteButton = findViewById(R.id.xBack);
        numButton = findViewById(R.id.xNum);
        languageButton = findViewById(R.id.xLanguage);

        // The language key opens the same chooser as keyChangeImage.
        languageButton.setOnClickListener(v -> showLanguageDialog());

        int index;

        // Attach common handlers
        for (index = 0; index < keyButtons.length; index++) {
            // Every letter key reports to onClick, which types its current tag.
            keyButtons[index].setOnClickListener(this);
            keyButtons[index].setTextSize(18.0f);
            keyButtons[index].setTextColor(R.color.black);

        }

        spaceButton.setOnClickListener(this);
        spaceButton.setTextColor(R.color.black);
        spaceButton.setTextSize(18.0f);

        doneButton.setOnClickListener(this);
        doneButton.setTextColor(R.color.black);
        doneButton.setTextSize(18.0f);

        // The repeating touch listener drives deleteLastChar directly; applyKeyboardMode later
        // also gives this key a click listener, which reaches the delete branch of onClick.
        deleteButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteLastChar(deleteButton);
            }
        }));

        deleteButton.setTextColor(R.color.black);
        deleteButton.setTextSize(18.0f);

        changeButton.setOnClickListener(this);
        changeButton.setTextColor(R.color.black);
        changeButton.setTextSize(18.0f);

        numButton.setOnClickListener(this);
        numButton.setTextColor(R.color.black);
        numButton.setTextSize(18.0f);

        languageButton.setTextColor(R.color.black);
        languageButton.setTextSize(18.0f);
    }

    /**
     * Recomputes keyMargin from screenWidth like the other layout methods, so it doesn't depend on
     * call order among them.
     */
    private void layoutTopRow() {
        keyMargin = (screenWidth / 10) - 10;

        keyButtons[0].setKeySize(keyMargin, 30);
        keyButtons[18].setKeySize(keyMargin, 30);
        keyButtons[3].setKeySize(keyMargin, 30);
        keyButtons[5].setKeySize(keyMargin, 30);
        keyButtons[6].setKeySize(keyMargin, 30);
        keyButtons[7].setKeySize(keyMargin, 30);
        keyButtons[9].setKeySize(keyMargin, 30);
        keyButtons[10].setKeySize(keyMargin, 30);
        keyButtons[11].setKeySize(keyMargin, 30);
        keyButtons[26].setKeySize(keyMargin, 30);
    }

    /**
     * Shift and delete are made 30 wider than a letter key, and both get their glyph labels here.
     */
    private void layoutBottomLetterRow() {

        keyMargin = (screenWidth / 10) - 10;
        keyButtons[25].setKeySize(keyMargin, 30);
        keyButtons[23].setKeySize(keyMargin, 30);
        keyButtons[2].setKeySize(keyMargin, 30);
        keyButtons[21].setKeySize(keyMargin, 30);
        keyButtons[1].setKeySize(keyMargin, 30);
        keyButtons[13].setKeySize(keyMargin, 30);
        keyButtons[12].setKeySize(keyMargin, 30);
        keyButtons[20].setKeySize(keyMargin, 30);
        deleteButton.setKeySize((keyMargin + 30), 30);
        changeButton.setKeySize((keyMargin + 30), 30);
        changeButton.setText("⇧");
        deleteButton.setText("⌫");
    }

    /**
     * Vibrates on every press, then dispatches on the view: shift toggles case by changeButton's
     * tag, done hides the keys, numButton switches pages by its tag, and any other view types its
     * tag.
     */
    @Override
    public void onClick(View v) {
        vibrator.vibrate(100);
        if (v == changeButton) {
            // A tag other than upperTag or lowerTag, such as after the symbol page, falls through
            // and changes nothing.
            if (changeButton.getTag().equals(upperTag)) {
                showLowerCaseKeys();
                setLowerCaseTags();
            } else if (changeButton.getTag().equals(lowerTag)) {
                showUpperCaseKeys();
                setUpperCaseTags();
            }
        } else if (v == doneButton || v == deleteButton || v == changeButton
                || v == numButton) {
            if (v == doneButton) {
                hideKeyboardLayout();
            } else if (v == deleteButton) {
                deleteLastChar(v);
            } else if (v == numButton) {
                // "num" leads to the symbol page and hides shift; "Abc" returns to upper case,
                // whose show method makes shift visible again.
                String key = (String) numButton.getTag();
                if (key.equals("num")) {
                    showSymbolKeys();
                    setSymbolTags();
                    changeButton.setVisibility(View.INVISIBLE);
                }
                if (key.equals("Abc")) {
                    showUpperCaseKeys();
                    setUpperCaseTags();
                }
            }
        } else {
            // This branch covers the letter keys, space and editText itself, since
            // applyKeyboardMode routes all of their clicks here; a press counts as activating the
            // keyboard.
            keyboardActive = true;
            appendKey(v);
        }
    }

    /**
     * On a pick, marks only that item selected, loads its file as the typeface and refreshes the
     * list so the highlight moves.
     */
    private void setupFontList() {
        fontAdapter = new FontAdapter(this, new FontAdapter.FontSelectListener() {
            @Override
            public void onFontSelected(int position, String fontPath) {
                selectedFontIndex = position;

                for (int i = 0; i < fontItems.size(); i++) {
                    fontItems.get(i).setSelected(i == position);
                }

                // Set selected font path
                FontText_Activity.this.fontPath = fontItems.get(position).getPath();

                Log.e("filepath", "fontThumb items:: " + fontPath);

                // The qualified field is needed because the callback's parameter has the same
                // name; the path comes from fontItems, not from that parameter.
                currentTypeface = Typeface.createFromFile(FontText_Activity.this.fontPath);

                editText.setTypeface(currentTypeface);

                fontAdapter.notifyDataSetChanged();
            }
        });

        fontRecycler.setAdapter(fontAdapter);
    }

    /**
     * Multiplies every channel by the color of pixel (0,0) and adds tintColor, drawing the bitmap
     * onto itself. It changes and returns src, so callers pass a mutable copy, as Canvas needs
     * one.
     */
    public static Bitmap tintBitmap(Bitmap src, int tintColor) {
        Paint paint = new Paint();
        Canvas cav = new Canvas(src);
        int oldcolor = src.getPixel(0, 0);
        paint.setColorFilter(new LightingColorFilter(oldcolor, tintColor));
        cav.drawBitmap(src, 0, 0, paint);
        return src;
    }

    /**
     * Finds every view and configures the keyboard before the setup methods run. The keyboard
     * steps follow a fixed order: bind keys, size rows, show lower case, then apply the saved
     * keyboard mode.
     */
    private void bindViews() {
        // Header
        backImage = findViewById(R.id.Back_Iv);
        micImage = findViewById(R.id.btnMice);
        cancelImage = findViewById(R.id.Cancel_Iv);
        confirmImage = findViewById(R.id.Correct_Iv);

        // Edit & keyboard containers
        editText = findViewById(R.id.edit);
        keyChangeImage = findViewById(R.id.KeyChangePress_Iv);
        keyboardTopLayout = findViewById(R.id.xK1);
        keyboardLayout = findViewById(R.id.xKeyBoard);
        keyboardTopLayout.setVisibility(View.VISIBLE);

        prefs = PreferenceManager.getDefaultSharedPreferences(FontText_Activity.this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Restores the keyboard mode chosen in showLanguageDialog; with no saved value the in-app
        // keys are used.
        isEnglishKeyboard = prefs.getBoolean("eng_filipino_flag", true);

        bindKeys();
        layoutMiddleRow();
        layoutTopRow();
        layoutBottomLetterRow();
        layoutBottomRow();
        // Lower-case labels and then tags, in the order setLowerCaseTags needs to leave numButton
        // tagged "num".
        showLowerCaseKeys();
        setLowerCaseTags();
        applyKeyboardMode();
        // Toggles the system keyboard right after applyKeyboardMode, which may have just hidden
        // it.
        toggleSoftKeyboard();

        // Style & color panels
        sizeSeek = findViewById(R.id.SizeSeek);
        fontsLayout = findViewById(R.id.Fonts_Linear);
        sizeLayout = findViewById(R.id.Size_Linear);
        colorLayout = findViewById(R.id.Color_Linear);
        shadowLayout = findViewById(R.id.Shadow_Linear);
        effectsLayout = findViewById(R.id.FontsEffect_Linear);

        styleNoneImage = findViewById(R.id.ImgNone);
        styleBoldImage = findViewById(R.id.ImgBold);
        styleItalicImage = findViewById(R.id.ImgItalic);
        styleBoldItalicImage = findViewById(R.id.ImgBoldItalic);

        fontImage1 = findViewById(R.id.fonts_1);
        fontImage2 = findViewById(R.id.fonts_2);
        fontImage3 = findViewById(R.id.fonts_3);
        fontImage4 = findViewById(R.id.fonts_4);
        fontImage5 = findViewById(R.id.fonts_5);
        fontImage6 = findViewById(R.id.fonts_6);

        styleImage = findViewById(R.id.Fontstyle_Iv);
        colorImage = findViewById(R.id.Color_Iv);
        shadowColorImage = findViewById(R.id.ShadowColor_Iv);
        boldImage = findViewById(R.id.Bold_Iv);

        alphaSeek = findViewById(R.id.multine_seek);
        gradientCheckBox = findViewById(R.id.Mutilne_cb);

        shadowUpSeek = findViewById(R.id.UpShadow_seek);
        shadowDownSeek = findViewById(R.id.DownShadow_Seek);
        shadowRadiusSeek = findViewById(R.id.Reduase_seek);
        shadowRadiusSeek.getThumb().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
        shadowUpSeek.getThumb().setColorFilter(Color.parseColor("#753DE2"), PorterDuff.Mode.SRC_IN);
        shadowDownSeek.getThumb().setColorFilter(Color.parseColor("#753DE2"), PorterDuff.Mode.SRC_IN);
        alphaSeek.getThumb().setColorFilter(Color.parseColor("#753DE2"), PorterDuff.Mode.SRC_IN);

        shadowRecycler = findViewById(R.id.shadowRecyclerView);
        colorRecycler = findViewById(R.id.ColorRecyclerView);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shadowRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The cleared list is then replaced by the palette list, so colorList refers to whatever
        // ColorPalette returns.
        colorList.clear();
        colorList = ColorPalette.getColors();
        // Starts every color as not selected.
        for (int i = 0; i < colorList.size(); i++)
            selectedFlags.add(i, true);

        // One adapter serves both the text and the shadow color rows; colorImage and
        // shadowColorImage attach it to their own RecyclerView.
        colorAdapter = new ColorAdapter(this, colorList, selectedFlags);
        colorAdapter.setOnItemClickListener(this);

        // Gradient buttons
        gradientStartButton = findViewById(R.id.img1);
        gradientEndButton = findViewById(R.id.img2);
        gradientStartLabel = findViewById(R.id.text1);
        gradientEndLabel = findViewById(R.id.text2);

        // Gradient controls stay hidden until the gradient box is checked.
        gradientStartButton.setVisibility(View.GONE);
        gradientEndButton.setVisibility(View.GONE);
        gradientStartLabel.setVisibility(View.GONE);
        gradientEndLabel.setVisibility(View.GONE);

        // The base image is decoded once and kept in baseBitmap; each tint works on a fresh copy
        // so the base keeps its colors.
        try (InputStream inputStream = getAssets().open("1_color-for-change.png")) {
            baseBitmap = BitmapFactory.decodeStream(inputStream);
            gradientStartButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientStartColor));
            gradientEndButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientEndColor));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Font list
        fontRecycler = findViewById(R.id.RecyclerFonts);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Runs only when the user opens the font panel and fontItems is empty. It first fetches a list
     * of font entries behind a loading dialog, then downloads every listed file into the app's
     * Fonts folder and adds each saved file to the adapter. Exceptions are printed and the panel
     * stays as it was.
     */
    private void loadFonts() {
        try {
            if (DeviceUtil.isNetworkAvailable(this)) {
                ProgressDialog loadingDialog = new ProgressDialog(FontText_Activity.this);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage("Data Loading...");
                String fileUrlStr = "http://fonts.example/fonts/";
                // The loading dialog is handed to DeviceUtil, which shows it while the list is
                // fetched.
                DeviceUtil.fetchListWithDialog(this, fileUrlStr, loadingDialog, new DeviceUtil.FontListCallback() {
                    @Override
                    public void onFailure() {
                        // progressDialog is created only in onSuccess, so on a first failed fetch
                        // there is nothing to dismiss and only the toast appears.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(FontText_Activity.this, "Downloading fail!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ArrayList<FontInfo> fontInfoArrayList) {
                        // URLs and names are appended in matching order; later positions in
                        // fontUrls are what onItemClick reads.
                        for (int i = 0; i < fontInfoArrayList.size(); i++) {
                            fontUrls.add(fontInfoArrayList.get(i).getUrl());
                            fontNames.add(fontInfoArrayList.get(i).getName());
                        }

                        // Folder path
                        File fontsDir = new File(
                                getFilesDir().getAbsolutePath() + "/Fonts"
                        );
                        // mkdirs also creates any missing parent folders.
                        if (!fontsDir.exists()) {
                            fontsDir.mkdirs();
                        }

                        // Progress dialog
                        progressDialog = new ProgressDialog(FontText_Activity.this);
                        progressDialog.setMessage("Downloading please wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // Passes every collected URL together with the target folder; results come
                        // back through the three listener methods.
                        new FontDownloader(
                                fontsDir,
                                fontUrls,
                                new FontDownloader.FontDownloadListener() {

                                    @Override
                                    public void onProgress(
                                            int progress,
                                            int downloadCompleteCount,
                                            int totalCount,
                                            ArrayList<String> fontsAbsolutePathList
                                    ) {
                                        // Logs only at multiples of 25, for example at 0, 25, 50,
                                        // 75 and 100, to keep the log short.
                                        if (progress % 25 == 0) {
                                            Log.w("onProgress", "progress: " + progress);
                                            Log.w("onProgress", "downloadCompleteCount: " + downloadCompleteCount);
                                            Log.w("onProgress", "totalCount: " + totalCount);
                                            Log.w("onProgress", "fontsAbsolutePathList: " + fontsAbsolutePathList.size());
                                        }

                                        if (progressDialog != null) {
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setMax(100);
                                            progressDialog.setProgress(progress);
                                        }
                                    }

                                    @Override
                                    public void onFontsDownloaded(ArrayList<String> fontsAbsolutePathList) {
                                        Log.w("onProgress", "fontsAbsolutePathList: " + fontsAbsolutePathList.size());
                                        // Each saved path becomes an unselected FontItem, appended
                                        // to any items already in the list.
                                        for (String absolutePath : fontsAbsolutePathList) {
                                            fontItems.add(new FontItem("", absolutePath, "", false));
                                        }
                                        // The whole fontItems list is passed, so the adapter
                                        // receives earlier items again along with the new ones.
                                        fontAdapter.addFonts(fontItems);
                                    }

                                    @Override
                                    public void onDownloadComplete(ArrayList<String> fontsAbsolutePathList) {
                                        // Dismisses the bar once FontDownloader reports
                                        // completion; the fonts have already been handed to the
                                        // adapter.
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // Handle completion
                                        Log.e("filepath", "onDownloadComplete items:: " + fontsAbsolutePathList);
                                    }
                                });
                    }
                });
            } else {
                // Without a connection fontItems stays empty, so the next tap on the style button
                // tries again.
                Toast.makeText(this, "No Internet Connection", (Toast.LENGTH_SHORT)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking builds a vertical gradient from the two stored colors and shows the gradient
     * buttons; unchecking removes the shader and hides them. Calls to setChecked in onCreate also
     * pass through this listener.
     */
    private void setupGradientToggle() {
        gradientCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Shader textShader;
                if (isChecked) {
                    // The gradient runs from y=0 to one line height and CLAMP holds the end color
                    // below it; with a line height of 60 the start color is at the top and every
                    // pixel from 60 down is the end color.
                    textShader = new LinearGradient(0, 0, 0, editText.getLineHeight(),
                            gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                    // While a shader is set on the paint, text is drawn from the shader instead of
                    // the text color.
                    editText.getPaint().setShader(textShader);
                    // apply tint each time
                    gradientStartButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientStartColor));
                    gradientEndButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientEndColor));
                    gradientStartButton.setVisibility(View.VISIBLE);
                    gradientEndButton.setVisibility(View.VISIBLE);
                    gradientStartLabel.setVisibility(View.VISIBLE);
                    gradientEndLabel.setVisibility(View.VISIBLE);
                } else {
                    // Remove gradient, back to normal
                    editText.getPaint().setShader(null);
                    // The shader is gone at this point, so the text color set by onItemClick shows
                    // again.
                    gradientStartButton.setVisibility(View.GONE);
                    gradientEndButton.setVisibility(View.GONE);
                    gradientStartLabel.setVisibility(View.GONE);
                    gradientEndLabel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Wires the header buttons, style and font buttons, the four panel tabs and the gradient
     * target buttons; each tab shows its own panel and hides the other four.
     */
    private void setupClickListeners() {
        keyChangeImage.setOnClickListener(v -> {
            showLanguageDialog();
        });
        backImage.setOnClickListener(v -> onBackPressed());
        // Request code 1 is what onActivityResult checks to take the recognized text.
        micImage.setOnClickListener(v -> {
            Intent speaker_intent = new Intent(FontText_Activity.this, VoiceRecognitionActivity.class);
            // Speech Language ko Intent se bhej rahe hain
            speaker_intent.putExtra("SpeechLng", speechLanguage);
            startActivityForResult(speaker_intent, 1);
        });
        // Leaves without saving; the static style fields keep whatever was set.
        cancelImage.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        // No result intent is attached; the text stays in the static editText. Only the empty
        // string is refused, so a text of spaces passes.
        confirmImage.setOnClickListener(v -> {
            if (!editText.getText().toString().equalsIgnoreCase("")) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(FontText_Activity.this, "Please enter Text", Toast.LENGTH_SHORT).show();
            }
        });
        // Passing null as the family with a style applies the default typeface in that style, so a
        // chosen custom font is replaced.
        styleNoneImage.setOnClickListener(v -> {
            editText.setTypeface(null, Typeface.NORMAL);
            currentTypeface = editText.getTypeface();
            textStyle = Typeface.NORMAL;
        });

        styleBoldImage.setOnClickListener(v -> {
            editText.setTypeface(null, Typeface.BOLD);
            currentTypeface = editText.getTypeface();
            textStyle = Typeface.BOLD;
        });

        styleItalicImage.setOnClickListener(v -> {
            editText.setTypeface(null, Typeface.ITALIC);
            currentTypeface = editText.getTypeface();
            textStyle = Typeface.ITALIC;
        });

        styleBoldItalicImage.setOnClickListener(v -> {
            editText.setTypeface(null, Typeface.BOLD_ITALIC);
            currentTypeface = editText.getTypeface();
            textStyle = Typeface.BOLD_ITALIC;

        });
        // Font changes
        fontImage1.setOnClickListener(v -> {
            // Each bundled-font tap loads the file from assets again and makes it the current
            // typeface.
            currentTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            editText.setTypeface(currentTypeface);
        });
        fontImage2.setOnClickListener(v -> {
            currentTypeface = Typeface.createFromAsset(getAssets(), "DancingScript-Regular.ttf");
            editText.setTypeface(currentTypeface);
        });
        fontImage3.setOnClickListener(v -> {
            currentTypeface = Typeface.createFromAsset(getAssets(), "Playball-Regular.ttf");
            editText.setTypeface(currentTypeface);
        });
        fontImage4.setOnClickListener(v -> {
            currentTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-ExtraBoldItalic.ttf");
            editText.setTypeface(currentTypeface);
        });
        fontImage5.setOnClickListener(v -> {
            currentTypeface = Typeface.createFromAsset(getAssets(), "Marmelad-Regular.ttf");
            editText.setTypeface(currentTypeface);
        });
        fontImage6.setOnClickListener(v -> {
            currentTypeface = Typeface.createFromAsset(getAssets(), "AbrilFatface-Regular.ttf");
            editText.setTypeface(currentTypeface);
        });
        // Style panel buttons
        styleImage.setOnClickListener(v -> {
            // The first opening of the font panel also starts loadFonts, as long as nothing has
            // been loaded yet.
            fontsLayout.setVisibility(View.VISIBLE);
            sizeLayout.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            effectsLayout.setVisibility(View.GONE);
            if (fontItems.isEmpty()) {
                loadFonts();
            }
        });

        // Clearing isShadowMode here makes later picks in the shared color list color the text.
        colorImage.setOnClickListener(v -> {
            isShadowMode = false;
            fontsLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            effectsLayout.setVisibility(View.GONE);
            colorRecycler.setAdapter(colorAdapter);
        });

        // Setting isShadowMode here makes later picks in the same color list color the shadow.
        shadowColorImage.setOnClickListener(v -> {
            isShadowMode = true;
            fontsLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.GONE);
            effectsLayout.setVisibility(View.GONE);
            shadowRecycler.setAdapter(colorAdapter);
        });

        boldImage.setOnClickListener(v -> {
            fontsLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            effectsLayout.setVisibility(View.VISIBLE);
        });
        // Gradient selection
        gradientStartButton.setOnClickListener(v -> {
            // Exactly one of the two targets is true after either button is tapped, so a color
            // pick in gradient mode changes only that end.
            gradientStartTarget = true;
            gradientEndTarget = false;
        });

        gradientEndButton.setOnClickListener(v -> {
            gradientStartTarget = false;
            gradientEndTarget = true;
        });
    }

    /**
     * Size and alpha map progress straight onto the text; the two direction bars map progress
     * bands of 10 onto fixed shadow offsets, and the radius bar maps progress 0..25 onto the blur
     * radius.
     */
    private void setupSeekBars() {
        sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("prog", "" + progress);
                // Progress is used directly as the size in scaled pixels, so 0 gives size 0.
                editText.setTextSize(progress);
                textSize = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shadowUpSeek.setMax(220);
        shadowUpSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("Progress", "" + progress);

                // Progress bands of 10 pick an offset: 35 falls in 31..40 and gives dx 2, dy -8,
                // while 115 gives dx -10, dy -1; the dy values are all zero or negative, shifting
                // the shadow upwards.
                if ((progress <= 10)) {
                    setShadowOffset(10, 0);
                } else if ((progress > 10) && (progress <= 20)) {
                    setShadowOffset(0, -10);
                } else if ((progress > 20) && (progress <= 30)) {
                    setShadowOffset(1, -9);
                } else if ((progress > 30) && (progress <= 40)) {
                    setShadowOffset(2, -8);
                } else if ((progress > 40) && (progress <= 50)) {
                    setShadowOffset(3, -7);
                } else if ((progress > 50) && (progress <= 60)) {
                    setShadowOffset(4, -6);
                } else if ((progress > 60) && (progress <= 70)) {
                    setShadowOffset(5, -5);
                } else if ((progress > 70) && (progress <= 80)) {
                    setShadowOffset(6, -4);
                } else if ((progress > 80) && (progress <= 90)) {
                    setShadowOffset(7, -3);
                } else if ((progress > 90) && (progress <= 100)) {
                    setShadowOffset(8, -2);
                } else if ((progress > 100) && (progress <= 110)) {
                    setShadowOffset(9, -1);
                } else if ((progress > 110) && (progress <= 120)) {
                    setShadowOffset(-10, -1);
                } else if ((progress > 120) && (progress <= 130)) {
                    setShadowOffset(-9, -2);
                } else if ((progress > 130) && (progress <= 140)) {
                    setShadowOffset(-8, -3);
                } else if ((progress > 140) && (progress <= 150)) {
                    setShadowOffset(-7, -4);
                } else if ((progress > 150) && (progress <= 160)) {
                    setShadowOffset(-6, -5);
                } else if ((progress > 160) && (progress <= 170)) {
                    setShadowOffset(-5, -6);
                } else if ((progress > 170) && (progress <= 180)) {
                    setShadowOffset(-4, -7);
                } else if ((progress > 180) && (progress <= 190)) {
                    setShadowOffset(-3, -8);
                } else if ((progress > 190) && (progress <= 210)) {
                    setShadowOffset(-2, -9);
                } else if ((progress > 210) && (progress <= 220)) {
                    setShadowOffset(-1, -10);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Radius equals progress, from 0 to 25.
        shadowRadiusSeek.setMax(25);
        shadowRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("Progress", "" + progress);
                setShadowRadius(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shadowDownSeek.setMax(220);
        shadowDownSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("Progress", "" + progress);

                // Mirrors the upward bar with positive dy, so 35 gives dx 2, dy 8; here 0..10
                // gives offset 0,0 while the upward bar gives 10,0 for the same band.
                if ((progress <= 10)) {
                    setShadowOffset(0, 0);

                } else if ((progress > 10) && (progress <= 20)) {
                    setShadowOffset(0, 10);

                } else if ((progress > 20) && (progress <= 30)) {
                    setShadowOffset(1, 9);
                } else if ((progress > 30) && (progress <= 40)) {
                    setShadowOffset(2, 8);
                } else if ((progress > 40) && (progress <= 50)) {
                    setShadowOffset(3, 7);
                } else if ((progress > 50) && (progress <= 60)) {
                    setShadowOffset(4, 6);
                } else if ((progress > 60) && (progress <= 70)) {
                    setShadowOffset(5, 5);
                } else if ((progress > 70) && (progress <= 80)) {
                    setShadowOffset(6, 4);
                } else if ((progress > 80) && (progress <= 90)) {
                    setShadowOffset(7, 3);
                } else if ((progress > 90) && (progress <= 100)) {
                    setShadowOffset(8, 2);
                } else if ((progress > 100) && (progress <= 110)) {
                    setShadowOffset(9, 1);
                } else if ((progress > 110) && (progress <= 120)) {
                    setShadowOffset(-10, 1);
                } else if ((progress > 120) && (progress <= 130)) {
                    setShadowOffset(-9, 2);
                } else if ((progress > 130) && (progress <= 140)) {
                    setShadowOffset(-8, 3);
                } else if ((progress > 140) && (progress <= 150)) {
                    setShadowOffset(-7, 4);
                } else if ((progress > 150) && (progress <= 160)) {
                    setShadowOffset(-6, 5);
                } else if ((progress > 160) && (progress <= 170)) {
                    setShadowOffset(-5, 6);
                } else if ((progress > 170) && (progress <= 180)) {
                    setShadowOffset(-4, 7);
                } else if ((progress > 180) && (progress <= 190)) {
                    setShadowOffset(-3, 8);
                } else if ((progress > 190) && (progress <= 210)) {
                    setShadowOffset(-2, 9);
                } else if ((progress > 210) && (progress <= 220)) {
                    setShadowOffset(-1, 10);
                }


            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        alphaSeek.setMax(255);
        alphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts 0..255 to a view alpha of 0..1; 128 gives about 0.50.
                editText.setAlpha((float) progress / 255);
                textAlpha = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Shows a single-choice list of the two keyboard modes, saves the choice, applies it and hides
     * the system keyboard.
     */
    public void showLanguageDialog() {
        final CharSequence[] languages = {
                "English Keyboard",
                "nederlands toetsenbord"
        };

        AlertDialog.Builder alert = new AlertDialog.Builder(this,
                R.style.MaterialThemeDialog);

        alert.setTitle("Select Keyboard");

        // The preselected row uses the same mapping as the click handler: row 1 when the in-app
        // keys are on, row 0 otherwise.
        alert.setSingleChoiceItems(
                languages,
                isEnglishKeyboard ? 1 : 0,  // Pre-select current keyboard
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        isEnglishKeyboard = (which != 0);   // 0 → system keyboard, 1 → in-app keyboard

                        applyKeyboardMode();
                        hideKeyboard();
                        // commit writes synchronously, so the saved mode is already stored when
                        // the dialog closes.
                        prefs.edit()
                                .putBoolean("eng_filipino_flag", isEnglishKeyboard)
                                .commit();

                        dialog.dismiss();
                    }
                }
        );

        alert.show();
    }

    /**
     * In in-app mode, every key and editText route to this activity's listeners, so a touch on the
     * field opens the key grid instead of the system keyboard. In system mode, the field's
     * listeners are removed and the key grid is hidden.
     */
    public void applyKeyboardMode() {

        if (isEnglishKeyboard) {

            // Both modes use the same multi-line text input type; only the listeners and the
            // grid's visibility differ.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            hideKeyboard();

            try {
                // Set click listeners for all keys
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setOnClickListener(this);
                }
                spaceButton.setOnClickListener(this);
                doneButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
                changeButton.setOnClickListener(this);
                numButton.setOnClickListener(this);
                // With this touch listener attached, onTouch consumes every touch on the field and
                // shows the key grid instead.
                editText.setOnTouchListener(this);
                editText.setOnFocusChangeListener(this);
                editText.setOnClickListener(this);
                editText.requestFocus();

            } catch (Exception ex) {
                Log.w(getClass().getName(), ex.toString());
            }

        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // Removing the listeners lets the field react to touches in the normal way, which
            // brings up the system keyboard.
            editText.setOnTouchListener(null);
            editText.setOnFocusChangeListener(null);
            editText.setOnClickListener(null);
            hideKeyboardLayout();
            hideKeyboardLayout();
        }
    }

    public String getFileName(URL extUrl) {
        String filename = "";
        // getFile gives path plus query; for "/fonts/A.ttf?v=2" the text after the last slash is
        // "A.ttf?v=2", and splitting off the query leaves "A.ttf". Text after any "#" is removed
        // too.
        String fileLink = extUrl.getFile();
        int x = fileLink.lastIndexOf('/');
        filename = fileLink.substring(x + 1);
        String file = filename.split("\\?")[0];
        file = file.split("#")[0];
        return file;
    }

    /**
     * Sets shadow offset (used when changing shadow direction)
     */
    public void setShadowOffset(int dx, int dy) {
        // Uses the current shadowRadius and shadowColor, so color changes are applied by calling
        // this again with the stored offsets.
        editText.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        shadowDx = dx;
        shadowDy = dy;
    }

    /**
     * Sets shadow radius (used by the radius seekbar)
     */
    public void setShadowRadius(int radius) {
        // Keeps the last stored offsets and color, so dragging the radius bar does not move the
        // shadow.
        editText.setShadowLayer(radius, shadowDx, shadowDy, shadowColor);
        shadowRadius = radius;
    }

    private void toggleSoftKeyboard() {
        // Get an instance of InputMethodManager
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than shows, so the result depends on whether the system keyboard was
        // already open.
        mgr.toggleSoftInput(0, 0);
    }

    /**
     * Uses the decor view's token, which doesn't need a focused view; a null activity, window or
     * decor view makes it do nothing.
     */
    public static void hideSoftInput(Activity act) {
        if ((act != null) && (act.getWindow() != null)
                && (act.getWindow().getDecorView() != null)) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * On finger up or move, hides the system keyboard when the touch falls outside the focused
     * EditText; the event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Hide the soft input when touching outside the focused EditText
        if (v != null) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
                    int scrcoords[] = new int[2];
                    v.getLocationOnScreen(scrcoords);
                    // Shifts the screen coordinate into the view's parent frame so it can be
                    // compared with left and right: a view with left 20 drawn at screen x 50,
                    // touched at raw x 40, gives x = 10, which is left of 20 and counts as
                    // outside.
                    float x = ev.getRawX() + v.getLeft() - scrcoords[0];
                    float y = ev.getRawY() + v.getTop() - scrcoords[1];

                    if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                        hideSoftInput(this);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recognized text is taken from the static voiceText, not from the data intent, and
        // the cursor is placed at its end.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            FontText_Activity.editText.setText(FontText_Activity.voiceText);
            FontText_Activity.editText.setSelection(FontText_Activity.editText.getText().length());
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press hides the in-app keys; once they are hidden, an interstitial is
        // shown and the activity finishes through its callback.
        if (keyboardVisible == 1) {
            hideKeyboardLayout();
        } else {
            StartAppAds.showInterstitial(this, this::finish);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fontmain);
        Window window = getWindow();
        // getColor here takes a color resource id and resolves it to a color value.
        window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark));

        StartAppAds.showBanner(this, findViewById(R.id.banner_container));

        // bindViews must come first because every setup method after it uses views found there.
        bindViews();
        setupClickListeners();
        setupSeekBars();
        setupGradientToggle();
        setupFontList();

        // When extras are present, the passed text is shown with the static typeface, color,
        // shadow and alpha, so an edit keeps the style it had.
        if (getIntent().getExtras() != null) {
            Log.i("?>>>>Intent >>>", getIntent().getStringExtra("Msg"));
            String msg = getIntent().getStringExtra("Msg");
            editText.setText(msg);
            editText.setTypeface(FontText_Activity.currentTypeface);
            editText.setTextColor(FontText_Activity.gradientStartColor);
            setShadowOffset(shadowDx, shadowDy);
            editText.setAlpha(textAlpha / 255f);

            // The "isfrommulti" flag decides whether the gradient is turned on; setChecked runs
            // the listener from setupGradientToggle, and the code below then rebuilds the tinted
            // buttons and the shader.
            boolean fromMulti = getIntent().getBooleanExtra("isfrommulti", false);
            if (fromMulti) {
                gradientCheckBox.setChecked(true);
                Log.e("b", "b" + fromMulti);

                // Load and tint gradient selector images
                try (InputStream inputStream = getAssets().open("1_color-for-change.png")) {
                    baseBitmap = BitmapFactory.decodeStream(inputStream);
                    gradientStartButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientStartColor));
                    gradientEndButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientEndColor));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Apply gradient immediately
                Shader textShader = new LinearGradient(
                        0, 0, 0, editText.getLineHeight(),
                        gradientStartColor,
                        gradientEndColor,
                        Shader.TileMode.CLAMP
                );
                editText.getPaint().setShader(textShader);

            } else {
                gradientCheckBox.setChecked(false);
                Log.e("b", "b" + fromMulti);

                // Remove gradient
                editText.getPaint().setShader(null);
            }
        }

    }

    /**
     * Handles both adapters: a color tap updates the text, shadow or gradient color depending on
     * the mode, and a font tap loads or downloads the font at that position.
     */
    @Override
    public void onItemClick(int position, View view, String colorsHex, boolean isFlagPurchase) {
        int id = view.getId();
        if (id == R.id.color_Iv) {
            // reset others
            int n = 0;
            // Restores the first entry marked false, then marks the picked one; with color 3
            // marked, a tap on 5 sets entry 3 back to true and entry 5 to false.
            while (n < selectedFlags.size()) {
                if (selectedFlags.get(n) == false) {
                    selectedFlags.set(n, true);
                    break;
                }
                n++;
            }
            selectedFlags.set(position, false);
            colorAdapter.notifyDataSetChanged();

            // In gradient mode a text color changes only the targeted end and rebuilds the shader;
            // a shadow color updates the shadow and rebuilds the shader with unchanged colors.
            if (gradientCheckBox.isChecked()) {
                if (!isShadowMode) {
                    // Update only selected targets
                    if (gradientStartTarget) {
                        // The text color is also set, but the shader decides what is drawn while
                        // gradient mode is on.
                        gradientStartColor = colorList.get(position);
                        gradientStartButton.setImageBitmap(tintBitmap(
                                baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientStartColor));

                        // APPLY to text color
                        editText.setTextColor(gradientStartColor);
                    }
                    if (gradientEndTarget) {
                        gradientEndColor = colorList.get(position);
                        gradientEndButton.setImageBitmap(tintBitmap(
                                baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientEndColor));

                        // APPLY to text color
                        editText.setTextColor(gradientEndColor);
                    }

                    // --- Gradient apply karo ---
                    Shader textShader = new LinearGradient(
                            0, 0, 0, editText.getLineHeight(),
                            gradientStartColor,
                            gradientEndColor,
                            Shader.TileMode.CLAMP
                    );
                    editText.getPaint().setShader(textShader);

                } else {
                    // SHADOW MODE
                    shadowColor = colorList.get(position);
                    // Reapplies the stored offsets so the new color shows at once.
                    setShadowOffset(shadowDx, shadowDy);

                    // --- Gradient apply karo ---
                    Shader textShader = new LinearGradient(
                            0, 0, 0, editText.getLineHeight(),
                            gradientStartColor,
                            gradientEndColor,
                            Shader.TileMode.CLAMP
                    );
                    editText.getPaint().setShader(textShader);
                }
            } else {
                // Single color mode
                if (!isShadowMode) {
                    // Plain mode stores the text color in gradientStartColor, the field onCreate
                    // reapplies as the text color.
                    gradientStartColor = colorList.get(position);
                    editText.setTextColor(gradientStartColor);
                } else {
                    shadowColor = colorList.get(position);
                    setShadowOffset(shadowDx, shadowDy);
                }
            }
        } else if (id == R.id.imgFonts) {
            // position must be a valid index into fontUrls, which is filled only by loadFonts.
            selectedFontIndex = position;
            try {
                File fontsDir = new File(getFilesDir().getAbsolutePath() + "/Fonts");
                if (!fontsDir.exists()) fontsDir.mkdirs();
                // Log.e with a null message throws, so this line also needs the entry at position
                // to be set.
                Log.e("pos", fontUrls.get(position));
                URL selectedUrl = new URL(fontUrls.get(position));
                File fontFile = new File(fontsDir.getAbsolutePath() + "/" + getFileName(selectedUrl));
                fontPath = fontFile.getAbsolutePath();
                Log.e(fontFile.getAbsolutePath(), "");
                // An existing file with the derived name is used as it is; otherwise
                // FontDownloadTask fetches it and applies it when it finishes.
                if (fontFile.exists()) {
                    currentTypeface = Typeface.createFromFile(fontPath);
                    editText.setTypeface(currentTypeface);
                } else {
                    // download
                    new FontDownloadTask().execute(fontUrls.get(position));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fires for each motion event on editText in in-app mode, hiding the system keyboard and
     * showing the key grid every time; returning true consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v == editText) {
            hideKeyboard();
            showKeyboardLayout();
            return true;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus arriving on the field is what lets key presses type and delete.
        if ((v == editText) && (hasFocus)) {
            keyboardActive = true;
        }
    }

    /**
     * Downloads the given URLs into the Fonts folder behind a 0..100 progress dialog and applies
     * the last saved file as the typeface. On any exception it returns null and onPostExecute
     * shows a failure toast.
     */
    class FontDownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * A separate dialog from the activity's progressDialog field; this one belongs to the task
         * alone.
         */
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... fontlinks) {
            // The first pass only opens connections to sum their lengths; a link that fails here
            // is skipped and the second pass still tries it.
            totalBytes = 0;
            try {
                for (int i = 0; i < fontlinks.length; i++) {
                    try {
                        URL url = new URL(fontlinks[i]);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // getContentLength returns -1 when the size is unknown, which lowers the
                        // total; progress is published only while it stays above 0.
                        totalBytes = totalBytes + connection.getContentLength();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // total counts bytes across all files, so the percentage covers the whole batch.
                long total = 0;
                for (int i = 0; i < fontlinks.length; i++) {
                    URL url = new URL(fontlinks[i]);
                    URLConnection connection = url.openConnection();
                    connection.connect();

                    File fontsDir = new File(getFilesDir().getAbsolutePath() + "/Fonts");
                    if (!fontsDir.exists()) fontsDir.mkdirs();

                    // font file path
                    File fontFile = new File(fontsDir.getAbsolutePath() + "/" + getFileName(url));
                    // Written for each file, so after the loop it names the last one saved.
                    fontPath = fontFile.getAbsolutePath();

                    // download the file
                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                         OutputStream output = new FileOutputStream(fontFile.getAbsolutePath())) {
                        // Copies in 1024-byte reads; with totalBytes 20000, reaching 5000 bytes
                        // publishes 25.
                        byte data[] = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress, when the server gave the sizes....
                            if (totalBytes > 0) publishProgress((int) ((total * 100) / totalBytes));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                }
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e));
                // a partial file would pass for the font on the next tap
                new File(fontPath).delete();
                return null;
            }
            // The path returned is the one onPostExecute loads as the typeface.
            return fontPath;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed on both success and failure before the result is checked.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(FontText_Activity.this, "Downloading fail!", Toast.LENGTH_SHORT).show();
                return;
            }

            currentTypeface = Typeface.createFromFile(result);
            editText.setTypeface(currentTypeface);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread with the percentage from doInBackground.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fixed 0..100 bar, since doInBackground publishes whole percentages.
            progressDialog = new ProgressDialog(FontText_Activity.this);
            progressDialog.setMessage("Downloading Fonts. Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
