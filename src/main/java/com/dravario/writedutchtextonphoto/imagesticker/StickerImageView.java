/*
 * Supplies picture stickers to StickerLayerView, which does the drawing and touch handling and
 * calls back through list, isBorderShown, setBorderShown and report. report turns each layer event
 * into a call on the one OnImageStickerListener. Before that, for ADDED and CLICKED, it may also
 * make the editor's transparency bar visible.
 */
package com.dravario.writedutchtextonphoto.imagesticker;

import android.content.Context;
import android.util.AttributeSet;

import com.dravario.writedutchtextonphoto.EditorActivity;
import com.dravario.writedutchtextonphoto.stickers.StickerLayerView;

import java.util.ArrayList;
import java.util.List;

import drawablesticker.ImageSticker;

/**
 * The picture sticker layer. Its sticker list and border flag are static, shared by every instance.
 */
public class StickerImageView extends StickerLayerView<ImageSticker> {
    public static ArrayList<ImageSticker> stickers = new ArrayList<>();
    public static boolean showBorder = true;

    /**
     * Holds one listener per instance: setOnImageStickerListener replaces it, and null turns off
     * the listener calls.
     */
    private OnImageStickerListener listener;

    public interface OnImageStickerListener {
        void onImageStickerAdded(ImageSticker sticker);

        void onImageStickerClicked(ImageSticker sticker);

        void onImageStickerDeleted(ImageSticker sticker);

        void onImageStickerDragFinished(ImageSticker sticker);

        void onImageStickerZoomFinished(ImageSticker sticker);

        void onImageStickerEdit(ImageSticker sticker);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageStickerListener(OnImageStickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<ImageSticker> list() {
        return stickers;
    }

    @Override
    protected boolean isBorderShown() {
        return showBorder;
    }

    @Override
    protected void setBorderShown(boolean shown) {
        showBorder = shown;
    }

    @Override
    protected void report(Event event, ImageSticker sticker) {
        // A picture sticker that is added or picked brings up the editor's transparency bar.
        if ((event == Event.ADDED || event == Event.CLICKED) && EditorActivity.transparencyLayout != null) {
            EditorActivity.transparencyLayout.setVisibility(VISIBLE);
        }
        if (listener == null) {
            return;
        }
        // Each Event value goes to the listener method of the same name, and only when a listener
        // is set.
        switch (event) {
            case ADDED -> listener.onImageStickerAdded(sticker);
            case CLICKED -> listener.onImageStickerClicked(sticker);
            case DRAG_FINISHED -> listener.onImageStickerDragFinished(sticker);
            case ZOOM_FINISHED -> listener.onImageStickerZoomFinished(sticker);
            case EDIT -> listener.onImageStickerEdit(sticker);
        }
    }
}
