/*
 * Extracts a zip archive into a target directory. unzip opens the file and hands the stream to
 * extractZip, which walks each entry: it creates folders for directory entries and copies bytes
 * for file entries through a 1 KB buffer. unzip prints and swallows every exception, while
 * extractZip passes them on to its caller.
 */
package com.sina.book.utils.common;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 解压缩
     */
    public static void unzip(File zipFile, File targetDirector) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(zipFile);
            extractZip(fis, targetDirector);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void extractZip(InputStream fis, File targetDirector)
            throws Exception {
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry ze = null;
        while ((ze = zis.getNextEntry()) != null) {
            String name = ze.getName();
            // skip entries whose path leads outside the target directory
            if (!new File(targetDirector, name).getCanonicalPath()
                    .startsWith(targetDirector.getCanonicalPath() + File.separator)) {
                // An entry that resolves to the target directory itself, such as "./", also lands
                // here, because the prefix it is compared with ends in a separator.
                continue;
            }
            if (ze.isDirectory()) {
                // Directory entry names end with "/", so the last character is dropped, e.g.
                // "img/" becomes "img"; mkdirs also creates any missing parents.
                name = name.substring(0, name.length() - 1);
                File folder = new File(targetDirector, name);
                folder.mkdirs();
            } else {
                File file = new File(targetDirector, name);
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = -1;
                // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                // copies exactly one entry before getNextEntry moves on.
                while ((len = zis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                fos.close();
            }
        }
        zis.close();
    }

}
