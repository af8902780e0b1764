/*
 * Holds the integer codes 0 to 5 for share destinations; the shareDir annotation has source
 * retention and no members, so it only marks usage in source.
 */
package com.sina.book.engine.entity.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareDir {

    @Retention(RetentionPolicy.SOURCE)
    public @interface shareDir{
    }

    public final static int SHARE_DIR_WX = 0;

    public final static int SHARE_DIR_FIREND = 1;

    public final static int SHARE_DIR_QQ = 2;

    public final static int SHARE_DIR_QZ = 3;

    public final static int SHARE_DIR_WB = 4;

    public final static int SHARE_DIR_FACE = 5;
}
