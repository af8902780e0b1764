/*
 * Holds a page event as a key, a title and a type code, plus parallel arrays of parameter names
 * and values for NATIVEKEY events. getKeyAndValue turns those arrays into a query-style string of
 * the form key?name=value&name=value. A constructor must supply titleKey before setTitleVelue is
 * called, because that setter reads titleKey's length.
 */
package com.sina.book.engine.entity.action;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PageEventBean {
    /**
     * Meant to hold one of the constants below; the annotation is kept only in source, so nothing
     * checks the value at run time.
     */
    @ActivityPageEventTYPE
    int type;
    String key;
    String title;
    String[] titleKey;
    String[] titleVelue;

    public static final int NATIVE = 1;
    public static final int NATIVEKEY = 2;
    public static final int H5 = 3;
    public static final int FRAGMENT = 4;
    public static final int UNKNOW = 5;

    public PageEventBean(String key, String title, int type) {
        this.key = key;
        this.title = title;
        this.type = type;
    }

    public PageEventBean(String key, String title, String[] titleKey) {
        this.key = key;
        this.title = title;
        // This constructor always fixes the type to NATIVEKEY, so getKeyAndValue can append
        // parameters once values are set.
        this.type = NATIVEKEY;
        this.titleKey = titleKey;
    }

    public PageEventBean(String key, String title, String[] titleKey, @ActivityPageEventTYPE int type) {
        this.key = key;
        this.title = title;
        this.type = type;
        this.titleKey = titleKey;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the key, followed by "?" and the title key/value pairs when the type is NATIVEKEY
     * and a value is set for every title key.
     */
    public String getKeyAndValue() {
        if (type == NATIVEKEY) {
            // With titleKey {"id","page"} and values {"7","2"}, the result is "key?id=7&page=2".
            // If no values were set, or the type is not NATIVEKEY, only the bare key comes back.
            if (titleKey != null && titleVelue != null && titleKey.length == titleVelue.length){
                return key + "?" + getVelue();
            }
        }
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitleVelue(String[] titleVelue) {
        // A value array whose length differs from titleKey is silently ignored, and any earlier
        // values stay in place.
        if (titleKey.length == titleVelue.length) {
            this.titleVelue = titleVelue;
        }
    }

    public String[] getTitleKey() {
        return titleKey;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityPageEventTYPE {

    }


    private String getVelue() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < titleKey.length; i++) {
            // Only the first pair has no leading "&", so the output never starts with a separator.
            if (i == 0) {
                sb.append(titleKey[i]).append("=").append(titleVelue == null ? "" : titleVelue[i]);
            } else {
                sb.append("&").append(titleKey[i]).append("=").append(titleVelue == null ? "" : titleVelue[i]);
            }
        }
        return sb.toString();
    }
}
