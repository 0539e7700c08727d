/*
 * Reads fields of the stored user record for the rest of the app, and writes a bundled drawable to
 * a PNG file in the cache directory. Each getter follows SharedPreferencesUser's instance to its
 * user bean, then its data, then one field. It returns an empty string when any link is null, so
 * callers get a String rather than null. getImageFile is static and does not need the lazily
 * created instance.
 */
package com.jalsafen.user.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalsafen.user.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    private static Utils instance;
    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public String getUserId() {
        // Each link of the chain is fetched again by a fresh call through the instance rather than
        // kept in a local variable.
        if (SharedPreferencesUser.getInstance().getUserBean() != null && SharedPreferencesUser.getInstance().getUserBean().getData() != null && SharedPreferencesUser.getInstance().getUserBean().getData().getId() != null) {
            return SharedPreferencesUser.getInstance().getUserBean().getData().getId();
        }
        return "";
    }

    public String getPhone() {
        if (SharedPreferencesUser.getInstance().getUserBean() != null && SharedPreferencesUser.getInstance().getUserBean().getData() != null && SharedPreferencesUser.getInstance().getUserBean().getData().getMobile() != null) {
            return SharedPreferencesUser.getInstance().getUserBean().getData().getMobile();
        }
        return "";
    }

    public String getIdentity() {
        if (SharedPreferencesUser.getInstance().getUserBean() != null && SharedPreferencesUser.getInstance().getUserBean().getData() != null && SharedPreferencesUser.getInstance().getUserBean().getData().getIdentityType() != null) {
            return SharedPreferencesUser.getInstance().getUserBean().getData().getIdentityType();
        }
        return "";
    }

    public static File getImageFile(Context context) {
        // The cast needs the resource to decode to a BitmapDrawable, which a bitmap image resource
        // does.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_geo);
        Bitmap bitmap = drawable.getBitmap();

        // getCacheDir returns a File, and string concatenation turns it into its path, giving the
        // jszb folder inside the app cache.
        String HEAD_PATH = context.getCacheDir() + "/jszb/";// 用户头像/储存位置/（应用自己的目录，总可写入）
        String HEAD_NAME = "head";// 用户头像文件名
        File vDirPath = new File(HEAD_PATH);
        if (!vDirPath.exists()) {
			/* 建立头像储存目录 */
            vDirPath.mkdirs();
        }
        String name = HEAD_PATH + HEAD_NAME + ".png";
        // An existing head.png is overwritten each call. try-with-resources closes the stream even
        // if writing fails. For PNG the quality value 100 is ignored because the format is
        // lossless.
        try (FileOutputStream out = new FileOutputStream(name)) {
            // 写入缓存目录
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            // Write failures are only logged, and the File below is still returned, so it can
            // point to a missing or partly written image.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(name);
    }

}
