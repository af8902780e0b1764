/*
 * Base for shareable content: a title, a subtitle, a url, a tag and a generic image. Each subclass
 * fixes the share type and how the image is converted.
 */
package com.sina.book.engine.entity.share;

import java.io.Serializable;

/**
 * 分享内容；I 为图片的来源形式，B 为转换后的图片；type 由子类给出（ShareType）
 */
public abstract class ShareContent<I, B> implements Serializable {
    private String title;
    private String subtitle;
    private String url;
    private I image;
    private String tag;
    private int type;

    /**
     * Calls an abstract method from the constructor, so a subclass's inJectType runs before that
     * subclass's own field initializers. It should return a constant rather than read instance
     * fields.
     */
    public ShareContent() {
        type = inJectType();
    }

    protected abstract int inJectType();

    public abstract B transImage();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public I getImage() {
        return image;
    }

    public void setImage(I image) {
        this.image = image;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }
}
