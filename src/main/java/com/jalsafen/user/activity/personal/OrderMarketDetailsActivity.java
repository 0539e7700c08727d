/*
 * Shows the details of one order by its id and lets the user cancel it, file a complaint about it
 * and play its recorded voice description. initView reads the order id and status from the intent,
 * binds every view, creates the single MediaPlayer and the voice icon's frame animation, then
 * calls initData. initData labels the status and fetches the order detail; the response stores
 * voice_path first and then calls setData, which reads that path to decide which rows to show and
 * fills the texts and image list. onClick routes the complaint text to complain, the cancel text
 * to dialogCancelOrder, the playback row to play and the back row to finish. Back and the key
 * handler both return RESULT_OK, cancellation returns 20000, and onDestroy releases the player.
 */
package com.jalsafen.user.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.OrderDetailsImageAdapter;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.bean.OrderDetailsBean;
import com.jalsafen.user.dialog.MyDialog;
import com.jalsafen.user.service.OnConfirmListenerWithText;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class OrderMarketDetailsActivity extends BaseActivityABS implements View.OnClickListener {
    private TextView tv_right, order_num, order_creattime, order_address, order_sn, statu, order_brand, order_type, order_module, order_appointment, order_describe, tv_cancel;
    private LinearLayout tv_playback, picture, iv_back;
    private ImageView img_voice;
    /**
     * One player is reused for every playback of the voice note and released in onDestroy.
     */
    private MediaPlayer mPlayer = null;
    private AnimationDrawable animationDrawable;
    /**
     * voice_path stays null until the detail response arrives, so play does nothing before then.
     */
    private String voice_path, id = "", orderStatus = "";
    private RecyclerView recyclerview;
    private OrderDetailsImageAdapter orderDetailsImageAdapter;
    private ScrollView scroll_view;
    private RelativeLayout address_relative, relativeLayout4, relativeLayout5, relativeLayout6, relativeLayout7, relativeLayout8;
    private LinearLayout linearLayout2;
    private View view2, view1;


    @Override
    public void setView() {
        setContentView(R.layout.activity_order_market_detail_layout);
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        setTitle("订单详情");
        id = getIntent().getStringExtra("id");
        try {
            // orderStatus is assigned straight from the extra and becomes null when the caller
            // omits it; the catch only guards against a throw from the read itself.
            orderStatus = getIntent().getStringExtra("OrderStatus");
        } catch (Exception e) {
        }
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_right.setText("投诉");
        order_num = (TextView) findViewById(R.id.order_num);
        order_creattime = (TextView) findViewById(R.id.order_creattime);
        order_address = (TextView) findViewById(R.id.order_address);
        order_sn = (TextView) findViewById(R.id.order_sn);
        statu = (TextView) findViewById(R.id.statu);
        order_brand = (TextView) findViewById(R.id.order_brand);
        order_type = (TextView) findViewById(R.id.order_type);
        order_module = (TextView) findViewById(R.id.order_module);
        order_appointment = (TextView) findViewById(R.id.order_appointment);
        order_describe = (TextView) findViewById(R.id.order_describe);
        tv_playback = (LinearLayout) findViewById(R.id.tv_playback);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        picture = (LinearLayout) findViewById(R.id.picture);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        // Starts the details scrolled to the top.
        scroll_view.smoothScrollTo(0, 0);
        mPlayer = new MediaPlayer();
        // img_voice's drawable must be an AnimationDrawable or this cast throws; it is stopped
        // here so the icon stays still until play starts it.
        animationDrawable = (AnimationDrawable) img_voice.getDrawable();
        animationDrawable.stop();

        address_relative = (RelativeLayout) findViewById(R.id.address_relative);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
        relativeLayout6 = (RelativeLayout) findViewById(R.id.relativeLayout6);
        relativeLayout7 = (RelativeLayout) findViewById(R.id.relativeLayout7);
        relativeLayout8 = (RelativeLayout) findViewById(R.id.relativeLayout8);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        view2 = findViewById(R.id.view2);
        view1 = findViewById(R.id.view1);


        // The detail request starts only after all views are bound, because its response writes to
        // them.
        initData();
    }

    @Override
    public void setListener() {
        tv_right.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_playback.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialogCancelOrder(this);
                break;
            case R.id.tv_playback:
                play();
                break;
            case R.id.iv_back:
                // The back row and the hardware back key both return RESULT_OK with the launching
                // intent before closing.
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_right:
                // The confirm listener is set on the new MyDialog instance after the complaint
                // dialog is opened through the static call; the entered text is passed to
                // complain.
                MyDialog myDialog = new MyDialog();
                MyDialog.dialogComplaint(this);
                myDialog.setOnConfirmListenerWithText(new OnConfirmListenerWithText() {
                    @Override
                    public void onConfirm(String text) {
                        complain(text);
                    }
                });
                break;
        }
    }

    private void initData() {
        try {
            // Only statuses "0" and "8" change the screen, and "8" also hides the cancel action.
            // Any other status leaves the layout as it is, and a null status makes the string
            // switch throw, which the empty catch absorbs.
            switch (orderStatus) {
                case "0":
                    statu.setText("待受理");
                    break;
                case "1":
                    break;
                case "2":
                    break;
                case "3":
                    break;
                case "4":
                    break;
                case "8":
                    statu.setText("已取消");
                    tv_cancel.setVisibility(View.GONE);
                    break;
                case "6":
                    break;
                case "7":
                    break;
            }
        } catch (Exception e) {
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // The request uses the map SDK's application context rather than this activity; the two
        // trailing flags are passed to PostCall.call as given.
        PostCall.call(
                BMapManager.getContext(),
                ServerUrl.OrderDetails,
                map,
                new PostCall.RequestResult<OrderDetailsBean>() {
                    @Override
                    public void successful(String response, int id, final OrderDetailsBean orderDetailsBean) {
                        // voice_path must be set before setData, because setData decides the
                        // visibility of the voice row and the description from it.
                        voice_path = orderDetailsBean.getData().getOrderInfo().getVoiceUrlPath();
                        setData(orderDetailsBean.getData());
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, OrderDetailsBean.class, true, false);

    }

    private void setData(OrderDetailsBean.DataBean data) {
        // With isFull "1" every row starts visible; the voice and image checks then only narrow
        // what appears.
        if ("1".equals(data.getOrderInfo().getIsFull())) {
            address_relative.setVisibility(View.VISIBLE);
            relativeLayout4.setVisibility(View.VISIBLE);
            relativeLayout5.setVisibility(View.VISIBLE);
            relativeLayout6.setVisibility(View.VISIBLE);
            relativeLayout7.setVisibility(View.VISIBLE);
            relativeLayout8.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.VISIBLE);

            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(data.getOrderInfo().getSnCode()))
                relativeLayout4.setVisibility(View.VISIBLE);
            // A voice note replaces the written description: with a path the playback row shows
            // and the text hides; without one it is the reverse, and divider view1 hides too.
            if (!TextUtils.isEmpty(voice_path)) {
                view1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                order_describe.setVisibility(View.GONE);
            } else {
                view1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                order_describe.setVisibility(View.VISIBLE);
            }

            // Images bring view1 back even when the voice check hid it, so with no voice note but
            // two images the divider and picture row still show.
            if (data.getOrderInfo().getImgs() != null && data.getOrderInfo().getImgs().size() != 0) {
                view1.setVisibility(View.VISIBLE);
                picture.setVisibility(View.VISIBLE);
            }
        } else {


            // Otherwise rows keep their layout visibility and are shown only for data that exists.
            if (!TextUtils.isEmpty(data.getOrderInfo().getSnCode()))
                relativeLayout4.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(voice_path)) {
                view1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                order_describe.setVisibility(View.GONE);
            }
            // In this branch images reveal view2 here, as well as view1 further down.
            if (data.getOrderInfo().getImgs() != null && data.getOrderInfo().getImgs().size() != 0) {
                view2.setVisibility(View.VISIBLE);
                picture.setVisibility(View.VISIBLE);
            }
            // The voice check runs again after the image check and can hide view1, so the later
            // image check restores it; the last check to run decides view1.
            if (!TextUtils.isEmpty(voice_path)) {
                view1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                order_describe.setVisibility(View.GONE);
            } else {
                view1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                order_describe.setVisibility(View.VISIBLE);
            }
            if (data.getOrderInfo().getImgs() != null && data.getOrderInfo().getImgs().size() != 0) {
                view1.setVisibility(View.VISIBLE);
                picture.setVisibility(View.VISIBLE);
            }
        }

        order_num.setText(data.getOrderInfo().getOrderSn());
        // Keeps only the first 16 characters of the creation time, so a value in "yyyy-MM-dd
        // HH:mm:ss" form shortens to "yyyy-MM-dd HH:mm".
        order_creattime.setText(data.getOrderInfo().getCreateDate().substring(0, 16));
        // Province, city, area and street address are joined with no separator.
        order_address.setText(data.getOrderInfo().getProvinceName() + data.getOrderInfo().getCityName() + data.getOrderInfo().getAreaName() + data.getOrderInfo().getAddress());
        order_sn.setText(data.getOrderInfo().getSnCode());
        order_brand.setText(data.getOrderInfo().getBrandName());
        order_type.setText(data.getOrderInfo().getCategoryName());
        order_module.setText(data.getOrderInfo().getModel());
        try {
            // The start keeps date and time to the minute, and the end keeps only characters 11 to
            // 15, its hour and minute. A same-day range therefore reads as the start date-time,
            // the joining character, then the end time. If either value is null or too short, the
            // catch shows both raw values joined instead.
            String startime = data.getOrderInfo().getReservationStart().substring(0, 16);
            String endtime = data.getOrderInfo().getReservationEnd().substring(11, 16);
            order_appointment.setText(startime + "至" + endtime);
        } catch (Exception e) {
            e.printStackTrace();
            order_appointment.setText(data.getOrderInfo().getReservationStart() + "至" + data.getOrderInfo().getReservationEnd());
        }

        order_describe.setText(data.getOrderInfo().getProblemDesc());
        // The image list scrolls horizontally; each call builds a new adapter holding the order's
        // image list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        orderDetailsImageAdapter = new OrderDetailsImageAdapter(this, data.getOrderInfo().getImgs());
        recyclerview.setAdapter(orderDetailsImageAdapter);
        orderDetailsImageAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the order id with the complaint text; success only shows a toast, and the screen stays
     * open.
     */
    private void complain(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("complaintContent", text);
        PostCalls.post()
                .setParams(map)
                .setUrl(ServerUrl.OrderComplaint)
                .setContext(this)
                .build().execute(new PostCall.RequestResult<BaseBean>() {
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
     * Builds a centered dialog with no window padding, in which the user types a reason for
     * cancelling.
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
            @Override
            public void onClick(View v) {
                // An empty reason is refused with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(content.getText().toString())) {
                    ToastUtils.show("请输入理由");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("cancelReason", content.getText().toString());
                    // The map uses the activity's order id field; the callback's own id parameter
                    // shadows it only inside the response methods.
                    PostCall.call(BMapManager.getContext(), ServerUrl.OrderCancel, map, new PostCall.RequestResult<BaseBean>() {
                        @Override
                        public void successful(String response, int id, BaseBean baseBean) {
                            ToastUtils.show("取消订单成功");
                            // Result code 20000 tells the caller the order was cancelled; the
                            // activity finishes and the dialog is then dismissed.
                            setResult(20000, getIntent());
                            finish();
                            cancelDialog.dismiss();
                        }

                        // A failed cancel leaves the dialog open for another try.
                        @Override
                        public void defeated(Call call, Exception e, int id) {

                        }
                    }, BaseBean.class, true, false);
                }
            }
        });
        cancelOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        // Clearing the decor view's padding and setting center gravity places the dialog content
        // in the middle of the screen.
        Window dialogWindow = cancelDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


    private void play() {
        // Nothing happens until voice_path has been loaded.
        if (voice_path != null) {
            // Tapping while playing acts as stop: the player stops and the icon animation halts.
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                if (animationDrawable != null)
                    animationDrawable.stop();
            } else {
                //开启动画
                try {
                    if (animationDrawable != null) {
                        // Stopping before starting rewinds the animation so it replays from its
                        // first frame; if the field was null, the drawable is fetched from
                        // img_voice again.
                        animationDrawable.stop();
                        animationDrawable.start();
                    } else {
                        animationDrawable = (AnimationDrawable) img_voice.getDrawable();
                        animationDrawable.start();
                    }
                    // reset returns the player to the idle state that setDataSource requires,
                    // since it may be stopped or completed from an earlier play.
                    mPlayer.reset();
                    mPlayer.setDataSource(voice_path);
                    // prepareAsync() buffers off the UI thread; start() follows once the source is prepared.
                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mPlayer.start();
                        }
                    });
                    mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            ToastUtils.show("播放失败");
                            // Returning true marks the error as handled, so the completion
                            // listener is not called for it.
                            return true;
                        }
                    });
                    mPlayer.prepareAsync();
                    // When the note ends, the icon animation stops; the player stays in the
                    // completed state until the next reset.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animationDrawable.stop();
                        }
                    });
                } catch (IOException e) {
                    // An IOException from setDataSource shows the same failure toast as a playback
                    // error.
                    ToastUtils.show("播放失败");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it sets RESULT_OK, finishes and returns true, while other keys go
        // to the default handling.
        boolean isBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }

        return isBack;
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources, so mPlayer must not be used after this.
        mPlayer.release();
        super.onDestroy();
    }
}
