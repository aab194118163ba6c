package textsticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn on a sticker layer. It draws itself in its own coordinates, from (0, 0) to
 * (getWidth(), getHeight()); its matrix places it on the layer (move, scale, rotation).
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    /** Whether the layer point (x, y) falls on this sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    /** The centre, in layer coordinates. */
    public float[] getCentre() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return p;
    }

    /** The four corners clockwise from the top left, in layer coordinates, as x, y pairs. */
    public float[] getCorners() {
        float[] p = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(p);
        return p;
    }
}
