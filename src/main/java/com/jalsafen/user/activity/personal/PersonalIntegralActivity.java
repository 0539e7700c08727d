/*
 * Shows the user's points balance and a paged list of points records, with pull-down refresh and
 * pull-up load-more. initView sets up the refresh frame and schedules an auto-refresh, which fires
 * onRefreshBegin and loads page 1 through initData; getData fetches the balance separately. The
 * handler and the success callback share page and canLoadMore: a refresh resets both, each
 * successful response adds its rows and moves page forward, and a short page stops any further
 * loading. Tapping the right title text opens IntegralRankActivity.
 */
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.PerosnalIntegralAdapter;
import com.jalsafen.user.bean.IntegralBean;
import com.jalsafen.user.bean.WalletBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 我的积分
 */
public class PersonalIntegralActivity extends BaseActivityABS implements View.OnClickListener {

    private ListView listview;
    private PerosnalIntegralAdapter integralAdapter;
    private TextView tv_right,tv_integral;
    private List<IntegralBean.DataBean.RowsBean> list = new ArrayList<>();
    //上拉下拉
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Cleared when a response brings back fewer than pageSize rows; only a refresh sets it back to
     * true.
     */
    private Boolean canLoadMore = true;
    /**
     * The next page to request. It starts at 1 and goes up by one after each successful response.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_integral_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("我的积分");
        setOnBack();
        tv_right=(TextView)findViewById(R.id.tv_right);
        tv_integral=(TextView)findViewById(R.id.tv_integral);
        tv_right.setText("积分排名");
        listview = (ListView) findViewById(R.id.listview);
        integralAdapter = new PerosnalIntegralAdapter(list, this);
        listview.setAdapter(integralAdapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // Resistance 4 and ratio 0.8 set how far the header must be pulled before it refreshes;
        // the close durations are in milliseconds.
        mPtrFrame.setResistance(4); //阻力
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);//触发刷新的高度
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {

                // When no more pages exist, refreshComplete is still called so the load-more
                // footer closes instead of spinning.
                if (canLoadMore)
                    initData();
                else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show("没有更多数据");
                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1 and turns loading back on; the old rows are cleared
                // only once the page-1 response arrives.
                page = 1;
                canLoadMore = true;
                initData();
            }

        });
        // After 100 ms, autoRefresh triggers onRefreshBegin, which makes the first list request.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        setListener();
        getData();
    }

    private void getData(){
        HashMap<String,String>map=new HashMap<>();
        // The balance is fetched on its own request, apart from the paged list, and only fills
        // tv_integral.
        map.put("id", Utils.getInstance().getUserId());
        PostCall.call(this, ServerUrl.AccountDetail, map, new PostCall.RequestResult<WalletBean>() {
            @Override
            public void successful(String responseString, int id, WalletBean result) {
                tv_integral.setText(result.getData().getMemberAccountInfo().getMemberScore());

            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, WalletBean.class, true, false);

    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", Utils.getInstance().getUserId());
        map.put("type", "1");
        // Page numbers are sent as strings and start at 1.
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");

        PostCalls.post()
                .setUnShowDialog()
                .setUnShowToast()
                .setContext(this)
                .setParams(map)
                .setPtrFrame(mPtrFrame)
                .setUrl(ServerUrl.ScoreList)
                .build()

                .execute(new PostCall.RequestResult<IntegralBean>() {

                    @Override
                    public void successful(String responseString, int id, IntegralBean result) {

                        // Page 1 clears the list first, so a refresh replaces the rows; later
                        // pages append. With pageSize 10, if page 3 returns 4 rows, canLoadMore
                        // turns false, page becomes 4, and the next pull-up only shows the toast.
                        if (page == 1) {
                            list.clear();
                            if (result.getData() != null && result.getData().getRows() != null) {
                                if (result.getData().getRows().size() < pageSize)
                                    canLoadMore = false;
                                for (IntegralBean.DataBean.RowsBean bean : result.getData().getRows()) {
                                    list.add(bean);
                                }
                            }
                        } else {
                            if (result.getData() != null && result.getData().getRows() != null) {
                                if (result.getData().getRows().size() < pageSize)
                                    canLoadMore = false;
                                for (IntegralBean.DataBean.RowsBean bean : result.getData().getRows()) {
                                    list.add(bean);
                                }
                            }
                        }
                        integralAdapter.notifyDataSetChanged();
                        // Runs even when the response has no rows, so page still moves forward.
                        page++;

                    }

                    // On failure, page and list stay unchanged, so the next pull asks for the same
                    // page again.
                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, IntegralBean.class);
    }

    @Override
    public void setListener() {
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(this,IntegralRankActivity.class));
                break;
        }
    }
}
