/*
 * Shows a paged, pull-to-refresh list of the member's messages of type "1", kept in one list that
 * the adapter and all network callbacks share. Pulling down resets paging and reloads from page 1,
 * and pulling up appends the next page until a short page clears canLoadMore. Tapping a row asks
 * the server to mark it read, opens the detail screen at once, and on success updates the row and
 * posts three refresh events. Long-pressing a row offers a delete that removes the row after the
 * server confirms. The view is inflated once, and the first load runs through the refresh handler
 * a moment after setup.
 */
package com.jalsafen.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalsafen.user.R;
import com.jalsafen.user.activity.MessageDetailsActivity;
import com.jalsafen.user.adapter.ActivityAdapter;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.bean.EditionBean;
import com.jalsafen.user.bean.MessageBean;
import com.jalsafen.user.event.ActivityMessageRefreshEvent;
import com.jalsafen.user.event.MessageRefreshEvent;
import com.jalsafen.user.event.PersonalRefreshEvent;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ActivityFragment extends Fragment {
    private ListView listView;
    /**
     * The same instance is handed to ActivityAdapter, so every change here needs
     * notifyDataSetChanged before it shows on screen.
     */
    private List<MessageBean.DataBean.RowsBean> list = new ArrayList<>();
    private ActivityAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * The 1-based number of the next page to request. A pull-down resets it to 1, and each
     * successful response increments it.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Cleared when a response returns fewer than pageSize rows, for example 7 of 10. After that,
     * pulling up only shows a toast.
     */
    private Boolean canLoadMore = true;//是否可以加载更多
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view makes inflate and initView run once per fragment instance, even when the
        // view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.notice_fragment, null);
            initView();
        }
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.notice_listview);

        adapter = new ActivityAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Captured so the success callback updates the row that was tapped, even if the
                // list changes before the response arrives.
                final MessageBean.DataBean.RowsBean rowBean = list.get(position);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", list.get(position).getId());
                PostCall.call(getContext(), ServerUrl.MessageDetails, params, new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successful(String response, int id, BaseBean bean) {
                        rowBean.setIsRead("1");
                        adapter.notifyDataSetChanged();
                        RxBus.getDefault().post(new MessageRefreshEvent());
                        RxBus.getDefault().post(new PersonalRefreshEvent());
                        RxBus.getDefault().post(new ActivityMessageRefreshEvent());
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, BaseBean.class, true, false);

                // Runs right after the request is issued, so the detail screen opens whether or
                // not marking the message read succeeds.
                MessageDetailsActivity.start(getContext(), list.get(position).getMsgContent(), list.get(position).getTitle());
            }
        });
        // Long-pressing a row calls onCreateContextMenu, and the chosen item arrives in
        // onContextItemSelected.
        listView.setOnCreateContextMenuListener(this);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);

        // config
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
                // When no more pages exist, no request is made, so the footer has to be closed
                // here.
                if (canLoadMore) {
                    initData();
                } else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show("没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the success callback clear the list before adding
                // rows, and it re-enables loading more.
                page = 1;
                canLoadMore = true;
                initData();
            }
        });

        // The first load goes through onRefreshBegin, so it takes the same path as a manual
        // pull-down.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initData() {
        HashMap<String, String> metaParams = new HashMap<>();
        metaParams.put("memberId", Utils.getInstance().getUserId());
        metaParams.put("type", "1");
        metaParams.put("page", "" + page);
        metaParams.put("pageSize", "" + pageSize);
        PostCall.call(getContext(), ServerUrl.MESSAGE, metaParams, new PostCall.RequestResult<MessageBean>() {
            @Override
            public void successful(String response, int id, MessageBean bean) {
                // Example with pageSize 10: page 1 returns 10 rows, the list holds 10 and page
                // becomes 2; the next load returns 4 rows, so canLoadMore turns false, the list
                // holds 14 and page becomes 3.
                if (page == 1) {
                    list.clear();
                    // If data or rows is null on page 1, the list is still cleared and shown
                    // empty, and canLoadMore stays true.
                    if (bean.getData() != null && bean.getData().getRows() != null) {
                        if (bean.getData().getRows().size() < pageSize) {
                            canLoadMore = false;
                        }
                        for (MessageBean.DataBean.RowsBean rowBean : bean.getData().getRows()) {
                            list.add(rowBean);
                        }
                    }
                } else {
                    if (bean.getData() != null && bean.getData().getRows() != null) {
                        if (bean.getData().getRows().size() < pageSize) {
                            canLoadMore = false;
                        }
                        for (MessageBean.DataBean.RowsBean rowBean : bean.getData().getRows()) {
                            list.add(rowBean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Incremented after every successful response, including one with no rows.
                page++;
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, MessageBean.class, true, false, mPtrFrame);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Context item selections are offered to each fragment in turn until one returns true, so
        // a fragment that is not visible passes the item on.
        if (!getUserVisibleHint()) {
            return super.onContextItemSelected(item);
        }
        {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            // The menu position indexes list directly because listView has no header views added
            // here.
            final MessageBean.DataBean.RowsBean rowBean = list.get(info.position);
            HashMap<String, String> params = new HashMap<>();
            params.put("id", rowBean.getId());

            PostCall.call(getContext(), ServerUrl.SERVICE + "rest/member/message/deleteMessage.do", params, new PostCall.RequestResult<EditionBean>() {
                @Override
                public void successful(String response, int id, EditionBean bean) {
                    // The captured row object is removed, not an index, so a position that has
                    // since shifted does not remove a different row.
                    list.remove(rowBean);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void defeated(Call call, Exception e, int id) {

                }
            }, EditionBean.class, true, false);
        }

        // Returns true for any item once the fragment is visible, which ends dispatch to other
        // fragments.
        return true;
    }


    /**
     * Reloads from page 1 through the refresh handler. It needs onCreateView to have run first,
     * because mPtrFrame is set in initView.
     */
    public void refreshData() {
        mPtrFrame.autoRefresh();
    }
}
