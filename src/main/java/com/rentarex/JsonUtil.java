/*
 * Parses JSON text with a fresh Gson; callers cast the Object result.
 */
package com.rentarex;

import com.google.gson.Gson;

public class JsonUtil {

    /**
     * JSON 转成 cls 的对象
     */
    public static Object jsonToBean(String json, Class<?> cls) {
        return new Gson().fromJson(json, cls);
    }
}
