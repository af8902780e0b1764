/*
 * Wraps a Weibo SDK image object whose imagePath is set directly from the given string.
 */
package com.sina.book.engine.entity.share;

import com.sina.weibo.sdk.api.ImageObject;

/**
 * 把uri转为imagePath
 */

public class CustomImageObject extends ImageObject {
    public CustomImageObject(String uri) {
        this.imagePath = uri;
    }
}
