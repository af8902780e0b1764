/*
 * Callback for one image compression: its start, the written file, or the failure.
 */
package com.sina.book.utils.common.image;

import java.io.File;

/**
 * 压缩回调接口
 *
 */

public interface CompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
