/*
 * Shrinks an image file into a JPEG at quality 60. The constructor reads only the source
 * dimensions and, for JPEG paths, the EXIF data. compressTo then picks a sample size from those
 * dimensions and decodes the subsampled bitmap. It rotates the bitmap to the EXIF orientation and
 * overwrites the output file with the encoded bytes.
 */
package com.sina.book.utils.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.sina.book.utils.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩实现类
 *
 */

class ImageCompressor {
    private File outputFile;
    private String sourcePath;
    private int width;
    private int height;
    private ExifInterface exif;

    ImageCompressor(String path, File save) throws IOException {
        if (ImageFileUtils.isJpeg(path)) {
            exif = new ExifInterface(path);
        }
        outputFile = save;
        sourcePath = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, filling outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        width = options.outWidth;
        height = options.outHeight;
    }

    /**
     * Chooses the decode sample size from the image's aspect ratio and longest side, and rewrites
     * the width and height fields as it goes. Examples: 3000x4000 gives ratio 0.75 and max 4000,
     * so 2; 1080x1920 gives ratio 0.5625, the second band, so 1920/1280 = 1.
     */
    private int calculateSampleSize() {

        // round odd dimensions up to even
        if (width % 2 == 1) width += 1;
        if (height % 2 == 1) height += 1;

        int max = Math.max(width, height);

        float ratio = (float) Math.min(width, height) / max;
        int size;
        if (ratio <= 1 && ratio > 0.5625) {
            if (max >= 1664 && max < 4990) {
                size = 2;
            } else if (max > 4990 && max < 10240) {
                size = 4;
            } else {
                size = max / 1280 == 0 ? 1 : max / 1280;
            }
        } else if (ratio <= 0.5625 && ratio > 0.5) {
            size = max / 1280 == 0 ? 1 : max / 1280;
        } else {
            // max / (1280 / ratio) equals short side / 1280, rounded up; e.g. 3000x9000 gives
            // ceil(9000 / 3840) = 3.
            size = (int) Math.ceil(max / (1280.0 / ratio));
        }
        return size;
    }

    /**
     * Returns the bitmap unchanged for non-JPEG sources; otherwise returns a copy rotated by the
     * EXIF angle, with 0 for mirrored or unknown orientations.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        if (exif != null) {
            Matrix matrix = new Matrix();
            int angle;
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    angle = 0;
                    break;
            }

            matrix.postRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        }
        return bitmap;
    }

    File compressTo() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so the pixel memory drops to a quarter.
        options.inSampleSize = calculateSampleSize();
        Bitmap tagBitmap = BitmapFactory.decodeFile(sourcePath, options);
        Logger.error(Logger.getCallerInfo()+tagBitmap.getByteCount());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        tagBitmap = rotateBitmap(tagBitmap);
        tagBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        tagBitmap.recycle();

        FileOutputStream fos = new FileOutputStream(outputFile);
        fos.write(stream.toByteArray());
        fos.flush();
        fos.close();
        stream.close();
        return outputFile;
    }
}
