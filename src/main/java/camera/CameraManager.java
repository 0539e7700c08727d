/*
 * Owns the single Camera instance and its preview state for the scanner view. openDriver opens and
 * configures it, and startPreview and stopPreview toggle the previewing flag. requestPreviewFrame
 * asks for one frame at a time, which is handed through previewCallback to onDecode. Each of these
 * calls does nothing while the camera is closed.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

import camera.common.OnDecode;

/**
 * 相机驱动：打开、预览、取一帧、闪光灯
 */
public final class CameraManager {

    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private final OnDecode onDecode;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context, OnDecode onDecode) {
        this.configManager = new CameraConfigurationManager(context);
        this.previewCallback = new PreviewCallback(configManager);
        this.onDecode = onDecode;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // The camera is opened and configured only on the first call; later calls just reattach
        // the preview surface.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                // Camera.open() returns null when the device has no back-facing camera.
                throw new IOException("no camera");
            }
            configManager.initFromCameraParameters(camera);
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setDecodeCallback(null);
            previewing = false;
        }
    }

    /**
     * 请求一帧预览画面，交给 onDecode
     */
    public void requestPreviewFrame() {
        if (camera != null && previewing) {
            // The preview callback is one-shot, so each further frame needs another call to this
            // method.
            previewCallback.setDecodeCallback(onDecode);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // FLASH_MODE_TORCH keeps the flash lit continuously rather than firing it once.
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
