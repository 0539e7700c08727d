/*
 * Picks the camera preview size and display orientation for a portrait scanner.
 * initFromCameraParameters must run once the camera is open. It stores the chosen size, so
 * getCameraResolution can later report the landscape width and height of each preview frame.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 相机参数：按屏幕比例选预览尺寸，竖屏显示
 */
public final class CameraConfigurationManager {

    private final Context context;
    private Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * 选出与屏幕（横向看）比例最接近、其中最大的预览尺寸，并设给相机
     */
    void initFromCameraParameters(Camera camera) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The ratio is the long side over the short side, so it compares with camera sizes
        // whatever the device orientation; a 1080×1920 screen gives 1.777.
        float screenRatio = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.min(dm.widthPixels, dm.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : sizes) {
            // && binds tighter than ||, so a size wins if its ratio is closer, or if its ratio
            // equals the best's and it is wider. With a 1.777 screen, 1280×720 (off by 0) beats
            // 640×480 (off by 0.444), and 1920×1080 then beats 1280×720 on width.
            if (best == null || Math.abs((float) size.width / size.height - screenRatio) < Math.abs((float) best.width / best.height - screenRatio)
                    || (float) size.width / size.height == (float) best.width / best.height && size.width > best.width) {
                best = size;
            }
        }
        cameraResolution = new Point(best.width, best.height);
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
        // 预览画面顺时针转 90°，竖屏显示
        camera.setDisplayOrientation(90);
    }

    /**
     * 预览尺寸（相机横向的宽高），相机未打开时为 null
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }
}
