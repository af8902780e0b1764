/*
 * Supplies share content for the app itself: a fixed tag, resource-based title and subtitle, a
 * fixed download link, and a thumbnail made from the splash icon.
 */
package com.sina.book.engine.entity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.book.R;
import com.sina.book.base.BaseApp;

public class AppShareContent extends ShareContent<Integer, Bitmap> {

    @Override
    protected int inJectType() {
        return ShareType.SHARE_TYPE_APP;
    }

    @Override
    public Bitmap transImage(){
        Bitmap bitmap;
        try {
            // Decodes the splash icon, scales it to 120x150 with filtering, then recycles the
            // full-size source; any exception leaves the thumbnail null.
            Bitmap src = BitmapFactory.decodeResource(BaseApp.context.getResources(), R.drawable.icon_splash);
            bitmap = Bitmap.createScaledBitmap(src, 120, 150, true);
            src.recycle();
        }catch (Exception e){
            bitmap = null;
        }
        return bitmap;
    }

    public AppShareContent() {
        setTag("-1");
        setTitle(BaseApp.context.getResources().getString(R.string.share_app_title));
        setSubtitle(BaseApp.context.getResources().getString(R.string.slogan));
        setUrl("http://reader.example/dpool/newbook/bookv1/download.php?nwm=book_wap_0065");
    }
}
