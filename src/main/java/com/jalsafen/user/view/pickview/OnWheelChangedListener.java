/*
 * Callback receiving a wheel view together with its old and new values.
 */
package com.jalsafen.user.view.pickview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
