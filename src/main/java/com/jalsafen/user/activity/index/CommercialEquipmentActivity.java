/*
 * Lists commercial equipment products, loaded in pages of pageSize from ServerUrl.ProductList
 * inside a pull-to-refresh frame. Pulling down, or the automatic refresh started soon after setup,
 * sets page back to 1 and re-enables loading. Pulling up fetches the next page as long as
 * canLoadMore is true. The success callback in initData either replaces or appends to list, which
 * the adapter shares, and then moves page forward.
 */
package com.jalsafen.user.activity.index;

import android.widget.ListView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.CommercialEquipmentAdapter;
import com.jalsafen.user.bean.ProductListBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CommercialEquipmentActivity extends BaseActivityABS {
    private List<ProductListBean.DataBean.RowsBean> list=new ArrayList<>();
    private ListView listView;
    private CommercialEquipmentAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Page number sent with the next request. It is incremented only in the success callback, so
     * after a failure the same page is requested again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Turns false when a response holds fewer rows than pageSize, and only onRefreshBegin turns it
     * back on.
     */
    private Boolean canLoadMore = true;

    @Override
    public void setView() {
        setContentView(R.layout.activity_commercial_equipment_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("商用设备");
        listView=(ListView)findViewById(R.id.listView);
        adapter=new CommercialEquipmentAdapter(this,list);
        listView.setAdapter(adapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4.0f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When the last page has already arrived, no request is made; the footer is closed
                // and a toast reports that there is no more data.
                if (canLoadMore) {
                    initData();
                } else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show("没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                canLoadMore = true;
                initData();
            }
        });
        // Loading starts through a refresh posted 100 ms later, which reaches initData by way of
        // onRefreshBegin with page already 1.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // Sends type "1", the one parameter that differs from the request in
        // BankEquipmentActivity; isNew is sent empty.
        params.put("type", "1");
        params.put("isNew", "");
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        PostCall.call(this, ServerUrl.ProductList, params, new PostCall.RequestResult<ProductListBean>() {
            @Override
            public void successful(String response, int id, ProductListBean productListBean) {
                // The frame is released in both callbacks, so a failed request still ends the
                // loading animation.
                mPtrFrame.refreshComplete();
                // The first page replaces the rows; with no data or rows in the response, the list
                // ends up empty while canLoadMore stays true.
                if (page == 1) {
                    list.clear();
                    if (productListBean.getData() != null && productListBean.getData().getRows() != null) {
                        // Fewer rows than requested means the server has no more. For example,
                        // pageSize 10 and 7 rows on page 2 set canLoadMore false, and page becomes
                        // 3.
                        if (productListBean.getData().getRows().size() < pageSize) {
                            canLoadMore = false;
                        }
                        for (ProductListBean.DataBean.RowsBean bean : productListBean.getData().getRows()) {
                            list.add(bean);
                        }
                    }
                } else {
                    if (productListBean.getData() != null && productListBean.getData().getRows() != null) {
                        if (productListBean.getData().getRows().size() < pageSize) {
                            canLoadMore = false;
                        }
                        for (ProductListBean.DataBean.RowsBean bean : productListBean.getData().getRows()) {
                            list.add(bean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                page++;
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                mPtrFrame.refreshComplete();
            }
        }, ProductListBean.class, true, false);
    }

    @Override
    public void setListener() {

    }
}
