/*
 * Copies a bundled asset into the book storage directory and returns the copied File, reusing an
 * existing non-empty copy on later calls. The Context given at construction supplies the assets.
 */
package com.sina.book.utils.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中内置的书籍文件复制到书籍目录
 */
public class BookFileLoader {

    private final Context context;

    public BookFileLoader(Context context) {
        this.context = context;
    }

    /**
     * 复制 assets 中的 assetName 到书籍目录下的 fileName（已存在时直接返回）
     *
     * @return 书籍文件，asset 不存在或复制失败时为 null
     */
    public File getBookFile(String assetName, String fileName) {
        File file = new File(StorageUtils.getDirectory(21), fileName);
        // A zero-length file, as an interrupted copy can leave, is not reused and is copied again.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file;
        } catch (IOException e) {
            // A missing asset or a failed write ends here. The half-written file is deleted,
            // because the check above would return any non-empty file as complete.
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
