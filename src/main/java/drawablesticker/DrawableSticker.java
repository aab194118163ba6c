package drawablesticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker, such as a bitmap from the sticker panel, drawn at its own alpha (0 to 255).
 */
public class DrawableSticker extends ImageSticker {
    private final Drawable drawable;
    private int alpha = 255;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.setAlpha(alpha);
        super.draw(canvas);
    }
}
