/*
 * Lazily created singleton that hashes text as UTF-8 bytes with MD5 and returns the digest as
 * lowercase hex.
 */
package com.jalsafen.user.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Until {
    private static Md5Until instance;

    /**
     * The instance holds no state, so which instance a caller gets does not matter.
     */
    public static Md5Until getInstance() {
        if (instance == null) {
            instance = new Md5Until();
        }
        return instance;
    }

    /**
     * 32 位小写 MD5
     */
    public String getMD5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps signed bytes to 0 to 255, and %02x pads them. Byte 0x0a
                // becomes "0a", so 16 bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
