/*
 * Shows the current user's withdrawal history in a list inside a pull-to-refresh frame. initView
 * configures the frame and schedules an automatic refresh 100 ms later. Each refresh calls
 * cashList, which posts the user id to the CashList endpoint, replaces the list contents with the
 * returned records and notifies the adapter. The adapter and this activity share one list object,
 * which is cleared and refilled in place rather than reassigned after initView.
 */
package com.jalsafen.user.activity.personal;

import android.view.View;
import android.widget.ListView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.adapter.WithDrawalsDetailsAdapter;
import com.jalsafen.user.bean.CashListBean;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;
import com.jalsafen.user.util.ViewHeightUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class WithDrawalsDetailsActivity extends BaseActivityABS implements View.OnClickListener{

    private ListView listview;
    private WithDrawalsDetailsAdapter withDrawalsDetailsAdapter;
    /**
     * Raw list shared with withDrawalsDetailsAdapter; cashList mutates it in place so the adapter
     * sees the new rows.
     */
    private List list;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Read only by onLoadMoreBegin to decide whether to show the no-more-data toast.
     */
    private Boolean canLoadMore =true;
    private int page=1;
    private int pageSize = 10;

    @Override
    public void setView() {
        setContentView(R.layout.activity_withdrawals_details_layout);
    }

    @Override
    public void init() {
        setOnBack();
        setTitle("提现明细");
    }

    private void cashList(PtrClassicFrameLayout frame) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", Utils.getInstance().getUserId());
        PostCall.call(this, ServerUrl.CashList, params, new PostCall.RequestResult<CashListBean>() {
            @Override
            public void successful(String response, int id, final CashListBean bean) {
                // Clearing before adding replaces the whole history on each refresh, e.g. a
                // refresh returning 3 records leaves exactly 3 rows rather than appending them to
                // the earlier ones.
                list.clear();
                list.addAll(bean.getData());
                withDrawalsDetailsAdapter.notifyDataSetChanged();
                ViewHeightUtil.getInstance().setListViewHeightBasedOnChildrenNew(listview);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, CashListBean.class, true, false, frame);
    }


    @Override
    public void initView() {
        listview = (ListView) findViewById(R.id.listview);
        list = new ArrayList();
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame){
                // Load-more sends no request; it only shows a toast when canLoadMore is false.
                if (!canLoadMore) {
                    ToastUtils.show("没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh goes through cashList, which sends only accountId with the request.
                page = 1;
                cashList(mPtrFrame);
            }
        });
        // The posted runnable runs after initView returns, by which time the adapter below is set,
        // so cashList's notifyDataSetChanged has an adapter to notify.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);


        withDrawalsDetailsAdapter = new WithDrawalsDetailsAdapter(list, this);
        listview.setAdapter(withDrawalsDetailsAdapter);
    }

    @Override
    public void setListener() {
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
