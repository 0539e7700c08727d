// Stand-in for the frame of the load-more fork of ultra-ptr (the served ultra-ptr 1.0.11 only pulls
// down): the served PtrClassicFrameLayout keeps its pull-down refresh; a pull up past the end of the
// content calls onLoadMoreBegin of a PtrDefaultHandler2 handler, and refreshComplete() ends it.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrLoadMoreFrameLayout extends PtrClassicFrameLayout implements PtrUIHandler {
    private PtrHandler handler;
    private boolean loadingMore;
    private float lastY;
    /** How far the finger went up while the content was at its end. */
    private float pulledUp;

    public PtrLoadMoreFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPtrUIHandler(this);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        handler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean handled = super.dispatchTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulledUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getY() < lastY && mContent != null && !mContent.canScrollVertically(1)) {
                    pulledUp += lastY - e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulledUp > ViewConfiguration.get(getContext()).getScaledTouchSlop() && !loadingMore && !isRefreshing()
                        && handler instanceof PtrDefaultHandler2) {
                    loadingMore = true;
                    ((PtrDefaultHandler2) handler).onLoadMoreBegin(this);
                }
                break;
        }
        lastY = e.getY();
        return handled;
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        loadingMore = false;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
