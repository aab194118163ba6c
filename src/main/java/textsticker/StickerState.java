package textsticker;

import com.dravario.writedutchtextonphoto.stickers.StickerView;

/**
 * Bookkeeping kept beside each text sticker: the layer it was added to and whether it is active.
 */
public class StickerState {
    private StickerView stickerView;
    private boolean active;

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
