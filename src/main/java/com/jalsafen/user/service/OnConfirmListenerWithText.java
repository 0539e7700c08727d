/*
 * Callback interface whose confirm method receives one string.
 */
package com.jalsafen.user.service;

/**
 * Description: 添加一个带文字接口
 */

public interface OnConfirmListenerWithText {

    void onConfirm(String text);
}
