/*
 * Keeps the selection and gesture state for a sticker layer. The subclass owns the list and the
 * border flag; this class draws the list in order and hit-tests it from the top. At every begin
 * the touched sticker's matrix is copied to downMatrix, and each move rebuilds the matrix from
 * that copy plus the total offset, scale or angle since then, so small steps do not pile up. A
 * change in the number of fingers sets mode to NONE, so the next move calls begin again. At
 * ACTION_UP, report gets DRAG_FINISHED, or CLICKED when nothing moved.
 */
package com.dravario.writedutchtextonphoto.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import textsticker.Sticker;

/**
 * A transparent layer over the photo that draws its stickers and lets the user handle them:
 * a touch selects the sticker under it (a touch on none passes to the view below), one finger
 * drags it, two fingers scale and rotate it about its centre, and a tap on the sticker that was
 * already selected asks for an edit. Subclasses hold the sticker list, the border flag and the
 * listener.
 */
public abstract class StickerLayerView<S extends Sticker> extends View {
    protected enum Event { ADDED, CLICKED, DRAG_FINISHED, ZOOM_FINISHED, EDIT }

    /**
     * NONE means the next move must call begin to take a fresh snapshot before changing the
     * matrix.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    /**
     * Set by addSticker, by a touch, or by StickerView.updateSticker. It may point at a sticker
     * that is not in the list, which onDraw checks before drawing the border.
     */
    public S currentSticker;
    private boolean locked;
    private boolean constrained;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single finger must move this many pixels before the touch counts as a drag rather than a
     * tap.
     */
    private final int touchSlop;
    private final Matrix downMatrix = new Matrix();
    private S touched;
    private int mode = NONE;
    /**
     * wasCurrent records whether the touched sticker was already selected at ACTION_DOWN. dragged
     * and zoomed record what the gesture did, and together they decide the ACTION_UP report.
     */
    private boolean wasCurrent, dragged, zoomed;
    /**
     * Values taken at the last begin: the first pointer's position, the distance between two
     * fingers, and their angle in degrees.
     */
    private float downX, downY, downDistance, downAngle;

    protected StickerLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.GRAY);
    }

    protected abstract List<S> list();

    protected abstract boolean isBorderShown();

    protected abstract void setBorderShown(boolean shown);

    protected abstract void report(Event event, S sticker);

    /** A locked layer ignores touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A constrained layer keeps a dragged sticker's centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker centred in the view, shrunk to fit if larger, and selects it. */
    public void addSticker(S sticker) {
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        // Before layout the width is 0, so the sticker keeps the reset matrix and sits at the top
        // left.
        if (getWidth() > 0) {
            // The scale is capped at 1, so only larger stickers shrink. For example, a 2000x500
            // sticker in a 1000x800 view gets min(1, min(0.5, 1.6)) = 0.5 and is then moved by (0,
            // 275) to centre it.
            float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(),
                    (float) getHeight() / sticker.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                    (getHeight() - sticker.getHeight() * scale) / 2);
        }
        // Appended last, so it is drawn on top and stickerAt finds it first.
        list().add(sticker);
        currentSticker = sticker;
        setBorderShown(true);
        report(Event.ADDED, sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each sticker's matrix is applied only between save and restore, so it does not affect
        // the next one.
        for (S sticker : list()) {
            canvas.save();
            canvas.concat(sticker.getMatrix());
            sticker.draw(canvas);
            canvas.restore();
        }
        if (isBorderShown() && currentSticker != null && list().contains(currentSticker)) {
            float[] p = currentSticker.getCorners();
            // getCorners gives four x,y pairs, and the modulo joins the last corner back to the
            // first to close the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = stickerAt(event.getX(), event.getY());
                if (touched == null) {
                    // Returning false on ACTION_DOWN lets the touch reach the view below, and this
                    // layer then gets no more events of that gesture.
                    return false;
                }
                // Compared before currentSticker changes, so a tap on the sticker that was already
                // selected can be told apart from a first tap.
                wasCurrent = touched == currentSticker;
                currentSticker = touched;
                setBorderShown(true);
                dragged = false;
                zoomed = false;
                begin(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger restarts from the current matrix, and begin switches to ZOOM.
                begin(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The fingers that stay start a new drag or zoom at the next move.
                if (mode == ZOOM) {
                    report(Event.ZOOM_FINISHED, touched);
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    // After a finger leaves, the first move takes a new snapshot, so the sticker
                    // does not jump to the remaining finger.
                    begin(event);
                } else {
                    move(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag wins. A gesture that only zoomed reports nothing here, because its
                // ZOOM_FINISHED was already sent at ACTION_POINTER_UP.
                if (dragged) {
                    report(Event.DRAG_FINISHED, touched);
                } else if (!zoomed) {
                    report(Event.CLICKED, touched);
                    if (wasCurrent) {
                        report(Event.EDIT, touched);
                    }
                }
                mode = NONE;
                break;
        }
        // Every gesture that began on a sticker is consumed to its end.
        return true;
    }

    private S stickerAt(float x, float y) {
        List<S> stickers = list();
        // Walks from the end, so the topmost of overlapping stickers wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void begin(MotionEvent event) {
        // touched is not null here, because ACTION_DOWN returns early when no sticker is hit.
        downMatrix.set(touched.getMatrix());
        downX = event.getX(0);
        downY = event.getY(0);
        if (event.getPointerCount() > 1) {
            mode = ZOOM;
            zoomed = true;
            downDistance = distance(event);
            downAngle = angle(event);
        } else {
            mode = DRAG;
        }
    }

    private void move(MotionEvent event) {
        Matrix matrix = touched.getMatrix();
        if (mode == DRAG) {
            float dx = event.getX(0) - downX;
            float dy = event.getY(0) - downY;
            // Until the finger has moved touchSlop pixels the sticker stays put; once dragged is
            // set, smaller moves are applied too.
            if (!dragged && Math.hypot(dx, dy) < touchSlop) {
                return;
            }
            dragged = true;
            matrix.set(downMatrix);
            matrix.postTranslate(dx, dy);
            if (constrained) {
                float[] c = touched.getCentre();
                // clamp(c, max) - c is the shift that brings the centre into 0..max. A centre at x
                // = -30 gives +30, and one at 500 in a 400-wide view gives -100.
                matrix.postTranslate(clamp(c[0], getWidth()) - c[0], clamp(c[1], getHeight()) - c[1]);
            }
        } else {
            matrix.set(downMatrix);
            float[] c = touched.getCentre();
            // Scale and angle are relative to begin: fingers that spread from 200 to 300 px give a
            // scale of 1.5. Both pivot on the sticker's centre c.
            float scale = distance(event) / downDistance;
            matrix.postScale(scale, scale, c[0], c[1]);
            matrix.postRotate(angle(event) - downAngle, c[0], c[1]);
        }
        invalidate();
    }

    private static float clamp(float value, float max) {
        // Limits value to the range 0..max.
        return Math.max(0, Math.min(max, value));
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        // Gives the angle of the vector from finger 0 to finger 1 in degrees, from -180 to 180;
        // its difference from downAngle is the rotation.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
