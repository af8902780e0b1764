/*
 * Renders QR codes as Android bitmaps with ZXing: a plain black-on-white code at any square size,
 * or a 500-pixel code with high error correction, painted in a chosen colour over a paired
 * background and optionally with a scaled logo over its centre. encodeQrMatrix supplies the 500 by
 * 500 matrix that the coloured renderers read, and it also resets the shared logo size used by
 * createLogoQrBitmap. Encoding failures yield a null result rather than an exception.
 */
package com.sina.book.utils.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码生成工具
 */
public class QrCodeUtils {

    /**
     * Half the edge of the square logo area in pixels, so the logo occupies about 100 by 100
     * pixels at the centre; encodeQrMatrix sets it back to 50 on every call.
     */
    private static int logoSize = 50;

    /**
     * Each matrix module becomes one opaque black or white ARGB pixel, stored row by row at index
     * y times width plus x, and the array is then copied into a new bitmap.
     */
    public static Bitmap createQrBitmap(String text, int widthAndHeight) {
        Bitmap bitmap = null;

        try {
            Hashtable ht = new Hashtable();
            ht.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE,
                    widthAndHeight, widthAndHeight,
                    ht);

            int[] Pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {

                for (int x = 0; x < widthAndHeight; x++) {
                    if (matrix.get(x, y)) {
                        Pixels[y * widthAndHeight + x] = 0XFF000000;
                    } else {
                        Pixels[y * widthAndHeight + x] = 0XFFFFFFFF;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(Pixels, 0, widthAndHeight, 0, 0,
                    widthAndHeight, widthAndHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 把文本编码成500x500的二维码矩阵，纠错级别为H
     */
    public static BitMatrix encodeQrMatrix(String text) {
        BitMatrix matrix = null;
        try {
            logoSize = 50;
            Hashtable ht = new Hashtable();

            ht.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is the highest ZXing error-correction level, which leaves the most
            // redundancy for modules hidden under a centre logo.
            ht.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.H);

            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 500, 500, ht);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return matrix;
    }

    /**
     * 生成带有Logo的二维码
     *
     * @param logoBitmap 二维码中嵌入的logo
     * @param color 二维码的颜色
     * @param matrix 二维码生成的矩阵
     * @return 返回彩色的二维码图片
     * */
    public static Bitmap createLogoQrBitmap(Bitmap logoBitmap, int color, BitMatrix matrix) {
        int WIDTH_AND_HEIGHT = 500;
        Bitmap bitmap = null;
        // Five specific colour values each select a paired background, and for the last one the
        // foreground is swapped as well; any other colour keeps a white background. The same table
        // appears in createColoredQrBitmap, so the pairs must be kept in step.
        int qrcodeColor = color;
        int mQrSkinColor = Color.WHITE;
        try {

            // 根据二维码颜色选择底色
            switch (color) {
                case -13421773:
                    mQrSkinColor = Color.WHITE;
                    break;

                case -11500926:
                    mQrSkinColor = -655361;
                    break;

                case -8231856:
                    mQrSkinColor = Color.WHITE;
                    break;

                case -6930111:
                    mQrSkinColor = -5141;
                    break;

                case -2972281:
                    qrcodeColor = -13487566;
                    mQrSkinColor = -2972281;
                    break;

                default:
                    break;
            }


            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int halfW = width / 2;
            int halfH = height / 2;

            Matrix m = new Matrix();
            // Scales the logo to exactly 2 times logoSize on each side, 100 by 100 pixels with the
            // default of 50, whatever its original size and aspect.
            float sx = (float) 2 * logoSize / logoBitmap.getWidth();
            float sy = (float) 2 * logoSize / logoBitmap.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            // 将logo图片按martix设置的信息缩放
            logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0,
                    logoBitmap.getWidth(), logoBitmap.getHeight(), m,
                    false);

            // The loops cover a fixed 500 by 500 area, so the matrix must be at least that size,
            // as encodeQrMatrix produces.
            int[] Pixels = new int[WIDTH_AND_HEIGHT * WIDTH_AND_HEIGHT];
            for (int y = 0; y < WIDTH_AND_HEIGHT; y++) {

                for (int x = 0; x < WIDTH_AND_HEIGHT; x++) {
                    // The logo window is exclusive at both ends: with a 500-wide matrix halfW is
                    // 250, so x runs from 201 to 299 and reads logo columns 1 to 99.
                    if (x > halfW - logoSize && x < halfW + logoSize && y > halfH - logoSize && y < halfH + logoSize) {
                        Pixels[y * width + x] = logoBitmap.getPixel(x - halfW + logoSize, y - halfH + logoSize);
                    } else {
                        if (matrix.get(x, y)) {
                            Pixels[y * WIDTH_AND_HEIGHT + x] = qrcodeColor;
                        } else {
                            Pixels[y * WIDTH_AND_HEIGHT + x] = mQrSkinColor;
                        }
                    }
                }
            }

            bitmap = Bitmap.createBitmap(WIDTH_AND_HEIGHT, WIDTH_AND_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(Pixels, 0, WIDTH_AND_HEIGHT, 0, 0,
                    WIDTH_AND_HEIGHT, WIDTH_AND_HEIGHT);
        } catch (Exception e) {
        }
        // Any exception inside the try, such as one from a null matrix or logo, leaves bitmap
        // null.
        return bitmap;
    }

    /**
     * 生成彩色的二维码
     * @param color    二维码的颜色
     * @param text     二维码的文本信息
     * @return 彩色的二维码
     * */
    public static Bitmap createColoredQrBitmap(int color, String text) {
        int WIDTH_AND_HEIGHT = 500;
        Bitmap bitmap = null;
        int qrcodeColor = color;
        int mQrSkinColor = Color.WHITE;
        try {
            // 根据二维码颜色选择底色
            switch (color) {
                case -13421773:
                    mQrSkinColor = Color.WHITE;
                    break;

                case -11500926:
                    mQrSkinColor = -655361;
                    break;

                case -8231856:
                    mQrSkinColor = Color.WHITE;
                    break;

                case -6930111:
                    mQrSkinColor = -5141;
                    break;

                case -2972281:
                    qrcodeColor = -13487566;
                    mQrSkinColor = -2972281;
                    break;

                default:
                    break;
            }

            int[] Pixels = new int[WIDTH_AND_HEIGHT * WIDTH_AND_HEIGHT];
            // Encodes at 500 by 500 with level H; if encoding fails, the null matrix throws inside
            // the try and the method returns null.
            BitMatrix matrix = encodeQrMatrix(text);

            for (int y = 0; y < WIDTH_AND_HEIGHT; y++) {

                for (int x = 0; x < WIDTH_AND_HEIGHT; x++) {
                    if (matrix.get(x, y)) {
                        Pixels[y * WIDTH_AND_HEIGHT + x] = qrcodeColor;
                    } else {
                        Pixels[y * WIDTH_AND_HEIGHT + x] = mQrSkinColor;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(WIDTH_AND_HEIGHT, WIDTH_AND_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(Pixels, 0, WIDTH_AND_HEIGHT, 0, 0,
                    WIDTH_AND_HEIGHT, WIDTH_AND_HEIGHT);
        } catch (Exception e) {
        }
        return bitmap;
    }


}
