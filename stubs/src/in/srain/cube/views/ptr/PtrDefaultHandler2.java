// Stand-in for PtrDefaultHandler2 of the load-more fork of ultra-ptr (the served ultra-ptr 1.0.11
// has no load-more): the served PtrDefaultHandler plus the fork's load-more callback. The served
// PtrFrameLayout only ever calls onRefreshBegin; nothing in it pulls up for more.
package in.srain.cube.views.ptr;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {
    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
