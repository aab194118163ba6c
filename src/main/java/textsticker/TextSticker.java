package textsticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A sticker of text, wrapped as the text box shows it (at the screen's width less the padding), in
 * its typeface and style, its colour (or a vertical gradient to the second colour when multi),
 * alpha, size (sp) and shadow offset, over its background drawable. The setters only store;
 * refresh() lays the text out again and applies them.
 */
public class TextSticker extends Sticker {
    private static final float DEFAULT_TEXT_SIZE = 30;
    private static final float SHADOW_RADIUS = 1;
    private static final int SHADOW_COLOR = Color.GRAY;

    private final DisplayMetrics metrics;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private Drawable drawable;
    private String text = "";
    private int textColor = Color.BLACK;
    private int secondColor = Color.BLACK;
    private int textAlpha = 255;
    private boolean multi;
    private Typeface typeface = Typeface.DEFAULT;
    private int textStyle = Typeface.NORMAL;
    private float textSize = DEFAULT_TEXT_SIZE;
    private int offsetX, offsetY;
    private int textHeight;
    private int textEffect;
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private int width, height;

    public TextSticker(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        padding = Math.round(8 * metrics.density);
        refresh();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC. */
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    /** Sets the style and lays the text out with it at once. */
    public void applyTextStyle(int textStyle) {
        setTextStyle(textStyle);
        refresh();
    }

    public float getTextSize() {
        return textSize;
    }

    /** Size in sp; 0 (the size bar never moved) keeps the current size. */
    public void setTextSize(float textSize) {
        if (textSize > 0) {
            this.textSize = textSize;
        }
    }

    /** Sets the size as setTextSize does and lays the text out at it at once. */
    public void updateTextSize(float textSize) {
        setTextSize(textSize);
        refresh();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /** The shadow's offset in px. */
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** The height in px the gradient runs over from the top of the text, at most the text's own; 0 means the text's own height. */
    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    /** Carried for the text editor only; it does not change the drawing. */
    public int getTextEffect() {
        return textEffect;
    }

    public void setTextEffect(int textEffect) {
        this.textEffect = textEffect;
    }

    public void setTextAlign(Layout.Alignment textAlign) {
        this.textAlign = textAlign;
    }

    /** Puts the colour, or the gradient from the colour to the second colour, and the alpha on the paint. */
    public void applyColors() {
        paint.setColor(textColor);
        if (multi) {
            // The shader is drawn in the text's own coordinates, its top at 0 (draw() moves past the padding).
            float bottom = textHeight > 0 ? Math.min(textHeight, layout.getHeight()) : layout.getHeight();
            paint.setShader(new LinearGradient(0, 0, 0, bottom, textColor, secondColor, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
        paint.setAlpha(textAlpha);
    }

    /** Lays the text out again with the current settings, keeping the sticker's centre where it was. */
    public void refresh() {
        paint.setTypeface(Typeface.create(typeface, textStyle));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics));
        paint.setShadowLayer(SHADOW_RADIUS, offsetX, offsetY, SHADOW_COLOR);
        int textWidth = Math.min((int) Math.ceil(Layout.getDesiredWidth(text, paint)), metrics.widthPixels - 2 * padding);
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, textWidth)
                .setAlignment(textAlign)
                .build();
        int oldWidth = width;
        int oldHeight = height;
        width = textWidth + 2 * padding;
        height = layout.getHeight() + 2 * padding;
        getMatrix().preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
        applyColors();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        canvas.save();
        canvas.translate(padding, padding);
        layout.draw(canvas);
        canvas.restore();
    }
}
