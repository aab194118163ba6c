/*
 * Supplies text stickers to StickerLayerView, which calls list, isBorderShown and setBorderShown
 * on the static fields and calls report for each gesture event. report passes each Event to the
 * matching OnStickerListener method when a listener is set. updateSticker marks a changed sticker
 * as current and redraws, but does not add it to the list.
 */
package com.dravario.writedutchtextonphoto.stickers;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import textsticker.Sticker;

/**
 * The text sticker layer. Its sticker list and border flag are static, shared by every instance.
 */
public class StickerView extends StickerLayerView<Sticker> {
    public static ArrayList<Sticker> stickers = new ArrayList<>();
    public static boolean showBorder = true;

    /**
     * Holds one listener per instance; setOnStickerListener replaces it.
     */
    private OnStickerListener listener;

    public interface OnStickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerEdit(Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    /** Takes a sticker whose settings changed: it becomes the selected one and is drawn anew. */
    public void updateSticker(Sticker sticker) {
        // The border shows only if this sticker is in stickers, which onDraw checks.
        currentSticker = sticker;
        invalidate();
    }

    @Override
    protected List<Sticker> list() {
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
    protected void report(Event event, Sticker sticker) {
        // With no listener set, events are dropped, while addSticker still selects and draws the
        // sticker.
        if (listener == null) {
            return;
        }
        switch (event) {
            case ADDED -> listener.onStickerAdded(sticker);
            case CLICKED -> listener.onStickerClicked(sticker);
            case DRAG_FINISHED -> listener.onStickerDragFinished(sticker);
            case ZOOM_FINISHED -> listener.onStickerZoomFinished(sticker);
            case EDIT -> listener.onStickerEdit(sticker);
        }
    }
}
