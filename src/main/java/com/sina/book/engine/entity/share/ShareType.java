/*
 * Holds integer codes 0 to 5 for share content kinds, each returned by one content class's
 * inJectType; the shareType annotation is source-only and carries no members.
 */
package com.sina.book.engine.entity.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface shareType{

    }

    public final static int SHARE_TYPE_IMG = 0;//分享图片类型

    public final static int SHARE_TYPE_URL = 1;//分享url类型

    public final static int SHARE_TYPE_APP = 2;//分享app类型

    public final static int SHARE_TYPE_TEXT = 3;//纯文本类型

    public final static int SHARE_TYPE_BIG_IMG = 4;//分享大图类型

    public final static int SHARE_TYPE_IMAGE_PATH = 5;//分享图片文件类型
}
