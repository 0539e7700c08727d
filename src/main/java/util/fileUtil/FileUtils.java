/*
 * Forwards dp-to-pixel conversion unchanged to DensityUtil.dip2px with the same context and value.
 */
package util.fileUtil;

import android.content.Context;

import com.jalsafen.user.util.DensityUtil;

public class FileUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
