/*
 * Shows coupons filtered by a status code, with pull-to-refresh. onCreateView loads once, and each
 * pull calls getData again with the same memberId and status. Every success replaces the list
 * adapter. Subclasses change only status.
 */
package com.jalsafen.user.fragment.personal;

import android.os.Bundle;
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
import com.jalsafen.user.util.Utils;

import java.util.HashMap;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.Call;

/**
 * 我的优惠券：已过期（status 3），下拉刷新
 */
public class DiscountYGQFragment extends Fragment {

    /**
     * Protected and set at field initialisation, so a subclass constructor can override it before
     * onCreateView uses it.
     */
    protected String status = "3";
    private ListView listView;
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount_wsy, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // Each pull gesture issues a fresh request.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        // Initial load on view creation, without waiting for a pull.
        getData();
        return view;
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstance().getUserId());
        params.put("status", status);
        // The refresh frame is passed to the request builder along with the URL and parameters.
        PostCalls.post().setParams(params).setUrl(ServerUrl.CouponList).setContext(getContext()).setPtrFrame(mPtrFrame)
                .build().execute(new PostCall.RequestResult<CouponBean>() {
            @Override
            public void successful(String response, int id, CouponBean bean) {
                // A new adapter per response replaces the previous rows entirely.
                listView.setAdapter(new DiscountWSYAdapter(bean.getData(), getContext()));
            }

            // On failure the list keeps its previous adapter.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, CouponBean.class);
    }
}
