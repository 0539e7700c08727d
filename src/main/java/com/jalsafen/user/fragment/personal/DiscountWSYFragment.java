/*
 * Shows a list of coupons fetched from the server inside a pull-to-refresh frame. onCreateView
 * inflates the layout, and initView configures the frame and schedules an automatic refresh. That
 * refresh runs getData, which posts the request and hands the parsed CouponBean to upView. Every
 * path that ends a refresh (success, failure and load-more) calls refreshComplete, which closes
 * the header.
 */
package com.jalsafen.user.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalsafen.user.R;
import com.jalsafen.user.adapter.DiscountWSYAdapter;
import com.jalsafen.user.bean.CouponBean;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

import okhttp3.Call;

public class DiscountWSYFragment extends Fragment {

    private View view;
    private ListView listView;
    private DiscountWSYAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused on later onCreateView calls, but
        // initView still runs each time, so the handler is set again and another auto-refresh is
        // scheduled.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_discount_wsy, container, false);
        }

        initView();
        return view;
    }


    private void initView() {
        listView = (ListView) view.findViewById(R.id.listview);
        mPtrFrame = (PtrClassicFrameLayout) view
                .findViewById(R.id.rotate_header_list_view_frame);

        mPtrFrame.setResistance(4.0f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);

        // With pull-to-refresh off, the library starts the refresh when the finger is released
        // past the header ratio set above, not while still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // There is no paging, so load-more only closes the footer and shows a toast.
                mPtrFrame.refreshComplete();
                ToastUtils.show(getActivity(), "没有更多数据");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        // After a 100 ms delay, autoRefresh fires onRefreshBegin, so the first load goes through
        // the same getData path as a manual pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstance().getUserId());
        // The status value is sent as given; it filters which coupons the server returns.
        params.put("status", "1");
        // The response is parsed into CouponBean by class; success goes to upView, and failure
        // only ends the refresh and leaves the list as it was.
        PostCalls.post().setParams(params).setUrl(ServerUrl.CouponList).setContext(getContext()).build().execute(new PostCall.RequestResult<CouponBean>() {
            @Override
            public void successful(String response, int id, CouponBean bean) {
                upView(bean);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                mPtrFrame.refreshComplete();
            }
        }, CouponBean.class);
    }

    private void upView(CouponBean bean) {
        // Each refresh builds a new adapter from the returned data, so the list is replaced rather
        // than appended to.
        adapter = new DiscountWSYAdapter(bean.getData(), getContext());
        listView.setAdapter(adapter);
        mPtrFrame.refreshComplete();
    }
}
