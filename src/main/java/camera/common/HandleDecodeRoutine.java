/*
 * Tracks preview and decode state around a CameraManager. Construction starts preview and requests
 * the first frame. A failed decode requests another frame, a success returns to SUCCESS, and
 * quitSynchronously stops preview.
 */
package camera.common;

import camera.CameraManager;

/**
 * 专门用于控制预览与解码状态的。
 */
public class HandleDecodeRoutine {

  private final CameraManager cameraManager;
  private State state;

  private enum State {
    PREVIEW,
    SUCCESS,
    DONE
  }

  public HandleDecodeRoutine(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
    // Starting in SUCCESS makes the restart call below take its branch and request the first
    // frame.
    state = State.SUCCESS;
    cameraManager.startPreview();
    restartPreviewAndDecode();
  }

  public void onRestartPreview() {
    restartPreviewAndDecode();
  }

  public void onDecodeSuccess() {
    state = State.SUCCESS;
  }

  public void onDecodeFailed() {
    state = State.PREVIEW;
    cameraManager.requestPreviewFrame();
  }

  public void quitSynchronously() {
    state = State.DONE;
    cameraManager.stopPreview();
  }

  private void restartPreviewAndDecode() {
    // Frames are requested only after a success, so restarting while a frame is pending or after
    // quitting does nothing.
    if (state == State.SUCCESS) {
      state = State.PREVIEW;
      cameraManager.requestPreviewFrame();
    }
  }

}
