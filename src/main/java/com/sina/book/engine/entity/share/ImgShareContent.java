package com.sina.book.engine.entity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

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
        BitmapDrawable bitmapDrawable;
        if (null == src){
            bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(BaseApp.context,R.drawable.icon_splash);
            Bitmap icon = bitmapDrawable.getBitmap();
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
