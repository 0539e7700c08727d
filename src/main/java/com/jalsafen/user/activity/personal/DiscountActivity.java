/*
 * Shows the user's coupons as three swipeable pages in a ViewPager, with a row of three clickable
 * tab layouts above it. initView builds the three fragments into one list and hands it to
 * FindPageAdapter. setListener then wires the tab layouts and the title's right-hand text, so
 * initView must have run first or those layout fields are still null. Tapping a tab moves the
 * pager, and the pager's page-selected callback restyles the tabs, so tab highlighting follows
 * page changes only. The right-hand title text opens the web version of the coupon list for the
 * current user.
 */
package com.jalsafen.user.activity.personal;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.activity.FullWebViewActivity;
import com.jalsafen.user.adapter.FindPageAdapter;
import com.jalsafen.user.fragment.personal.DiscountWSYFragment;
import com.jalsafen.user.fragment.personal.DiscountYGQFragment;
import com.jalsafen.user.fragment.personal.DiscountYSYFragment;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends BaseActivityABS implements View.OnClickListener{

    private ViewPager viewPager;

    /**
     * Tap targets for the three tabs; onClick maps ll_wsy, ll_ygq and ll_ysy to pager pages 0, 1
     * and 2.
     */
    private LinearLayout ll_wsy;
    private LinearLayout ll_ygq;
    private LinearLayout ll_ysy;

    /**
     * Tab labels; the label of the selected page is colored colorBlue3c and the other two
     * colorBlack99.
     */
    private TextView dis_wsy;
    private TextView dis_ygq;
    private TextView dis_ysy;

    /**
     * Tab indicators; only the selected tab's indicator is VISIBLE, and the other two are GONE.
     */
    private View view_wsy;
    private View view_ygq;
    private View view_ysy;

    /**
     * Page order of this list is the index contract shared by onPageSelected and onClick.
     */
    private List<Fragment> fragmentList;
    private DiscountWSYFragment discountWSYFragment;
    private DiscountYGQFragment discountYGQFragment;
    private DiscountYSYFragment discountYSYFragment;
    private FindPageAdapter findPageAdapter;

    @Override
    public void setView() {
        setContentView(R.layout.activity_discount_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

        setTitle("我的优惠券");
        setOnBack();
        ((TextView) findViewById(R.id.tv_right)).setText("网页版");

        dis_wsy = (TextView) findViewById(R.id.dis_wsy);
        dis_ygq = (TextView) findViewById(R.id.dis_ygq);
        dis_ysy = (TextView) findViewById(R.id.dis_ysy);

        view_wsy = findViewById(R.id.view_wsy);
        view_ygq = findViewById(R.id.view_ygq);
        view_ysy = findViewById(R.id.view_ysy);

        ll_wsy = (LinearLayout) findViewById(R.id.ll_wsy);
        ll_ygq = (LinearLayout) findViewById(R.id.ll_ygq);
        ll_ysy = (LinearLayout) findViewById(R.id.ll_ysy);

        fragmentList = new ArrayList<>();
        discountWSYFragment = new DiscountWSYFragment();
        discountYGQFragment = new DiscountYGQFragment();
        discountYSYFragment = new DiscountYSYFragment();

        // Add order fixes page order: WSY is page 0, YGQ page 1 and YSY page 2. Reordering these
        // lines must be matched in onPageSelected and onClick, or tabs will highlight and switch
        // to the wrong page.
        fragmentList.add(discountWSYFragment);
        fragmentList.add(discountYGQFragment);
        fragmentList.add(discountYSYFragment);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The limit equals the page count, 3, so the pager keeps all three fragments loaded
        // instead of rebuilding one when the user moves two pages away.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        findPageAdapter = new FindPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(findPageAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A position other than 0, 1 or 2 matches no case and leaves the tab styling as it
                // was. Example: swiping from page 0 to page 2 colors dis_ysy blue, greys dis_wsy
                // and dis_ygq, and shows only view_ysy.
                switch (position){
                    case 0:
                        dis_wsy.setTextColor(getResources().getColor(R.color.colorBlue3c));
                        dis_ygq.setTextColor(getResources().getColor(R.color.colorBlack99));
                        dis_ysy.setTextColor(getResources().getColor(R.color.colorBlack99));

                        view_wsy.setVisibility(View.VISIBLE);
                        view_ygq.setVisibility(View.GONE);
                        view_ysy.setVisibility(View.GONE);
                        break;
                    case 1:
                        dis_wsy.setTextColor(getResources().getColor(R.color.colorBlack99));
                        dis_ygq.setTextColor(getResources().getColor(R.color.colorBlue3c));
                        dis_ysy.setTextColor(getResources().getColor(R.color.colorBlack99));

                        view_wsy.setVisibility(View.GONE);
                        view_ygq.setVisibility(View.VISIBLE);
                        view_ysy.setVisibility(View.GONE);
                        break;
                    case 2:
                        dis_wsy.setTextColor(getResources().getColor(R.color.colorBlack99));
                        dis_ygq.setTextColor(getResources().getColor(R.color.colorBlack99));
                        dis_ysy.setTextColor(getResources().getColor(R.color.colorBlue3c));

                        view_wsy.setVisibility(View.GONE);
                        view_ygq.setVisibility(View.GONE);
                        view_ysy.setVisibility(View.VISIBLE);
                        break;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void setListener() {
        ll_wsy.setOnClickListener(this);
        ll_ygq.setOnClickListener(this);
        ll_ysy.setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_wsy:
                // setCurrentItem fires onPageSelected only when the page actually changes, and
                // that callback restyles the tabs; tapping the tab already shown changes nothing.
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_ygq:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_ysy:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_right://网页版的优惠券列表
                // The URL is CouponListUrl plus a memberId query parameter, e.g. a user id of 42
                // gives CouponListUrl + "?memberId=42", passed under the extra key
                // intent_all_to_webview_url.
                startActivity(new Intent(this, FullWebViewActivity.class).putExtra("intent_all_to_webview_url", ServerUrl.CouponListUrl + "?memberId=" + Utils.getInstance().getUserId()));
                break;
        }
    }
}
