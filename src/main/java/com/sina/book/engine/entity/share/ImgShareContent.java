/*
 * Shares an image file by path, returning the decoded file as is, or a 120x150 splash-icon
 * thumbnail when decoding fails.
 */
package com.sina.book.engine.entity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.book.R;
import com.sina.book.base.BaseApp;

public class ImgShareContent extends ShareContent<String, Bitmap> {
    @Override
    protected int inJectType() {
        return ShareType.SHARE_TYPE_IMG;
    }

    @Override
    public Bitmap transImage(){
        Bitmap src = BitmapFactory.decodeFile(getImage());
        // A null decode, from a missing or unreadable file, switches to the splash icon, which is
        // scaled and its full-size copy recycled.
        if (null == src){
            Bitmap icon = BitmapFactory.decodeResource(BaseApp.context.getResources(), R.drawable.icon_splash);
            src = Bitmap.createScaledBitmap(icon, 120, 150, true);
            icon.recycle();
        }
        return src;
    }

    public ImgShareContent(String path, String title, String sub, String url, String tag) {
        setTitle(title);
        setSubtitle(sub);
        setUrl(url);
        setTag(tag);
        setImage(path);
    }
}
