/*
 * Shrinks an image file into a JPEG and stores it in the app's files directory. It reads the
 * bounds first to choose a power-of-two sample size, decodes at that size, then lowers quality in
 * steps of 10 until the bytes fit maxKB. If decoding or writing fails, the original path comes
 * back.
 */
package com.dalletra.app.translateonline.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @描述：图片压缩
 */
public class BitmapCompressUtils {

    // 解码后长边不超过的像素
    private static final int MAX_SIDE = 1600;

    /**
     * 压缩为不超过 maxKB 的JPEG，保存到应用目录下的 fileName，返回新路径；失败时返回原路径
     */
    public static String compressBitmap(Context context, String path, int maxKB, String fileName) {
        // 先只读尺寸，算出采样率
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Uses integer division: a 4000-pixel long side tries 4000, then 2000, then 1000, ending
        // at sampleSize 4.
        while (longSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves the bounds negative, so sampleSize stays 1 and this decode
        // yields null.
        if (bitmap == null) {
            return path;
        }

        // 质量从90开始每次降10，直到不超过 maxKB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality stops at 10, so the saved JPEG can still exceed maxKB; an existing fileName is
        // overwritten.
        while (out.size() > maxKB * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            return path;
        }
        return file.getAbsolutePath();
    }
}
