/*
 * Shows one repair order fetched from the server and lets the user act on it according to its
 * status. initView reads the order id, status, coordinates, engineer id and list position from the
 * launching intent, binds the views and calls initData. initData sets the status label and button
 * visibility, then requests the order details; the response fills the order and engineer sections
 * and stores the engineer's phone, both parties' coordinates, the voice URL and the member id in
 * fields that later clicks read. Clicks go through onClick to calling, the map, evaluation,
 * confirming, cancelling, voice playback and complaints; cancel, confirm and a forwarded
 * evaluation result each set a result code and finish.
 */
package com.jalsafen.user.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.bumptech.glide.Glide;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.OrderDetailsImageAdapter;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.bean.OrderDetailsBean;
import com.jalsafen.user.dialog.MyDialog;
import com.jalsafen.user.service.OnConfirmListener;
import com.jalsafen.user.service.OnConfirmListenerWithText;
import com.jalsafen.user.util.MyUtils;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.view.CircleImageView;
import com.jalsafen.user.view.LevelIcon;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * One onClick serves every clickable view registered in setListener, dispatching on the view id.
 */
public class OrderBankDetailsDoActivity extends BaseActivityABS implements View.OnClickListener {

    private LevelIcon level;
    private TextView title;
    private TextView name;
    private TextView age;
    private ImageView sex;
    private TextView phone;
    private TextView distance;
    private RatingBar ratingbar;
    private TextView tv_sure;
    private TextView tv_cancel;
    private ScrollView scroll_view;
    private TextView order_num, order_creattime, order_address, order_sn, statu;
    private LinearLayout tv_playback;
    private ImageView img_voice;
    private OrderDetailsImageAdapter orderDetailsImageAdapter;
    private TextView order_brand, tv_evaluate,tv_pic;

    private RecyclerView recyclerview;
    private TextView serviceType,serviceDesc;
    private TextView order_type;
    private TextView order_module;
    private TextView order_appointment;
    private TextView order_describe;
    private CircleImageView personal_icon;
    private RelativeLayout to_see_engineer_loc;
    private TextView tv_right;
    private LinearLayout ll_service;
    private TextView call01;
    private String memberId;
    /**
     * Filled from intent extras and sent unchanged with the details request; getStringExtra yields
     * null when an extra is absent.
     */
    private String lat = "", lon = "";
    /**
     * These four stay "0.0" until the details response replaces them, so a map click before then
     * passes "0.0" coordinates.
     */
    private String myLatitude = "0.0";
    private String myLongitude = "0.0";
    private String endLatitude = "0.0";
    private String endLongitude = "0.0";
    /**
     * Created in initView, reused for each playback through reset, and released in onDestroy.
     */
    private MediaPlayer mPlayer = null;
    private String mFileName = null;
    private String orderStatus = "";
    private final static String PATH = "/sdcard/MyVoiceForder/Record/";
    /**
     * Engineer phone from the response; empty until it arrives, which the phone click checks.
     */
    private String number = "";
    /**
     * Null until the response arrives, and play() does nothing while it is null.
     */
    private String voice_path;
    /**
     * Drawable of img_voice, running while audio plays and stopped on stop or completion.
     */
    private AnimationDrawable animationDrawable;
    /**
     * id is the order id sent with every request here; engineerId is only forwarded to the
     * evaluation screen.
     */
    private String id = "",engineerId="";
    /**
     * Passed through unchanged to the evaluation screen.
     */
    private String position="";

    @Override
    public void setView() {
        setContentView(R.layout.activity_order_bank_detail_do_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("订单详情");
        setOnBack();
        try {
            id = getIntent().getStringExtra("id");
            // The OrderStatus extra must be present: initData switches on it, and a switch on a
            // null String throws NullPointerException.
            orderStatus = getIntent().getStringExtra("OrderStatus");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            Log.e("BaseActivity", "d=" + lat + lon);
            engineerId=getIntent().getStringExtra("engineerId");
            position=getIntent().getStringExtra("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        order_num = (TextView) findViewById(R.id.order_num);
        order_creattime = (TextView) findViewById(R.id.order_creattime);
        order_address = (TextView) findViewById(R.id.order_address);
        order_sn = (TextView) findViewById(R.id.order_sn);
        statu = (TextView) findViewById(R.id.statu);
        serviceDesc = (TextView) findViewById(R.id.serviceDesc);
        serviceType = (TextView) findViewById(R.id.serviceType);
        order_brand = (TextView) findViewById(R.id.order_brand);
        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        tv_pic = (TextView) findViewById(R.id.tv_pic);

        order_type = (TextView) findViewById(R.id.order_type);
        order_module = (TextView) findViewById(R.id.order_module);
        order_appointment = (TextView) findViewById(R.id.order_appointment);
        order_describe = (TextView) findViewById(R.id.order_describe);
        tv_playback = (LinearLayout) findViewById(R.id.tv_playback);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        personal_icon = (CircleImageView) findViewById(R.id.personal_icon);
        level = (LevelIcon) findViewById(R.id.level);
        title = (TextView) findViewById(R.id.title);
        name = (TextView) findViewById(R.id.name);
        age = (TextView) findViewById(R.id.age);
        sex = (ImageView) findViewById(R.id.sex);
        phone = (TextView) findViewById(R.id.phone);
        distance = (TextView) findViewById(R.id.distance);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        // Starts the page at the top.
        scroll_view.smoothScrollTo(0, 0);
        mPlayer = new MediaPlayer();
        // img_voice must hold an AnimationDrawable, or this cast throws ClassCastException;
        // stopping it makes the icon start idle.
        animationDrawable = (AnimationDrawable) img_voice.getDrawable();
        animationDrawable.stop();
        to_see_engineer_loc = (RelativeLayout) findViewById(R.id.to_see_engineer_loc);

        tv_right = (TextView) findViewById(R.id.tv_right);
        call01 = (TextView) findViewById(R.id.call01);
        // The title bar's right button becomes the complaint entry; its click is handled in
        // onClick.
        tv_right.setText("投诉");

        // Must come after the lookups above, since initData writes to these views.
        initData();

    }


    /**
     * Maps the status code to a label and button visibility, then loads details. For example "6"
     * hides cancel and shows the evaluate button and service section. Codes not listed, such as
     * "5", leave the label and buttons as the layout defines them.
     */
    private void initData() {
        switch (orderStatus) {
            case "0"://待受理

                statu.setText("待受理");
                break;
            case "1"://受理
                statu.setText("受理中");
                break;
            // The only status that shows the confirm button.
            case "2"://待确认
                statu.setText("待确认");
                tv_cancel.setVisibility(View.GONE);
                tv_sure.setVisibility(View.VISIBLE);
                break;
                case "3"://派工中
                statu.setText("派工中");
                tv_cancel.setVisibility(View.GONE);
                break;
                case "4"://维修中
                statu.setText("维修中");
                tv_cancel.setVisibility(View.GONE);
                break;
            // The only status that shows the evaluate button.
            case "6"://待评价
                statu.setText("待评价");
                tv_cancel.setVisibility(View.GONE);
                tv_evaluate.setVisibility(View.VISIBLE);
                ll_service.setVisibility(View.VISIBLE);
                break;
            case "7"://已完成
                statu.setText("已完成");
                tv_cancel.setVisibility(View.GONE);
                ll_service.setVisibility(View.VISIBLE);
                break;
            case "8"://已取消
                statu.setText("已取消");
                tv_cancel.setVisibility(View.GONE);

                break;
        }

        // The order id plus the caller's coordinates, as taken from the intent.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("lat", lat);//维度
        params.put("lon", lon);//经度
        PostCall.call(BMapManager.getContext(), ServerUrl.OrderDetails, params, new PostCall.RequestResult<OrderDetailsBean>() {

            @Override
            public void successful(String response, int id, OrderDetailsBean orderDetailsBean) {
                memberId=orderDetailsBean.getData().getOrderInfo().getMemberId();
                setData(orderDetailsBean.getData());
                voice_path = orderDetailsBean.getData().getOrderInfo().getVoiceUrlPath();
                number = orderDetailsBean.getData().getEngineerInfo().getMobile();
                Log.e("BaseActivity", "c=" + voice_path + number);
                endLatitude = orderDetailsBean.getData().getEngineerInfo().getLat();
                endLongitude = orderDetailsBean.getData().getEngineerInfo().getLon();
                Log.e("BaseActivity", "b=" + myLatitude + myLongitude);
                myLatitude = orderDetailsBean.getData().getMemberInfo().getLat();
                myLongitude = orderDetailsBean.getData().getMemberInfo().getLon();

                // An Issee of 0 disables the distance view so the map screen cannot be opened; any
                // other value enables it.
                if (orderDetailsBean.getData().getSeeInfo().getIssee() == 0) {
                    distance.setEnabled(false);
                } else {
                    distance.setEnabled(true);
                }
                setHandView(orderDetailsBean);
            }

            @Override
            public void defeated(okhttp3.Call call, Exception e, int id) {
            }
        }, OrderDetailsBean.class, true, false);

    }

    /**
     * Copies order fields into the text views and binds the picture list.
     */
    private void setData(OrderDetailsBean.DataBean data) {
        serviceType.setText("服务类型："+data.getOrderInfo().getServiceTypeName());
        serviceDesc.setText(data.getOrderInfo().getServiceDesc());//标题
        order_num.setText(data.getOrderInfo().getOrderSn());//订单编号
        // Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" shows as "yyyy-MM-dd HH:mm"; a
        // shorter or null value throws here, and nothing catches it.
        order_creattime.setText(data.getOrderInfo().getCreateDate().substring(0,16));//创建时间
        // Province, city, area and street are joined without separators.
        order_address.setText(data.getOrderInfo().getProvinceName() + data.getOrderInfo().getCityName() + data.getOrderInfo().getAreaName() + data.getOrderInfo().getAddress());
        order_sn.setText(data.getOrderInfo().getSnCode());//SN码
        order_brand.setText(data.getOrderInfo().getBrandName());//品牌
        order_type.setText(data.getOrderInfo().getCategoryName());
        order_module.setText(data.getOrderInfo().getModel());//型号
        distance.setText("距离" + data.getOrderInfo().getDistance() + "km");// 距离
        // Null or empty picture lists hide the heading and the list; the adapter below is still
        // built with that list.
        if (data.getOrderInfo().getImgs()==null||data.getOrderInfo().getImgs().size()==0) {
            tv_pic.setVisibility(View.GONE);
            recyclerview.setVisibility(View.GONE);
        }
        // No voice URL, null or empty, hides the playback row.
        if (TextUtils.isEmpty(data.getOrderInfo().getVoiceUrlPath())){
            tv_playback.setVisibility(View.GONE);
        }

        // Start keeps date and time, end keeps only characters 11 to 15, the "HH:mm" part.
        // Example: start "yyyy-MM-dd 09:00:00", end "yyyy-MM-dd 11:00:00" shows "yyyy-MM-dd
        // 09:00至11:00".
        try {
            String startime = data.getOrderInfo().getReservationStart().substring(0,16);
            String endtime = data.getOrderInfo().getReservationEnd().substring(11,16);
            order_appointment.setText(startime+"至"+endtime);

        } catch (Exception e) {
            e.printStackTrace();
            order_appointment.setText(data.getOrderInfo().getReservationStart()+"至"+data.getOrderInfo().getReservationEnd());
        }
        order_describe.setText(data.getOrderInfo().getProblemDesc());//描述

        //图片
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Pictures scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        orderDetailsImageAdapter = new OrderDetailsImageAdapter(this, data.getOrderInfo().getImgs());
        recyclerview.setAdapter(orderDetailsImageAdapter);
        orderDetailsImageAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the engineer card from the engineer part of the response.
     */
    private void setHandView(OrderDetailsBean orderDetailsBean) {

        OrderDetailsBean.DataBean.EngineerInfoBean row = orderDetailsBean.getData().getEngineerInfo();
        if (!TextUtils.isEmpty(row.getSex())) {
            // "1" selects the male icon, any other non-empty value the female one; an empty value
            // keeps the layout's icon.
            if (row.getSex().equals("1")) {
                sex.setImageResource(R.drawable.nan_white);
            } else {
                sex.setImageResource(R.drawable.nv_white);
            }
        }

        //评分
        if (!TextUtils.isEmpty(row.getEvaluate())) {
            // Parses the score text, for example "4.5" gives a rating of 4.5; non-numeric text
            // throws NumberFormatException, which is not caught.
            BigDecimal bigDecimal = new BigDecimal(row.getEvaluate());
            ratingbar.setRating(bigDecimal.floatValue());
        } else {
            ratingbar.setRating(0);
        }
        // 是否认证
        if (orderDetailsBean.getData().getEngineerInfo().getIsAuth().equals("1")) {
            title.setText("认证工程师");
        } else {
            title.setText("");
        }
        name.setText(row.getRealName());
        age.setText(row.getAge());
        phone.setText(row.getMobile());
        if (!TextUtils.isEmpty(row.getHeadImgUrlPath())) {
            // Glide shows default_head if the URL fails to load; with no URL it loads default_head
            // directly.
            Glide.with(BMapManager.getContext()).load(row.getHeadImgUrlPath()).error(R.drawable.default_head).into(personal_icon);
        } else {
            Glide.with(BMapManager.getContext()).load(R.drawable.default_head).error(R.drawable.default_head).into(personal_icon);
        }
        // The level icon changes only when sex and level are both non-empty and the level is "1",
        // "2" or "3"; other values leave it as it was.
        if (!TextUtils.isEmpty(row.getSex()) && (!TextUtils.isEmpty(row.getAgentLevel()))) {
            switch (row.getAgentLevel()) { //等级
                case "1":
                    level.setLevel(row.getAgentLevel());
                    break;
                case "2":
                    level.setLevel(row.getAgentLevel());
                    break;
                case "3":
                    level.setLevel(row.getAgentLevel());
                    break;
            }
        }
    }


    /**
     * Asks for a cancel reason and posts it with the order id; on success returns result 20000
     * with the launching intent and finishes.
     */
    public void dialogCancelOrder(Context context) {
        final Dialog cancelDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order, null);
        cancelDialog.setContentView(viewDialog);
        cancelDialog.show();
        TextView cancelOrderSure = (TextView) viewDialog.findViewById(R.id.sure);
        TextView cancelOrderCancel = (TextView) viewDialog.findViewById(R.id.cancel);
        final TextView content = (TextView) viewDialog.findViewById(R.id.tv_content);
        cancelOrderSure.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // An empty reason only shows a toast, and the dialog stays open.
                if (TextUtils.isEmpty(content.getText().toString())) {
                    ToastUtils.show("请输入理由");
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", id);
                    params.put("cancelReason", content.getText().toString());
                    PostCall.call(BMapManager.getContext(), ServerUrl.OrderCancel, params, new PostCall.RequestResult<BaseBean>() {

                        @Override
                        public void successful(String response, int id, BaseBean baseBean) {
                            ToastUtils.show("取消订单成功");
                            // 20000 tells the caller the order was cancelled; a failed request
                            // leaves the dialog and screen open.
                            setResult(20000,getIntent());
                            finish();
                            cancelDialog.dismiss();

                        }
                        @Override
                        public void defeated(okhttp3.Call call, Exception e, int id) {
                        }
                    }, BaseBean.class, true, false);
                }
            }
        });
        // Closes the dialog without sending anything.
        cancelOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        // Window settings are applied after show(): no padding, the preview animation, and
        // centered.
        Window window = cancelDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.AnimationPreview);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    /**
     * Toggles playback: if audio is playing it stops it and the animation; otherwise it restarts
     * the animation, points the player at voice_path and prepares it asynchronously, starting once
     * prepared.
     */
    private void play() {
        if (voice_path != null) {//判断是否有播放文件
            if (mPlayer.isPlaying()) {//正在播放就停止
                mPlayer.stop();
                if (animationDrawable != null) {
                    animationDrawable.stop();//播放图片停止
                }
            } else {//否则就播放
                try {
                    if (animationDrawable != null) {
                        // Stopping before starting restarts the animation from its first frame.
                        animationDrawable.stop();
                        animationDrawable.start();
                    } else {
                        animationDrawable = (AnimationDrawable) img_voice.getDrawable();
                        animationDrawable.start();
                    }
                    // Puts the player back to idle so setDataSource can be called again after an
                    // earlier play or stop.
                    mPlayer.reset();
                    mPlayer.setDataSource(voice_path);
                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            hideDialog();
                            mPlayer.start();
                        }
                    });
                    // Returning true marks the error as handled, so MediaPlayer does not then call
                    // the completion listener.
                    mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            hideDialog();
                            ToastUtils.show("播放失败");
                            return true;
                        }
                    });
                    // Returns at once; playback begins in onPrepared, or onError reports a
                    // failure.
                    mPlayer.prepareAsync();

                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The animation runs until the audio ends.
                            animationDrawable.stop();
                        }
                    });

                } catch (IOException e) {
                    hideDialog();
                    Log.e("11", e.toString());
                    ToastUtils.show("播放失败");
                }
            }
        }
    }

    /**
     * Uses views assigned in initView, so it must run after initView.
     */
    @Override
    public void setListener() {
        distance.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        phone.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_playback.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Dials only once the engineer's number has arrived.
            case R.id.phone:
                if (!TextUtils.isEmpty(number)) {
                    MyUtils.call(this, number);
                } else {
                    ToastUtils.show("请稍后尝试");
                }
                break;
            // Sends both parties' coordinates as strings to the map screen; only reachable while
            // the distance view is enabled.
            case R.id.distance:
                Intent intent = new Intent(this, EngineerInMapActivity.class);
                intent.putExtra("myLatitude", myLatitude);
                intent.putExtra("myLongitude", myLongitude);
                intent.putExtra("endLatitude", endLatitude);
                intent.putExtra("endLongitude", endLongitude);
                startActivity(intent);
                break;
            // Request code 10000 is matched in onActivityResult; the bundle carries the order,
            // engineer and member ids.
            case R.id.tv_evaluate:
                Bundle bundle = new Bundle();
                bundle.putString("orderId",id);
                bundle.putString("id",engineerId);
                bundle.putString("memberId",memberId);
                startActivityForResult(new Intent(this, OrderEvaluateActivity.class).putExtras(bundle).putExtra("position",position), 10000);
                break;
            // The dialog is shown by the static dialogSureRepairPeople; the listener set on this
            // instance calls Confirm.
            case R.id.tv_sure:
                MyDialog myDialog = new MyDialog();
                myDialog.setOnConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Confirm();
                    }
                });
                MyDialog.dialogSureRepairPeople(this);
                break;
            case R.id.tv_cancel:
                dialogCancelOrder(this);
                break;
            case R.id.tv_playback:
                play();
                break;
            // Same pattern as confirm: the listener passes the entered text to complain.
            case R.id.tv_right:
                MyDialog complaintDialog = new MyDialog();

                MyDialog.dialogComplaint(this);
                complaintDialog.setOnConfirmListenerWithText(new OnConfirmListenerWithText() {
                    @Override
                    public void onConfirm(String text) {
                        complain(text);
                    }
                });
                break;
        }
    }

    /**
     * Posts the order id to confirm the order; on success returns result 20001 and finishes, while
     * a failure leaves the screen open.
     */
    private void Confirm() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        PostCalls.post().setContext(this).setParams(params).setUrl(ServerUrl.MemberConfirm).build().execute(new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successful(String response, int id, BaseBean bean) {
                ToastUtils.show("确认成功");
                setResult(20001,getIntent());
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BaseBean.class);
    }

    /**
     * Posts the complaint text with the order id; success shows a toast and the screen stays open.
     */
    private void complain(String s) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("complaintContent", s);
        PostCalls.post().setParams(params).setUrl(ServerUrl.OrderComplaint).setContext(this).build().execute(new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successful(String response, int id, BaseBean bean) {
                ToastUtils.show("投诉成功");
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BaseBean.class);
    }

    /**
     * Only result 20003 from the evaluation screen, launched with code 10000, is passed on to this
     * screen's caller, which then finishes; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (resultCode == 20003) {
                setResult(20003,getIntent());
                finish();
            }
        }
    }

    /**
     * The player is released here and not used after.
     */
    @Override
    protected void onDestroy() {
        mPlayer.release();
        super.onDestroy();
    }
}
