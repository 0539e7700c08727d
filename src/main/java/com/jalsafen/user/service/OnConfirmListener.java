/*
 * Callback interface with a single no-argument confirm method.
 */
package com.jalsafen.user.service;

public interface OnConfirmListener {

    void onConfirm();
}
