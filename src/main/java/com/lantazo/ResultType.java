/*
 * Result codes; MapViewActivity acts only on HAD_VALUE from its scan screen.
 */
package com.lantazo;

/**
 * 返回结果类型
 */
public class ResultType {
    public static int CANCEL = 10001;
    public static int HAD_VALUE = 10002;
}
