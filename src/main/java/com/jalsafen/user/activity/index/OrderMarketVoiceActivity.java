/*
 * Shows one order's details and lets the user play its voice note, open its picture, file a
 * complaint or cancel the order. The "id" and "type" intent extras are read in initView; "type"
 * picks which block is shown, and "id" drives the detail request and both the complaint and cancel
 * requests. The detail response fills the text fields and stores the voice URL and picture URL in
 * voice_path and picList, which play() and the picture tap read later. A single MediaPlayer lives
 * from initView until onDestroy, and the voice icon's AnimationDrawable runs only while audio is
 * playing.
 */
package com.jalsafen.user.activity.index;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.squareup.picasso.Picasso;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.PictureShowActivity;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.bean.OrderDetailsBean;
import com.jalsafen.user.dialog.MyDialog;
import com.jalsafen.user.service.OnConfirmListenerWithText;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class OrderMarketVoiceActivity extends BaseActivityABS implements View.OnClickListener {

    private ImageView img_voice, img_picture;
    private LinearLayout tv_playback;
    private LinearLayout picture, voice;
    private TextView order_num, order_time, order_sn, equipment_type2, complaint;
    private String id;
    private TextView cancel_order;
    /**
     * Created once in initView and reused for every playback through reset(); released in
     * onDestroy.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Stays null until the detail request succeeds, so play() does nothing before that.
     */
    private String voice_path;
    private AnimationDrawable animationDrawable;

    /**
     * Holds at most the first order image, added only when its URL is non-null; passed to the
     * picture viewer.
     */
    List<String> picList = new ArrayList<>();
    private String type = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_order_market_voice_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("订单详情");
        setOnBack();
        id = getIntent().getStringExtra("id");
        // Chooses the visible block: "voice" shows the voice area, "picture" the image area, "sn"
        // the equipment type and SN rows; any other value, including null, leaves the layout's own
        // visibility unchanged.
        type = getIntent().getStringExtra("type");
        complaint = (TextView) findViewById(R.id.complaint);
        cancel_order = (TextView) findViewById(R.id.cancel_order);
        order_num = (TextView) findViewById(R.id.order_num);
        order_time = (TextView) findViewById(R.id.order_time);
        equipment_type2 = (TextView) findViewById(R.id.equipment_type2);


        order_sn = (TextView) findViewById(R.id.order_sn);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        img_picture = (ImageView) findViewById(R.id.img_picture);


        voice = (LinearLayout) findViewById(R.id.voice);
        picture = (LinearLayout) findViewById(R.id.picture);
        tv_playback = (LinearLayout) findViewById(R.id.tv_playback);
        if ("voice".equals(type)) {
            voice.setVisibility(View.VISIBLE);
            picture.setVisibility(View.GONE);
            equipment_type2.setVisibility(View.GONE);
            order_sn.setVisibility(View.GONE);
        } else if ("picture".equals(type)) {
            voice.setVisibility(View.GONE);
            picture.setVisibility(View.VISIBLE);
            equipment_type2.setVisibility(View.GONE);
            order_sn.setVisibility(View.GONE);
        } else if ("sn".equals(type)) {
            voice.setVisibility(View.GONE);
            picture.setVisibility(View.GONE);
            equipment_type2.setVisibility(View.VISIBLE);
            order_sn.setVisibility(View.VISIBLE);
        }


        mPlayer = new MediaPlayer();
        // The icon's drawable is assumed to be an AnimationDrawable; it is stopped here so the
        // icon stays still until playback starts.
        animationDrawable = (AnimationDrawable) img_voice.getDrawable();
        animationDrawable.stop();
        // Called last, because the response callback writes into the views found above.
        initData();

    }

    @Override
    public void setListener() {
        complaint.setOnClickListener(this);
        cancel_order.setOnClickListener(this);
        tv_playback.setOnClickListener(this);
        img_picture.setOnClickListener(this);
    }

    /**
     * Requests the order details by id and fills the views; a failure is ignored and leaves the
     * layout's defaults on screen.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);

        PostCall.call(BMapManager.getContext(), ServerUrl.OrderDetails, params,
                new PostCall.RequestResult<OrderDetailsBean>() {
                    @Override
                    public void successful(String response, int id, OrderDetailsBean orderDetailsBean) {
                        order_num.setText(orderDetailsBean.getData().getOrderInfo().getOrderSn());
                        // Shows only the first 16 characters of the creation time, so the value
                        // must be at least that long.
                        order_time.setText(orderDetailsBean.getData().getOrderInfo().getCreateDate().substring(0, 16));
                        order_sn.setText(orderDetailsBean.getData().getOrderInfo().getSnCode());
                        // Only the first image of the list is loaded; an empty list leaves
                        // img_picture showing its layout default.
                        if (orderDetailsBean.getData().getOrderInfo().getImgs().size() != 0) {
                            Picasso.with(OrderMarketVoiceActivity.this).load(orderDetailsBean.getData().getOrderInfo().getImgs().get(0).getHttpUrl())
                                    .error(R.drawable.default_image_long).error(R.drawable.default_image_long).into(img_picture);
                            Log.e("BaseActivity", "ac=" + orderDetailsBean.getData().getOrderInfo().getImgs().get(0).getHttpUrl());
                            if (orderDetailsBean.getData().getOrderInfo().getImgs().get(0).getHttpUrl() != null) {
                                picList.add(orderDetailsBean.getData().getOrderInfo().getImgs().get(0).getHttpUrl());
                            }
                        }
                        // An empty or null voice URL hides the playback button, so play() can only
                        // be reached when a URL was returned.
                        if (TextUtils.isEmpty(orderDetailsBean.getData().getOrderInfo().getVoiceUrlPath())) {
                            tv_playback.setVisibility(View.GONE);
                        }
                        voice_path = orderDetailsBean.getData().getOrderInfo().getVoiceUrlPath();

                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, OrderDetailsBean.class, true, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_playback:
                play();
                break;
            case R.id.complaint:
                final MyDialog myDialog = new MyDialog();
                // The complaint text comes back through the listener set on myDialog and is sent
                // by complain().
                MyDialog.dialogComplaint(OrderMarketVoiceActivity.this);
                myDialog.setOnConfirmListenerWithText(new OnConfirmListenerWithText() {
                    @Override
                    public void onConfirm(String content) {
                        complain(content);
                    }
                });
                break;
            case R.id.cancel_order:
                dialogCancelOrder(this);
                break;
            case R.id.img_picture:
                Intent intent = new Intent(OrderMarketVoiceActivity.this, PictureShowActivity.class);
                ArrayList<String> pathList = new ArrayList<>();
                // Copied into an ArrayList because the intent extra needs a serializable list
                // type.
                pathList.addAll(picList);
                intent.putExtra("pathList", pathList);
                intent.putExtra("position", 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The scale-up transition grows the viewer from the tapped thumbnail's bounds;
                    // older API levels start it without an animation.
                    startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(img_picture, 0, 0, img_picture.getWidth(), img_picture.getHeight()).toBundle());
                } else {
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Posts the complaint text for this order and shows a toast on success; a failure is ignored
     * silently.
     */
    private void complain(String content) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("complaintContent", content);
        PostCalls.post().setParams(param).setUrl(ServerUrl.OrderComplaint).setContext(this)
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


    //取消订单
    public void dialogCancelOrder(Context context) {
        // Builds the cancel dialog inline; the confirm button sends the typed reason, and the
        // cancel button only closes the dialog.
        final Dialog cancelDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order, null);
        cancelDialog.setContentView(viewDialog);
        cancelDialog.show();

        final TextView cancelOrderSure = (TextView) viewDialog.findViewById(R.id.sure);
        final TextView cancelOrderCancel = (TextView) viewDialog.findViewById(R.id.cancel);
        final TextView content = (TextView) viewDialog.findViewById(R.id.tv_content);

        cancelOrderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason is rejected with a toast and no request is sent.
                if (TextUtils.isEmpty(content.getText().toString())) {
                    ToastUtils.show("请输入理由");
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", id);
                    params.put("cancelReason", content.getText().toString());

                    PostCall.call(BMapManager.getContext(), ServerUrl.OrderCancel, params, new PostCall.RequestResult<BaseBean>() {
                        @Override
                        public void successful(String response, int id, BaseBean baseBean) {
                            ToastUtils.show("取消订单成功");
                            // On success the activity closes and the dialog is dismissed along
                            // with it.
                            finish();
                            cancelDialog.dismiss();
                        }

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

        Window window = cancelDialog.getWindow();
        // Removing the decor padding and centring the window keeps the dialog's own layout at its
        // designed size in the middle of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

    }

    /**
     * Acts as a toggle: if audio is playing it stops the sound and the animation; otherwise it
     * restarts the animation and loads voice_path from the start.
     */
    private void play() {
        if (voice_path != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            } else {
                try {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        // Stopping before starting rewinds the animation to its first frame.
                        animationDrawable.start();
                    } else {
                        animationDrawable = (AnimationDrawable) img_voice.getDrawable();
                        animationDrawable.start();
                    }
                    // reset() returns the player to the idle state, so setDataSource works after
                    // an earlier stop() or a completed playback.
                    mPlayer.reset();
                    mPlayer.setDataSource(voice_path);
                    //缓冲完成后再播放，不阻塞界面
                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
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
                    // Preparation runs in the background, and playback begins in onPrepared.
                    mPlayer.prepareAsync();
                    //播放完成时停止动画
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animationDrawable.stop();
                        }
                    });
                } catch (IOException e) {
                    // Thrown by setDataSource for a URL it cannot open; the animation started
                    // above keeps running in this case.
                    ToastUtils.show("播放失败");
                }
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; the player cannot be used after this.
        mPlayer.release();
    }
}
