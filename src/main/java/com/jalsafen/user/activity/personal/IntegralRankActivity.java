/*
 * Shows a paged leaderboard of user scores, with the signed-in user's own rank, score, name and
 * avatar pinned above it. initView reads the stored user profile for that header, wires the list
 * adapter and a pull-to-refresh frame, and schedules an automatic refresh that starts the first
 * request. Pull-down resets paging and reloads page one; pull-up asks for the next page while
 * canLoadMore holds. Each successful response goes through upView, which replaces or appends rows
 * in the shared list and advances page.
 */
package com.jalsafen.user.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.bumptech.glide.Glide;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.IntegralRankAdapter;
import com.jalsafen.user.bean.RankBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.view.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class IntegralRankActivity extends BaseActivityABS {

    private CircleImageView img_icon;
    private ImageView img_rank;
    private TextView tv_name,tv_num, tv_rank,tv_score;
    /**
     * Backing rows shared with integralRankAdapter; upView clears it on page one and appends to it
     * on later pages.
     */
    private List list;
    private ListView listview;
    private TextView brank;
    private IntegralRankAdapter integralRankAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set false by upView when a page returns fewer rows than pageSize, and back to true only by a
     * pull-down refresh.
     */
    private Boolean canLoadMore = true;
    /**
     * Next page to request; starts at 1, is reset to 1 on refresh and is incremented after each
     * successful response.
     */
    private int page = 1;
    private int pageSize = 10;//默认每页10条

    @Override
    public void setView() {
        setContentView(R.layout.activity_integral_rank_layout);
    }

    @Override
    public void init() {
        integralRankAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("积分排名");
        listview = (ListView) findViewById(R.id.listview);
        //获取总排名资格的布局
        brank= (TextView) findViewById(R.id.brank);
        //当前用户头像
        img_icon= (CircleImageView) findViewById(R.id.img_icon);
        //当前用户名字
        tv_name= (TextView) findViewById(R.id.tv_name_age);
        //当前用户积分
        tv_score= (TextView) findViewById(R.id.tv_score);
        //前三名名次图标
        img_rank= (ImageView) findViewById(R.id.img_rank);
        //其余ID名次数字
        tv_rank= (TextView) findViewById(R.id.tv_rank);
        //其余用户积分
        tv_num= (TextView) findViewById(R.id.tv_num);
        //设置当前登陆用户信息
        setMyScore();
        //设置个人积分排名
        if (SharedPreferencesUser.getInstance().getUserBean() != null && SharedPreferencesUser.getInstance().getUserBean().getData() != null) {
            // Shows the user's rank text from the cached profile; skipped when no profile or
            // profile data is stored.
            brank.setText(SharedPreferencesUser.getInstance().getUserBean().getData().getScoreRank());
        }
        // integralRankAdapter is null until here, so any call on it needs initView to have run
        // first.
        list = new ArrayList<>();
        integralRankAdapter = new IntegralRankAdapter(list,this);
        listview.setAdapter(integralRankAdapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the frame starts refreshing on release past 80% of the header
        // height, not while the finger is still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: with pageSize 10, a page of 7 rows sets canLoadMore false, so the next
                // pull-up only closes the footer and shows the no-more-data toast without sending
                // a request.
                if (canLoadMore) {
                    initData();
                } else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show("没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting page and canLoadMore before the request makes upView take its page-one
                // branch and clear the old rows.
                page = 1;
                canLoadMore = true;
                initData();
            }
        });


        //延迟自动刷新
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires onRefreshBegin, which requests page one; nothing else in this class starts
                // the initial load.
                mPtrFrame.autoRefresh();
            }
        }, 100);
        setListener();
    }
    //个人信息对应积分信息显示
    private void setMyScore(){
        // Without a stored profile only a toast is shown, and the header views keep their layout
        // defaults.
        if (SharedPreferencesUser.getInstance().getUserBean() == null || SharedPreferencesUser.getInstance().getUserBean().getData() == null){
            ToastUtils.show("数据有误，请稍后尝试");
        }else {
            if (SharedPreferencesUser.getInstance().getUserBean() != null) {
                if (SharedPreferencesUser.getInstance().getUserBean().getData() != null) {
                    if (SharedPreferencesUser.getInstance().getUserBean().getData().getScoreRank() != null) {
                        // Ranks "1" to "3" swap the rank text for a gold, silver or bronze image;
                        // any other rank string shows the text instead. A null rank skips the
                        // switch and leaves visibility as laid out.
                        switch (SharedPreferencesUser.getInstance().getUserBean().getData().getScoreRank()) {
                            case "1":
                                img_rank.setVisibility(View.VISIBLE);
                                tv_score.setVisibility(View.GONE);
                                img_rank.setImageResource(R.drawable.util_integral_gold);
                                break;
                            case "2":
                                img_rank.setVisibility(View.VISIBLE);
                                tv_score.setVisibility(View.GONE);
                                img_rank.setImageResource(R.drawable.util_integral_silver);
                                break;
                            case "3":
                                img_rank.setVisibility(View.VISIBLE);
                                tv_score.setVisibility(View.GONE);
                                img_rank.setImageResource(R.drawable.util_integral_bronze);
                                break;
                            default:
                                tv_score.setVisibility(View.VISIBLE);
                                img_rank.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }
            // The rank text is set in every case, even when the view is hidden in favour of a
            // medal image.
            tv_score.setText(SharedPreferencesUser.getInstance().getUserBean().getData().getScoreRank());

            tv_num.setText(SharedPreferencesUser.getInstance().getUserBean().getData().getScore());
            // A null or empty avatar path loads the default head image; a failed load of a given
            // path falls back to it too.
            if (!TextUtils.isEmpty(SharedPreferencesUser.getInstance().getUserBean().getData().getHeadImgUrlPath())) {
                Glide.with(BMapManager.getContext())
                        .load(SharedPreferencesUser.getInstance().getUserBean().getData().getHeadImgUrlPath())
                        .error(R.drawable.default_head)
                        .into(img_icon);
            } else {
                Glide.with(BMapManager.getContext())
                        .load(R.drawable.default_head)
                        .error(R.drawable.default_head)
                        .into(img_icon);
            }
            tv_name.setText(SharedPreferencesUser.getInstance().getUserBean().getData().getNickName());
        }
    }
    private void initData(){
        HashMap<String,String> params = new HashMap<>();
        // Page and size are sent as decimal strings, e.g. "3" and "10".
        params.put("page",""+page);
        params.put("pageSize",""+pageSize);
        // Dialog and toast are turned off for this request, and the refresh frame is handed to the
        // builder; upView itself never calls refreshComplete.
        PostCalls.post().setUnShowDialog().setUnShowToast()
                .setContext(this)
                .setParams(params)
                .setPtrFrame(mPtrFrame)
                .setUrl(ServerUrl.ScoreRank)
                .build().execute(new PostCall.RequestResult<RankBean>() {
            @Override
            public void successful(String response, int id, RankBean bean) {
                upView(bean);
            }

            // A failure leaves page unchanged, so the next pull-up asks for the same page again.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        },RankBean.class);
    }

    private void upView(RankBean bean) {
        // On page one the list is cleared even when the response has no rows, so an empty or
        // malformed first page empties the leaderboard.
        if (page == 1){
            list.clear();
            if (bean.getData() != null && bean.getData().getRows() != null){
                if (bean.getData().getRows().size() < pageSize){
                    canLoadMore = false;
                }
                list.addAll(bean.getData().getRows());
                integralRankAdapter.setList(list);
                integralRankAdapter.notifyDataSetChanged();
            }
        }else {
            if (bean.getData() != null && bean.getData().getRows() != null){
                if (bean.getData().getRows().size() < pageSize){
                    canLoadMore = false;
                }
                list.addAll(bean.getData().getRows());
                integralRankAdapter.setList(list);
                integralRankAdapter.notifyDataSetChanged();
            }
        }
        integralRankAdapter.notifyDataSetChanged();
        // page advances after every successful response, including one with no rows; a failed
        // request never reaches here.
        page ++;
    }
    @Override
    public void setListener() {
    }
}
