/*
 * The same coupon screen as its parent, querying status "2" instead.
 */
package com.jalsafen.user.fragment.personal;

/**
 * 我的优惠券：已使用（status 2），下拉刷新
 */
public class DiscountYSYFragment extends DiscountYGQFragment {

    public DiscountYSYFragment() {
        // Runs before onCreateView, so the first request already uses "2".
        status = "2";
    }
}
