package com.main.cropper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred in the view, under a frame of a set aspect ratio: the largest
 * that fits on the image, centred at first. The user drags the frame over the image, and
 * getCroppedImage() returns the bitmap's pixels under it.
 */
public class ImageCropView extends View {
    private Bitmap bitmap;
    private int ratioX = 1, ratioY = 1;
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setAspectRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        placeFrame();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placeFrame();
    }

    /**
     * Fits the image in the view and centres the largest frame of the ratio on it. Before layout
     * the bitmap's own size stands for the view's.
     */
    private void placeFrame() {
        if (bitmap == null) {
            return;
        }
        float viewWidth = getWidth() == 0 ? bitmap.getWidth() : getWidth();
        float viewHeight = getWidth() == 0 ? bitmap.getHeight() : getHeight();
        float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        float imageWidth = bitmap.getWidth() * scale;
        float imageHeight = bitmap.getHeight() * scale;
        imageRect.set(0, 0, imageWidth, imageHeight);
        imageRect.offset((viewWidth - imageWidth) / 2, (viewHeight - imageHeight) / 2);
        float frameWidth = Math.min(imageWidth, imageHeight * ratioX / ratioY);
        float frameHeight = frameWidth * ratioY / ratioX;
        frame.set(0, 0, frameWidth, frameHeight);
        frame.offset(imageRect.centerX() - frameWidth / 2, imageRect.centerY() - frameHeight / 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.save();
        canvas.clipOutRect(frame);
        canvas.drawRect(imageRect, shadePaint);
        canvas.restore();
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The frame follows the finger but stays on the image.
                float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, event.getX() - lastX));
                float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, event.getY() - lastY));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
        }
        return true;
    }

    /** The bitmap's pixels under the frame. */
    public Bitmap getCroppedImage() {
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.round((frame.left - imageRect.left) * scale);
        int top = Math.round((frame.top - imageRect.top) * scale);
        int width = Math.min(Math.round(frame.width() * scale), bitmap.getWidth() - left);
        int height = Math.min(Math.round(frame.height() * scale), bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
