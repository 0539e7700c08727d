/*
 * Shows the signed-in member's registered devices in a pull-to-refresh list and starts adding a
 * new one by barcode scan. getData posts the member id to the product-list endpoint. On success it
 * replaces the list adapter with one built from the returned rows and the "state" extra. It runs
 * on every onStart and on each pull-down refresh, while pull-up load-more is closed at once. A
 * scan result returned to onActivityResult opens PersonalEquipmentAddActivity with the scanned
 * text as its "Sn" extra.
 */
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.kedll.zxinglibrary.zxing.activity.ScanFragmentActivity;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.PersonalEquipmentAdapter;
import com.jalsafen.user.bean.MyProductBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

import okhttp3.Call;

/**
 *         我的设备
 */


public class PersonalEquipmentActivity extends BaseActivityABS implements View.OnClickListener {

    private ListView listView;
    private ImageView scan_add;
    private PersonalEquipmentAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Forwarded to every adapter built in getData; initView replaces this empty default with the
     * launching intent's "state" extra, which is null when the intent does not carry one.
     */
    private String state = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_equipment_layout);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every onStart means the list is also refreshed after coming back from the
        // add screen or any other activity.
        getData();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("我的设备");
        state = getIntent().getStringExtra("state");
        listView = (ListView) findViewById(R.id.listview);
        scan_add = (ImageView) findViewById(R.id.scan_add);
        //初始化PtrFrameLayout
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        //设置回弹的灵敏度
        mPtrFrame.setResistance(4.0f);
        //设置触发刷新的下拉距离与头部高度比
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        //设置回弹的时间
        mPtrFrame.setDurationToClose(200);
        //设置头部回弹关闭的时间
        mPtrFrame.setDurationToCloseHeader(1000);
        //设置是否下拉时即刷新
        mPtrFrame.setPullToRefresh(false);
        //设置刷新时保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        //设置刷新时间
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        //设置监听
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Closes the pull-up footer right away and only shows a no-more-data toast,
                // because getData never requests a further page.
                mPtrFrame.refreshComplete();
                ToastUtils.show("没有更多数据");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });

    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstance().getUserId());
        PostCall.call(this, ServerUrl.MyProductList, params, new PostCall.RequestResult<MyProductBean>() {
            @Override
            public void successful(String response, int id, MyProductBean bean) {
                // A new adapter is built on every success, so a refresh swaps in the returned rows
                // instead of appending them to the old ones.
                adapter = new PersonalEquipmentAdapter(bean.getData().getRows(),
                        PersonalEquipmentActivity.this,state);
                listView.setAdapter(adapter);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, MyProductBean.class, true, false, mPtrFrame);
    }

    @Override
    public void setListener() {
        scan_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_add:
                //扫码添加
                Intent intent = new Intent(PersonalEquipmentActivity.this, ScanFragmentActivity.class);
                // Request code 0 is the one onActivityResult matches to handle the scan.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                //  处理扫描结果（打开添加设备界面）
                if (resultCode == RESULT_OK) {
                    // RESULT_OK and the custom code 111 are handled identically: the scanner's
                    // "result" string is passed on as the "Sn" extra, which the add screen writes
                    // into its SN field.
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    startActivity(new Intent(PersonalEquipmentActivity.this, PersonalEquipmentAddActivity.class).
                            putExtra("Sn", result));
                }
                if (resultCode == 111) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    startActivity(new Intent(PersonalEquipmentActivity.this, PersonalEquipmentAddActivity.class).
                            putExtra("Sn", result));
                }
                break;
        }
    }
}
