/*
 * Turns a string into a QR code Bitmap with the ZXing library, encoding the text as UTF-8. Both
 * methods return null for null or empty input, or when encoding throws. Otherwise they copy the
 * BitMatrix into an ARGB_8888 pixel array, with set modules in black. createQRCode sizes the
 * bitmap from the matrix and leaves unset modules at 0, which is fully transparent. createQRImage
 * uses the requested width and height and fills unset modules with -1, which is opaque white.
 */
package com.android.abegf;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;

import java.util.Hashtable;

public final class EncodingHandler {
    /**
     * Opaque black in ARGB: alpha 0xff with all colour channels 0.
     */
    private static final int BLACK = 0xff000000;

    /**
     * @param contents 内容
     * @param dimension 图片的大小
     */
    public static Bitmap createQRCode(String contents, int dimension) {
        try {
            if (contents != null && !"".equals(contents) && contents.length() >= 1) {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix bitMatrix = new MultiFormatWriter().encode(
                        contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
                // The size is read back from the matrix rather than taken from dimension, so the
                // bitmap always matches the encoded grid.
                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();
                // Java zero-fills new int arrays, so any pixel not written below stays 0, which is
                // transparent.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (bitMatrix.get(x, y)) {
                            // Pixels are stored row by row. With a width of 200, the module at
                            // x=3, y=2 goes to index 2*200+3 = 403.
                            pixels[y * width + x] = BLACK;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成二维码
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix) {
        try {
            if (content != null && !"".equals(content) && content.length() >= 1) {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
//图像数据转换，使用了矩阵转换  
                BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                // The array and loops use the requested widthPix and heightPix, not the matrix
                // size, so each lookup assumes the matrix has exactly that size.
                int[] pixels = new int[widthPix * heightPix];
//下面这里按照二维码的算法，逐个生成二维码的图片，  
//两个for循环是图片横列扫描的结果  
                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * widthPix + x] = BLACK;
                        } else {
                            // -1 is 0xffffffff, which is opaque white.
                            pixels[y * widthPix + x] = -1;
                        }
                    }
                }
//生成二维码图片的格式，使用ARGB_8888  
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                // A stride of widthPix means each row starts widthPix ints after the one before
                // it.
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix , heightPix);  
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
