/*
 * Receives the raw bytes of one preview frame for decoding.
 */
package camera.common;

/**
 * 用于解码
 */
public interface OnDecode {
    void onDecode(byte[] data);
}
