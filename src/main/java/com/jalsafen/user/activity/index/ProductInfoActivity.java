/*
 * Lists product introductions in pages of 10, using pull-to-refresh to reload and load-more to
 * append. page holds the next page to request, and canLoadMore turns false once a page returns
 * fewer than pageSize rows. A refresh resets both values and reloads from page 1. The first load
 * is an automatic refresh posted shortly after initView.
 */
package com.jalsafen.user.activity.index;

import android.widget.ListView;

import com.baidu.mapapi.BMapManager;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.ProductInfoAdapter;
import com.jalsafen.user.bean.ProductIntroductionBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ProductInfoActivity extends BaseActivityABS {

    private ListView listView;
    private ProductInfoAdapter adapter;
    private List<ProductIntroductionBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * The next page number to request; it increases by one after each successful response and is
     * reset to 1 on refresh.
     */
    private int page = 1;
    private int pageSize = 10;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set false when a page comes back short, which blocks further load-more requests until the
     * next refresh.
     */
    private Boolean canLoadMore = true;


    @Override
    public void setView() {
        setContentView(R.layout.activity_product_info);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("产品介绍");
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ProductInfoAdapter(this, list);
        listView.setAdapter(adapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // False means a refresh starts on release rather than as soon as the pull passes the
        // threshold, which is 0.8 of the header height.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When no more data exists, the loading footer is closed at once and a toast is
                // shown instead of a request.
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
        // Posting the auto refresh with a 100 ms delay gives the layout time to be ready first; it
        // goes through onRefreshBegin, so page 1 is loaded.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

    }

    @Override
    public void setListener() {

    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("isNew", "0");
        params.put("type", "0");
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // The frame is passed to the request helper along with the callback; a failure leaves page
        // and list unchanged, so the same page is asked for again next time.
        PostCall.call(BMapManager.getContext(),ServerUrl.ProductList, params,
                new PostCall.RequestResult<ProductIntroductionBean>() {
                    @Override
                    public void successful(String response, int id, ProductIntroductionBean productIntroductionBean) {
                        // Page 1 replaces the list and later pages append to it. For example, page
                        // 1 with 10 rows sets page to 2; page 2 with 4 rows appends them, sets
                        // canLoadMore to false and sets page to 3.
                        if (page == 1) {
                            list.clear();
                            // A null data object or null rows adds nothing but still advances
                            // page, which leaves canLoadMore true.
                            if (productIntroductionBean.getData() != null && productIntroductionBean.getData().getRows() != null) {
                                if (productIntroductionBean.getData().getRows().size() < pageSize) {
                                    canLoadMore = false;
                                }
                                for (ProductIntroductionBean.DataBean.RowsBean data : productIntroductionBean.getData().getRows()) {
                                    list.add(data);
                                }
                            }
                        } else {
                            if (productIntroductionBean.getData() != null && productIntroductionBean.getData().getRows() != null) {
                                if (productIntroductionBean.getData().getRows().size() < pageSize) {
                                    canLoadMore = false;
                                }
                                for (ProductIntroductionBean.DataBean.RowsBean data : productIntroductionBean.getData().getRows()) {
                                    list.add(data);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, ProductIntroductionBean.class, true, false, mPtrFrame);
    }
}
