/*
 * A vertically dragged picker that draws the current item in black, with up to two neighbours
 * above and below in grey, between two divider lines. Dragging builds up a pixel offset, and each
 * half-item of offset steps the current item. Every programmatic or dragged change goes through
 * setCurrentItem, which clamps the index and notifies the registered listeners in the order they
 * were added.
 */
package com.jalsafen.user.view.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项和上下各两项，上下拖动切换当前项
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    private int currentItem;
    private float lastY;
    /**
     * Pixel shift of the drawn items during a drag; it stays within about half an item, because
     * whole items are traded for index steps, and it returns to 0 on release.
     */
    private float offset;
    private int itemHeight;
    private Paint paint = new Paint();
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, items are 72 px tall and the view is 360 px tall.
        itemHeight = (int) (36 * density);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Resets to item 0 without notifying listeners, so anything that depends on this wheel
        // must be updated by its caller.
        currentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamps out-of-range requests: with 10 items, 15 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at five item rows whatever the parent offers; only the width follows
        // the measure spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float center = getHeight() / 2f;
        // With VISIBLE_ITEMS = 5 this walks i = -2…2; rows whose index falls outside the list are
        // skipped, so the first item shows nothing above it.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (index >= 0 && index < adapter.getItemsCount()) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                // Adding a third of the text size moves the baseline down so the glyphs sit
                // roughly centred on the row's midline.
                canvas.drawText(adapter.getItem(index), getWidth() / 2f, center + i * itemHeight + offset + paint.getTextSize() / 3, paint);
            }
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down past half an item moves to the previous item: with 72 px rows, an
                // offset of 40 becomes -32 and the index drops by one. At item 0 the offset just
                // keeps growing until release.
                while (offset > itemHeight / 2f && currentItem > 0) {
                    offset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -itemHeight / 2f && adapter != null && currentItem < adapter.getItemsCount() - 1) {
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back to the row of the current item; there is no fling or animation.
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
