/*
 * Shares a link with a thumbnail downloaded from an image URL; func is 0 for the first constructor
 * and 1 for the second, which maps its arguments differently.
 */
package com.sina.book.engine.entity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.utils.common.Logger;

import java.net.URL;

public class UrlShareContent extends ShareContent<String, Bitmap> {

    public String func = "0";

    public UrlShareContent(String book_id, String title, String sub, String url) {
        setTag(book_id);
        setTitle(title);
        setSubtitle(sub);
        setImage(url);
        String url_template;
        // A book_id without a slash yields the book page link built from it; any book_id
        // containing a slash gets a fixed generic link instead.
        if (!book_id.contains("/")) {
            url_template = "http://reader.example/dpool/newbook/bookv1/book.php?book_id=" + book_id + "" ;
        } else {
            url_template = "http://reader.example/?nwm=book_wap_0065";
        }
        setUrl(url_template);
    }

    public UrlShareContent( String book_id, String title, String sub, String url,String urlWay) {
        // Arguments are shifted here: book_id becomes the share link, sub the title, url the
        // subtitle and urlWay the image URL, with an empty tag.
        setTag("");
        setTitle(sub);
        setSubtitle(url);
        setImage(urlWay);
        setUrl(book_id);
        func = "1";
    }

    @Override
    protected int inJectType() {
        return ShareType.SHARE_TYPE_URL;
    }

    @Override
    public Bitmap transImage(){
        Bitmap bitmap;
        try {
            // Blocks on network I/O, so it must run off the main thread; a null decode falls back
            // to the splash icon, and any exception yields null.
            URL url = new URL(getImage());
            Bitmap src = BitmapFactory.decodeStream(url.openStream());
            if (src==null){
                src = BitmapFactory.decodeResource(BaseApp.context.getResources(), R.drawable.icon_splash);
            }
            bitmap = Bitmap.createScaledBitmap(src, 120, 150, true);
            src.recycle();
        }catch (Exception e){
            e.printStackTrace();
            Logger.error(Logger.getCallerInfo());
            bitmap = null;
        }
        return bitmap;
    }
}
