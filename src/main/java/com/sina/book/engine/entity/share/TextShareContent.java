/*
 * Shares plain text made of a title and subtitle; it has no image, so transImage returns null.
 */
package com.sina.book.engine.entity.share;

import android.graphics.Bitmap;

public class TextShareContent extends ShareContent<String, Bitmap> {
    @Override
    protected int inJectType() {
        return ShareType.SHARE_TYPE_TEXT;
    }

    @Override
    public Bitmap transImage(){
        return null;
    }

    public TextShareContent(String title, String sub) {
        setTitle(title);
        setSubtitle(sub);
    }
}
