/*
 * Shows the current user's type "0" messages in a pull-to-refresh list, loading them page by page.
 * Pulling down resets to page 1 and pulling up asks for the next page. Tapping a row opens a
 * detail activity right away; separately, it sends a details request, and on success the row is
 * marked read and three refresh events go out on RxBus. Long-pressing a row opens a delete menu,
 * and the row is removed only after the server confirms. `list`, `page` and `canLoadMore` are
 * shared by these callbacks, and `initView` must run before any load because loads use `adapter`
 * and `mPtrFrame`.
 */
package com.jalsafen.user.fragment;

import android.content.Intent;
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

import com.jalsafen.user.App;
import com.jalsafen.user.R;
import com.jalsafen.user.activity.personal.OrderMarketDetailsMessageActivity;
import com.jalsafen.user.adapter.NoticeAdapter;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.bean.EditionBean;
import com.jalsafen.user.bean.MessageBean;
import com.jalsafen.user.event.MessageRefreshEvent;
import com.jalsafen.user.event.NoticeMessageRefreshEvent;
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

public class NoticeFragment extends Fragment {
    private ListView listView;
    private NoticeAdapter adapter;
    /**
     * The adapter gets this same list instance, so rows are added or removed here and then
     * `notifyDataSetChanged` redraws; assigning a new list would leave the adapter on the old one.
     */
    private List<MessageBean.DataBean.RowsBean> list = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;
    private View view;
    /**
     * Next page to request. A refresh sets it to 1, and it advances only after a successful load,
     * e.g. page 1 succeeds so page becomes 2 and the next pull-up asks for page 2; a failed load
     * retries the same page.
     */
    private int page=1;
    private int pageSize=10;
    /**
     * Cleared when a page comes back shorter than `pageSize`, e.g. 7 rows with a size of 10;
     * pull-up then only shows a toast until the next refresh.
     */
    private Boolean canLoadMore=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notice_fragment,null);
        // `view` must be assigned first, because `initView` looks up its children from it.
        initView();
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.notice_listview);
        adapter = new NoticeAdapter(getActivity(), list);
        //把list展示到listview
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Holds the row object itself so the success callback marks that object read,
                // independent of the position.
                final MessageBean.DataBean.RowsBean bean = list.get(position);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", list.get(position).getId());
                // The request is not awaited: the detail activity below starts at once, the read
                // flag changes only on success, and a failure is ignored.
                PostCall.call(getContext(), ServerUrl.MessageDetails, params, new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successful(String responseString, int id, BaseBean data) {
                        bean.setIsRead("1");
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        // These events let subscribers elsewhere update; `PersonalFragment` reacts
                        // to `PersonalRefreshEvent` by re-reporting location and reloading its
                        // unread count.
                        RxBus.getDefault().post(new MessageRefreshEvent());
                        RxBus.getDefault().post(new PersonalRefreshEvent());
                        RxBus.getDefault().post(new NoticeMessageRefreshEvent());
                    }
                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, BaseBean.class, true, false);

                Intent intent = new Intent(getActivity(), OrderMarketDetailsMessageActivity.class);
                intent.putExtra("id", list.get(position).getOrderId());
                intent.putExtra("lat", "" + App.getApp().getLan());
                intent.putExtra("lon", "" + App.getApp().getLon());
                // Every extra is passed as a String, so position and coordinates are turned into
                // text by concatenation.
                intent.putExtra("position",position+"");
                intent.putExtra("engineerId", Utils.getInstance().getUserId());
                getActivity().startActivity(intent);
            }
        });

        // Registering this fragment makes a long press call `onCreateContextMenu` below.
        listView.setOnCreateContextMenuListener(this);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);

        mPtrFrame.setResistance(4);
        // A refresh triggers once the header is pulled to 0.8 of its height.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // The handler takes both directions: pull-down calls `onRefreshBegin` and pull-up calls
        // `onLoadMoreBegin`.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (canLoadMore) {
                    initData();
                } else {
                    // The frame must still be closed here, because no request will close it for
                    // this pull.
                    mPtrFrame.refreshComplete();
                    ToastUtils.show("没有更多数据");
                }
            }
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Both values are reset so that an earlier short last page no longer blocks
                // loading more after a refresh.
                canLoadMore=true;
                page=1;
                initData();
            }
        });
        // The first load goes through `autoRefresh`, and so through `onRefreshBegin`, after a 100
        // ms delay on the frame's queue.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstance().getUserId());
        params.put("type", "0");
        params.put("page", ""+page);
        params.put("pageSize", "" + pageSize);
        PostCall.call(getContext(), ServerUrl.MESSAGE, params, new PostCall.RequestResult<MessageBean>() {
            @Override
            public void successful(String responseString, int id, MessageBean data) {
                if (page==1) {
                    // The list is cleared only once page 1 succeeds, so a failed refresh keeps the
                    // old rows; if the response has no rows, the list ends up empty.
                    list.clear();
                    if (data.getData()!= null && data.getData().getRows() != null) {
                        if (data.getData().getRows().size()<pageSize){
                            canLoadMore=false;
                        }
                        for (MessageBean.DataBean.RowsBean rowsBean : data.getData().getRows()) {
                            list.add(rowsBean);
                        }
                    }
                } else {
                    if (data.getData()!= null && data.getData().getRows() != null) {
                        if (data.getData().getRows().size()<pageSize){
                            canLoadMore=false;
                        }
                        for (MessageBean.DataBean.RowsBean rowsBean : data.getData().getRows()) {
                            list.add(rowsBean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                page=page+1;
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
            }
        }, MessageBean.class, true, false,mPtrFrame);
    }

 @Override
 public void onCreateContextMenu(ContextMenu  menu,   View  v,
                           ContextMenu.ContextMenuInfo  menuInfo)   {
     getActivity().getMenuInflater().inflate(R.menu.delete_message,   menu);
 }

    @Override
    public boolean onContextItemSelected(final MenuItem item)   {
        //只有当前可见的Fragment才会响应对应的动作
        if(!getUserVisibleHint()){
            return super.onContextItemSelected(item);
        }
        // The menu position indexes `list` directly, matching the adapter's row order.
        final MessageBean.DataBean.RowsBean bean = list.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", bean.getId());
        PostCall.call(getContext(), ServerUrl.SERVICE + "rest/member/message/deleteMessage.do", params, new PostCall.RequestResult<EditionBean>() {
            @Override
            public void successful(String responseString, int id, EditionBean data) {
                // Removing by object rather than by index deletes the right row even if positions
                // changed while the request was pending.
                list.remove(bean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, EditionBean.class, true, false);
        // Returning true marks the selection as handled, even before the delete request finishes.
        return true;
    }

    /**
     * Outside callers refresh through the same pull-down path, so page and canLoadMore are reset
     * too.
     */
    public void refreshData()   {
        mPtrFrame.autoRefresh();
    }
}
