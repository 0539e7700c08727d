/*
 * Shows the signed-in member's order list, filtered by a status spinner and a keyword box, with
 * pull-down refresh and pull-up paging. Every load goes through initData, which waits for a
 * location fix from a new BDMapUtil. It then posts the coordinates, user id, status code, keywords
 * and page to the order-list endpoint, and upView merges the returned rows into the shared list
 * that the adapter displays. Status changes, keyboard search and the first screen all start a load
 * through mPtrFrame.autoRefresh, so the page reset always happens in the refresh handler. The
 * right-hand icon fetches the local agent's contact numbers, and results from screens started with
 * request code 10000 edit or remove rows in place.
 */
package com.jalsafen.user.activity.personal;

import android.content.Context;
import android.content.Intent;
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
import com.jalsafen.user.adapter.PersonalOrderBankAdapter;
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

/**
 * 我的订单
 */

public class PersonalOrderBackActivity extends BaseActivityABS implements View.OnClickListener {
    private Integer[] intList = new Integer[]{0, 1, 2, 3, 4, 5};
    private String[] sp_order_status_content = new String[]{"待受理", "受理中", "待确认"};
    private LinearLayout no_data;
    private ImageView im_right;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView personal_order_listview;
    private EditText exittext;
    /**
     * Shared with the adapter; onRefreshBegin replaces it with a copy and hands that copy to the
     * adapter, so each refresh works on a new list object.
     */
    private List<OrderBean.DataBean.RowsBean> list;
    private PersonalOrderBankAdapter adapter;
    private Spinner sp_order_status;
    private SpinnerAdapter spinnerAdapter;
    private List<String> spStatusList = new ArrayList<>();
    /**
     * Cleared by upView when a page returns fewer than pageSize rows; the pull-up handler then
     * stops loading and shows a toast instead.
     */
    private Boolean canLoadMore = true;
    /**
     * Next page to request; set to 1 by a refresh and advanced by upView after each reply it
     * handles.
     */
    private int page = 1;
    private int pageSize = 10;
    private String orderStatus = "";
    private String model = "";
    private String keyWords = "";
    /**
     * Lets only one location callback per armed load send the request; the callback clears it
     * before posting, and only the refresh and load-more handlers set it again.
     */
    private boolean canRequest = true;
    /**
     * Coordinates of the last request, passed to the adapter together with each page of rows.
     */
    private String lat = "";
    private String lon = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_persoal_order_back_layout);
    }

    @Override
    public void init() {
    }

    /**
     * Built by initStatus; its name and code arrays run in parallel, so a spinner position picks
     * the status code at the same index.
     */
    private FiltrateBean filtrateBean;

    @Override
    public void initView() {
        setOnBack();
        setTitle("我的订单");
        list = new ArrayList<>();
        personal_order_listview = (ListView) findViewById(R.id.personal_order_listview);
        exittext = (EditText) findViewById(R.id.exittext);
        sp_order_status = (Spinner) findViewById(R.id.sp_order_status);
        adapter = new PersonalOrderBankAdapter(list, this);
        personal_order_listview.setAdapter(adapter);
        spinnerAdapter = new SpinnerAdapter(spStatusList, this);
        sp_order_status.setAdapter(spinnerAdapter);
        initStatus();
        im_right = (ImageView) findViewById(R.id.im_right);
        im_right.setImageResource(R.drawable.util_call_white);
        no_data = (LinearLayout) findViewById(R.id.no_data);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // Resistance 4 and a ratio of 0.8 mean the header must be dragged to 80% of its height to
        // start a refresh; with pull-to-refresh off, the refresh begins on release, and the header
        // stays shown while loading.
        mPtrFrame.setResistance(4f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            // 加载更多
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Pull-up calls initData without resetting page, so it requests the page number
                // that upView last advanced to.
                if (canLoadMore) {
                    canRequest = true;
                    initData();
                } else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show("没有更多数据");
                }
            }

            // 刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page, load-more and request flags are all reset before loading, so a refresh
                // always starts from page 1. The list shown stays the one that results act on
                // until the reply replaces its rows.
                page = 1;
                canRequest = true;
                canLoadMore = true;
                list = new ArrayList<>(list);
                adapter.setList(list);
                initData();
            }
        });
        // The first load runs through autoRefresh after a 100 ms delay, so it goes through
        // onRefreshBegin and starts on page 1 like any other refresh.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Reads the keyword box at call time, so a search uses the text currently present even without
     * the watcher. The request is only sent from the location callback, so no orders load until
     * BDMapUtil reports.
     */
    private void initData() {
        keyWords = exittext.getText().toString().trim();
        final BDMapUtil bdMapUtil = new BDMapUtil();
        bdMapUtil.setCallBack(new BDMapUtil.CallBack() {
            @Override
            public void onCallBack() {
                // The flag is checked and cleared inside the callback, so later callbacks, from
                // this or an earlier BDMapUtil, are ignored until a handler sets canRequest again.
                if (canRequest) {
                    canRequest = false;
                    lat = bdMapUtil.getLatitude() + "";
                    lon = bdMapUtil.getLongitude() + "";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("lat", bdMapUtil.getLatitude() + "");
                    params.put("lon", bdMapUtil.getLongitude() + "");
                    params.put("memberId", Utils.getInstance().getUserId());
                    params.put("orderStatus", orderStatus);
                    params.put("page", page + "");
                    params.put("pageSize", pageSize + "");
                    params.put("keyWords", keyWords);
                    // A fixed identity filter of 2 and 3 goes with every list request; orderStatus
                    // is empty when "全部" is chosen.
                    params.put("identityTypeIn", "2,3");
                    // The request is built with no dialog and no toast, and the refresh frame is
                    // passed in with it.
                    PostCalls.post().setUnShowDialog().setUnShowToast().setContext(PersonalOrderBackActivity.this).setParams(params).setPtrFrame(mPtrFrame).setUrl(ServerUrl.OrderList).build().execute(new PostCall.RequestResult<OrderBean>() {
                        @Override
                        public void successful(String response, int id, OrderBean bean) {
                            // An empty first page shows the no-data view and skips upView, so page is
                            // not advanced.
                            if (page == 1 && (bean.getData() == null || bean.getData().getRows() == null || bean.getData().getRows().size() == 0)) {
                                no_data.setVisibility(View.VISIBLE);
                                mPtrFrame.setVisibility(View.GONE);
                            } else {
                                no_data.setVisibility(View.GONE);
                                mPtrFrame.setVisibility(View.VISIBLE);
                                upView(bean);
                            }
                        }

                        // A failed request leaves list, page and canLoadMore unchanged.
                        @Override
                        public void defeated(Call call, Exception e, int id) {
                        }
                    }, OrderBean.class);
                }
            }
        });

    }

    /**
     * True when either the GPS or the network location provider is enabled, false only when both
     * are off.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Page 1 clears the list before adding rows, and later pages append. Example: with pageSize
     * 10, a first page of 7 rows fills the list with 7, sets canLoadMore false and moves page to
     * 2, so the next pull-up only shows the toast.
     */
    private void upView(OrderBean bean) {
        if (page == 1) {
            list.clear();
            if (bean.getData() != null && bean.getData().getRows() != null) {
                if (bean.getData().getRows().size() < pageSize) {
                    canLoadMore = false;
                }
                list.addAll(bean.getData().getRows());
                adapter.setLocation(lat, lon);
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            // A later page with null data or rows adds nothing but still advances page.
            if (bean.getData() != null && bean.getData().getRows() != null) {
                if (bean.getData().getRows().size() < pageSize) {
                    canLoadMore = false;
                }
                list.addAll(bean.getData().getRows());
                adapter.setList(list);
                adapter.setLocation(lat, lon);
                adapter.notifyDataSetChanged();
            }
        }
        adapter.notifyDataSetChanged();
        // Runs after every reply that reaches upView, including an empty later page.
        page++;
    }

    /**
     * Fills the spinner from filtrateBean's names; the codes skip "5", so "待评价" sends "6" and
     * "已完成" sends "7".
     */
    private void initStatus() {
        filtrateBean = new FiltrateBean();
        filtrateBean.setName(new String[]{"全部", "待受理", "受理中", "待确认", "派工中", "维修中", "待评价", "已完成"});
        filtrateBean.setCode(new String[]{"", "0", "1", "2", "3", "4", "6", "7"});
        for (int i = 0; i < filtrateBean.getName().length; i++) {
            spStatusList.add(filtrateBean.getName()[i]);
        }
        spinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        im_right.setOnClickListener(this);
        sp_order_status .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Takes the code at the selected index and reloads through autoRefresh, so the
                // page resets to 1 for the new status.
                if (filtrateBean != null && filtrateBean.getCode() != null && filtrateBean.getCode()[position] != null) {
                    orderStatus = filtrateBean.getCode()[position];
                    mPtrFrame.autoRefresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        exittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Either the IME search action or an Enter key triggers the search; keyEvent can
                // be null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mPtrFrame.autoRefresh();
                    KeyBoardUtils.hideSoftInput(PersonalOrderBackActivity.this);
                }
                // Returning false leaves the event to the default handling as well.
                return false;
            }

        });
        // Mirrors the trimmed text into keyWords and model on each change; a blank-only entry
        // counts as empty.
        exittext
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (TextUtils.isEmpty(exittext.getText().toString().trim())) {
                            model = "";
                            keyWords = "";
                        } else {
                            model = exittext.getText().toString().trim();
                            keyWords = exittext.getText().toString().trim();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_right:
                getAgentLocal();
                break;
        }
    }

    //获取当前地区的业务员信息
    private void getAgentLocal() {
        // Uses the app-wide BDMapUtil rather than a new one. An empty province shows a prompt
        // offering the settings page, and the request below is still sent with whatever province,
        // city and district it holds.
        if (TextUtils.isEmpty(App.getApp().bdMapUtil.getProvince())) {
            showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("province", App.getApp().bdMapUtil.getProvince());
        params.put("city", App.getApp().bdMapUtil.getCity());
        params.put("area", App.getApp().bdMapUtil.getDistrict());
        PostCalls.post().setUnShowToast().setContext(this).setParams(params).setUrl(ServerUrl.AgentLocal).build().execute(new PostCall.RequestResult<PhoneBean>() {
            @Override
            public void successful(String response, int id, PhoneBean bean) {
                // The call dialog gets the system setting value and the engineer's mobile number
                // from the reply.
                MyDialog.dialogCall(PersonalOrderBackActivity.this, bean.getData().getSystemSetting().getSvalue(), bean.getData().getEngineer().getMobile());
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
            }
        }, PhoneBean.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 10000 carry the row index in "position", defaulting to 0. Code 20000
        // removes that row, 20001 sets its status to "3" (派工中 in the spinner table), and 20003
        // sets it to "7" (已完成).
        if (requestCode == 10000 && resultCode == 20000) {
            list.remove(data.getIntExtra("position", 0));
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 10000 && resultCode == 20001) {
            list.get(data.getIntExtra("position", 0)).setOrderStatus("3");
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 10000 && resultCode == 20003) {
            list.get(data.getIntExtra("position", 0)).setOrderStatus("7");
            adapter.notifyDataSetChanged();
        }
    }
}
