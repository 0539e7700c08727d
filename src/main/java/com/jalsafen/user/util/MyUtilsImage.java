/*
 * Shrinks an image file in place before upload. It decodes the file at a power-of-two sample size
 * and overwrites the same path with JPEG data at quality 80.
 */
package com.jalsafen.user.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class MyUtilsImage {

    private static final int MAX_SIDE = 1280;

    /**
     * 上传前压缩图片：长边缩到 1280 以内，按 JPEG 80 写回原文件
     */
    public static void updatePic(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the long side fits. A 4000 px side gives 2000 at 2 and 1000 at
        // 4, so the sample ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("不能读取图片 " + path);
        }
        // Opening the stream truncates the original file, so from here on the decoded bitmap is
        // the only copy of the image.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }
}
