/*
 * Supplies a wheel's items by index, their count and maximum length.
 */
package com.jalsafen.user.view.pickview;

public interface WheelAdapter {
    String getItem(int index);
    int getItemsCount();
    int getMaximumLength();
}
