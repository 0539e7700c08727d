/*
 * Lists the two camera directions a caller can choose between.
 */
package camera.open;

public enum CameraFacing {

    /**
     * 后置摄像头
     */
    BACK,

    /**
     * 前置摄像头
     */
    FRONT;
}
