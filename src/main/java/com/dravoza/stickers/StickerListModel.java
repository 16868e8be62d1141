/*
 * Pairs a StickerView with a text-sticker flag. The flag is a boxed Boolean, so it stays null
 * until it is set.
 */
package com.dravoza.stickers;

public class StickerListModel {
StickerView stickerView;
Boolean isTextSticker;

public StickerView getStickerView() {
    return stickerView;
}

public Boolean getIsTextSticker() {
    return isTextSticker;
}

public void setIsTextSticker(Boolean isTextSticker) {
    this.isTextSticker = isTextSticker;
}

public void setStickerView(StickerView stickerView) {
    this.stickerView = stickerView;
}
}
