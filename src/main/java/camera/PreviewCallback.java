/*
 * Hands one camera preview frame to a registered decode callback. onPreviewFrame acts only when
 * the configuration manager reports a resolution and a callback is set. It then passes the raw
 * bytes on and clears the callback, so each setDecodeCallback call yields at most one delivered
 * frame.
 */
package camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

import camera.common.OnDecode;

/**
 * 用于预览控制
 */
public final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;
    private OnDecode onDecode = null;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    void setDecodeCallback(OnDecode onDecode) {
        this.onDecode = onDecode;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        if (cameraResolution != null && onDecode != null) {
            onDecode.onDecode(data);
            // Frames arriving after this are ignored until setDecodeCallback is called again.
            onDecode = null;
        }
    }

}
