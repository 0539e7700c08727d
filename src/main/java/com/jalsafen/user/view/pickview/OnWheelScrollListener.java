/*
 * Callbacks marking when a wheel view starts and finishes scrolling.
 */
package com.jalsafen.user.view.pickview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
