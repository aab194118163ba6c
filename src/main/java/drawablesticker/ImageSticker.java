package drawablesticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import textsticker.Sticker;

/**
 * A sticker that is a picture: it draws its drawable at the drawable's own size.
 */
public abstract class ImageSticker extends Sticker {

    public abstract Drawable getDrawable();

    @Override
    public int getWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = getDrawable();
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
