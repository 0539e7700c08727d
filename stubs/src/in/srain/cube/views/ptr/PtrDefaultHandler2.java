// Stand-in for PtrDefaultHandler2 of the load-more fork of ultra-ptr (the served ultra-ptr 1.0.11
// has no load-more): the served PtrDefaultHandler plus the fork's load-more callback, which
// PtrLoadMoreFrameLayout calls on a pull up past the end of the content.
package in.srain.cube.views.ptr;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {
    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
