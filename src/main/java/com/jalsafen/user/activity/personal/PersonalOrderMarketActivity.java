/*
 * Shows the current user's orders as a paged list that reloads on pull-down, loads more on
 * pull-up, and is filtered by a status spinner and a search box. Every load goes through initData,
 * which waits for a location fix, posts one page request with the current filter, keywords and
 * page number, and hands the reply to upView, which fills the list and advances page. The pull
 * handler, the request callback and upView all share page, canLoadMore and canRequest. Activity
 * results with request code 10000 change single rows in place, and the phone button looks up
 * service numbers for the current region.
 */
package com.jalsafen.user.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.PersonalOrderMarketAdapter;
import com.jalsafen.user.adapter.SpinnerAdapter;
import com.jalsafen.user.bean.FiltrateBean;
import com.jalsafen.user.bean.OrderBean;
import com.jalsafen.user.bean.PhoneBean;
import com.jalsafen.user.dialog.MyDialog;
import com.jalsafen.user.util.BDMapUtil;
import com.jalsafen.user.util.KeyBoardUtils;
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

public class PersonalOrderMarketActivity extends BaseActivityABS implements View.OnClickListener {
    private ListView personal_order_listview;
    private Spinner sp_order_status;
    private ImageView im_right;
    private List<String> spStatusList = new ArrayList<>();
    private PersonalOrderMarketAdapter adapter;
    private List<OrderBean.DataBean.RowsBean> list;
    /**
     * Cleared once a page comes back with fewer than pageSize rows, and reset only by a pull-down
     * refresh, so pull-up after the last page only shows a toast.
     */
    private Boolean canLoadMore = true;
    /**
     * Number of the next page to request: starts at 1, goes back to 1 on refresh, and is advanced
     * by upView after each reply it handles.
     */
    private int page = 1;
    private int pageSize = 10;
    private PtrClassicFrameLayout mPtrFrame;
    private String orderStatus = "";
    private String model = "";
    private String keyWords = "";
    private EditText exittext;

    private LinearLayout no_data;

    private SpinnerAdapter mSpinnerAdapter;
    private FiltrateBean filtrateBean;
    /**
     * Lets only the first location callback after a trigger send a request. Each pull handler sets
     * it true and the callback clears it before posting, so a repeated location fix for the same
     * trigger does not send a second page request.
     */
    private boolean canRequest = true;
    /**
     * Coordinates of the last request, passed to the adapter with every page of rows.
     */
    private String lat = "", lon = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_persoal_order_market_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("我的订单");
        list = new ArrayList<>();
        no_data = (LinearLayout) findViewById(R.id.no_data);
        personal_order_listview = (ListView) findViewById(R.id.personal_order_listview);
        sp_order_status = (Spinner) findViewById(R.id.sp_order_status);
        adapter = new PersonalOrderMarketAdapter(list, this);
        personal_order_listview.setAdapter(adapter);
        mSpinnerAdapter = new SpinnerAdapter(spStatusList, this);
        sp_order_status.setAdapter(mSpinnerAdapter);
        initStatus();
        im_right = (ImageView) findViewById(R.id.im_right);
        im_right.setImageResource(R.drawable.util_call_white);

        exittext = (EditText) findViewById(R.id.exittext);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the search icon is
        // fixed at 50 by 50 pixels.
        Drawable nav_up = getResources().getDrawable(R.drawable.order_select);
        nav_up.setBounds(0, 0, 50, 50);
        exittext.setCompoundDrawables(nav_up, null, null, null);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4.0f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the user releases past the threshold
        // (0.8 of the header height), not while still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // After the last short page this only ends the pull animation and shows a toast;
                // no request is sent.
                if (canLoadMore) {
                    canRequest = true;
                    initData();
                } else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show("没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging before the request so upView treats the reply as the first page
                // and clears the list.
                page = 1;
                canRequest = true;
                canLoadMore = true;
                //返回结果前仍显示原有订单，列表与适配器保持一致
                list = new ArrayList<>(list);
                adapter.setList(list);
                initData();
            }
        });
        // Loads the first page shortly after setup by driving the same refresh path as a manual
        // pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initData() {
        // Keywords are read at request time, so a load-more uses whatever text is in the box then,
        // not the text used for the first page.
        keyWords = exittext.getText().toString().trim();
        final BDMapUtil bdMapUtil = new BDMapUtil();
        bdMapUtil.setCallBack(new BDMapUtil.CallBack() {
            @Override
            public void onCallBack() {
                // Only the first callback per trigger posts, and the flag is cleared before the
                // request is built.
                if (canRequest) {
                    canRequest = false;
                    lat = bdMapUtil.getLatitude() + "";
                    lon = bdMapUtil.getLongitude() + "";
                    HashMap<String, String> map = new HashMap<>();
                    map.put("lat", bdMapUtil.getLatitude() + "");
                    map.put("lon", bdMapUtil.getLongitude() + "");
                    map.put("memberId", Utils.getInstance().getUserId());
                    map.put("orderStatus", orderStatus);
                    map.put("keyWords", keyWords);
                    map.put("page", page + "");
                    map.put("pageSize", pageSize + "");
                    PostCalls.post().setUnShowDialog().setUnShowToast().setContext(PersonalOrderMarketActivity.this).setParams(map).setPtrFrame(mPtrFrame).setUrl(ServerUrl.OrderList).build().execute(new PostCall.RequestResult<OrderBean>() {
                        @Override
                        public void successful(String json, int id, OrderBean orderBean) {
                            // An empty first page swaps the list for the no_data view and skips
                            // upView, so page stays at 1. Empty later pages still go to upView.
                            if (page == 1 && (orderBean.getData() == null || orderBean.getData().getRows() == null || orderBean.getData().getRows().size() == 0)) {
                                no_data.setVisibility(View.VISIBLE);
                                mPtrFrame.setVisibility(View.GONE);
                            } else {
                                no_data.setVisibility(View.GONE);
                                mPtrFrame.setVisibility(View.VISIBLE);
                                upView(orderBean);
                            }
                        }

                        @Override
                        public void defeated(Call call, Exception e, int id) {

                        }
                    }, OrderBean.class);
                }
            }
        });
    }

    private void upView(OrderBean orderBean) {
        // With pageSize 10, a first page of 10 rows replaces the list and leaves canLoadMore true.
        // A second page of 4 rows is appended and clears canLoadMore, and page ends at 3, so the
        // next pull-up only shows the toast.
        if (page == 1) {
            list.clear();
            if (orderBean.getData() != null && orderBean.getData().getRows() != null) {
                if (orderBean.getData().getRows().size() < pageSize) {
                    canLoadMore = false;
                }
                list.addAll(orderBean.getData().getRows());
                adapter.setLocation(lat,lon);
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (orderBean.getData() != null && orderBean.getData().getRows() != null) {
                if (orderBean.getData().getRows().size() < pageSize) {
                    canLoadMore = false;
                }
                list.addAll(orderBean.getData().getRows());
                adapter.setLocation(lat,lon);
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }
        adapter.notifyDataSetChanged();
        // Runs for every reply that reaches upView, including a later page with no rows, so page
        // moves on either way.
        page++;
    }


    private void initStatus() {
        filtrateBean = new FiltrateBean();
        // Names and codes are parallel arrays indexed by spinner position and must keep the same
        // length and order. For example, position 3 shows 派工中 and sends orderStatus 3. Only the
        // names are shown in the spinner.
        filtrateBean.setName(new String[]{"全部", "待受理", "待确认",  "派工中", "维修中","待支付", "待评价", "已完成"});
        filtrateBean.setCode(new String[]{"", "0", "2", "3", "4","5", "6", "7"});
        for (int i = 0; i < filtrateBean.getName().length; i++) {
            spStatusList.add(filtrateBean.getName()[i]);
        }
        mSpinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        im_right.setOnClickListener(this);
        sp_order_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen code, then reloads from page one through the refresh handler.
                // A null code leaves the filter unchanged and skips the reload.
                if (filtrateBean == null || filtrateBean.getCode() == null || filtrateBean.getCode()[position] == null) {
                    return;
                } else {
                    orderStatus = filtrateBean.getCode()[position];
                }
                mPtrFrame.autoRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        exittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard search action or an Enter key event. Returning false
                // leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mPtrFrame.autoRefresh();
                    KeyBoardUtils.hideSoftInput(PersonalOrderMarketActivity.this);
                }
                return false;
            }
        });
        exittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(exittext.getText().toString().trim())) {
                    model = "";
                } else {
                    model = exittext.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //取消订单
    public void cancel(View view) {
        ToastUtils.show("取消订单");
    }

    //拨打电话
    public void call(View view) {
        ToastUtils.show("拨打电话");
    }

    //确认维修人员
    public void sure_people(View view) {
        ToastUtils.show("确认维修人员");
    }

    //更换维修人员
    public void change_people(View view) {
        ToastUtils.show("更换维修人员");
    }

    //支付
    public void pay(View view) {
        ToastUtils.show("支付" + view.getId());
    }

    //评价
    public void evaluate(View view) {
        ToastUtils.show("评价");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_right:
                getAgentLocal();
                break;
        }
    }

    //获取客服电话
    private void getAgentLocal() {
        // Uses the app-wide location helper's region. When no province is known, a settings prompt
        // is shown and the lookup is still sent with the same values.
        if (TextUtils.isEmpty(App.getApp().bdMapUtil.getProvince())) {
            showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("province", App.getApp().bdMapUtil.getProvince());
        map.put("city", App.getApp().bdMapUtil.getCity());
        map.put("area", App.getApp().bdMapUtil.getDistrict());
        PostCalls.post().setUnShowToast().setContext(PersonalOrderMarketActivity.this).setParams(map).setUrl(ServerUrl.AgentLocal).build().execute(new PostCall.RequestResult<PhoneBean>() {
            @Override
            public void successful(String json, int id, PhoneBean phoneBean) {
                // The dialog gets the system setting value and the engineer's mobile from the
                // reply.
                MyDialog.dialogCall(PersonalOrderMarketActivity.this, phoneBean.getData().getSystemSetting().getSvalue(),
                        phoneBean.getData().getEngineer().getMobile());
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, PhoneBean.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //删除订单
        if (requestCode == 10000 && resultCode == 20000) {
            // All four result codes read the row index from the position extra, which defaults to
            // 0, and update list in place without reloading. 20000 removes the row; 20001, 20002
            // and 20003 set status 3, 6 and 7, the spinner codes for 派工中, 待评价 and 已完成.
            int p = data.getIntExtra("position", 0);
            list.remove(p);
            adapter.notifyDataSetChanged();
            return;
        }
        //状态改为派工中
        if (requestCode == 10000 && resultCode == 20001) {
            int p = data.getIntExtra("position", 0);
            list.get(p).setOrderStatus("3");
            adapter.notifyDataSetChanged();
            return;
        }
        //状态改为待评价
        if (requestCode == 10000 && resultCode == 20002) {
            int p = data.getIntExtra("position", 0);
            list.get(p).setOrderStatus("6");
            adapter.notifyDataSetChanged();
            return;
        }
        //评价结束直接改为，已完成
        if (requestCode == 10000 && resultCode == 20003) {
            int p = data.getIntExtra("position", 0);
            list.get(p).setOrderStatus("7");
            adapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Returns true when either the GPS or the network location provider is enabled; one is enough.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps || network;
    }
}
