// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is never fetched: the image of a Weibo post, given as
// pixels or as a file path.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    public byte[] imageData;
    public String imagePath;

    /** Copies the pixels at once, so the bitmap may be recycled afterwards. */
    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
