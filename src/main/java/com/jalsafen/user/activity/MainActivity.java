/*
 * Hosts the app's main tab screen and its hold-to-record voice order flow. Tab taps swap fragments
 * in one container by hiding and showing them, and a matching setXxxPressed method repaints the
 * tab bar. Holding the repair button records microphone audio into one fixed file for at most a
 * minute; releasing it, or the timeout, stops the recorder and opens a dialog to play, delete or
 * send the clip. Sending leads to a second dialog that either opens a form or uploads the clip
 * with the device location as an order. The fields mFileName, voiceTimes, isstop and mRecorder
 * carry state between these steps, and a local broadcast receiver turns order notices into alert
 * dialogs.
 */
package com.jalsafen.user.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.ChatClient;
import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.activity.index.OrderMarketVoiceActivity;
import com.jalsafen.user.activity.index.ReleaseRepairInfoActivity;
import com.jalsafen.user.activity.login.LoginActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsDoActivity;
import com.jalsafen.user.activity.personal.PhoneNumBindActivity;
import com.jalsafen.user.bean.EditionBean;
import com.jalsafen.user.bean.SubmitNoPerfectOrderBean;
import com.jalsafen.user.dialog.AlertDialog;
import com.jalsafen.user.dialog.SureDialog;
import com.jalsafen.user.event.LogOutEvent;
import com.jalsafen.user.event.MessageRefreshEvent;
import com.jalsafen.user.event.PersonalRefreshEvent;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.fragment.FindFragment;
import com.jalsafen.user.fragment.HomeFragment;
import com.jalsafen.user.fragment.PersonalFragment;
import com.jalsafen.user.fragment.RongFragment;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.ActivityCollector;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements OnClickListener so the tab bar and the views of the recording dialog all route their
 * clicks through the single onClick switch.
 */
public class MainActivity extends BaseActivityABS implements View.OnClickListener {
    private LinearLayout layout_index, layout_find, layout_rongyun, layout_personal;
    private ImageView img_index, img_find, img_rong, img_personal;
    private TextView tv_index, tv_find, tv_rong, tv_personal;
    private FragmentManager fm;
    private Fragment mContent;
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private RongFragment rongFragment;
    private PersonalFragment personalFragment;
    private ImageView voice;
    private AnimationDrawable animationDrawable;
    /**
     * Directory for the recording, built from the external storage root; the trailing slash lets
     * startVoice append the file name directly.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/MyVoiceForder/Record/";
    Dialog repairDialog;
    LocalBroadcastManager broadcastManager;
    /**
     * Static flag that is true while a recording can still be stopped. startVoice sets it and
     * stopVoice clears it, so the stop work runs once per recording whether the finger lift or the
     * one-minute timer comes first.
     */
    private static boolean isstop = true;
    AlertDialog alertDialog;
    BroadcastReceiver broadcastReceiver;
    private ImageView play, del;
    private TextView send;
    /**
     * True during the two-second window after a first back press; exit reads it and MyHandler
     * clears it.
     */
    private boolean mIsExit;
    private static boolean isExit = false;
    /**
     * Holds the activity only through a weak reference, so the delayed message posted by exit does
     * not keep a destroyed activity alive.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    public void setView() {
        setContentView(R.layout.activity_main);
        checkSDK();
    }

    @Override
    public void init() {

        // Listens for LogOutEvent on the app's RxBus; onDestroy unsubscribes through this field.
        subscription = RxBus.getDefault()
                .toObservable(LogOutEvent.class)
                .subscribe(new Action1<LogOutEvent>() {
                    @Override
                    public void call(LogOutEvent logOutEvent) {
                        ToastUtils.show("账号在其他地方登陆");

                        // Logs out of the chat client first; the local login flag is cleared and
                        // the login screen opened only in onSuccess.
                        ChatClient.getInstance().logout(false, new com.hyphenate.helpdesk.callback.Callback() {

                            @Override
                            public void onSuccess() {
                                // Writes isLogin=false into the "first_pref" preferences with a
                                // synchronous commit, before the login screen starts.
                                SharedPreferences sharedPreferences = getSharedPreferences("first_pref", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                //存入数据
                                editor.putBoolean("isLogin", false);
                                //提交修改
                                editor.commit();
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                // Finishes this activity and the ones below it in the task, so
                                // pressing back on the login screen cannot return to the
                                // signed-out main screen.
                                finishAffinity();

                            }

                            // When the chat logout fails, nothing happens: the local flag stays
                            // set and the user stays on this screen.
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                    }
                });
        // One player is created for the activity's lifetime, reused by every play() call and
        // released in onDestroy.
        mPlayer = new MediaPlayer();

    }

    @Override
    public void initView() {
        // Registered before the fragments are set up; onDestroy unregisters it through
        // broadcastManager and broadcastReceiver.
        registerBroadcastReceiver();
        homeFragment = new HomeFragment();
        findFragment = new FindFragment();
        rongFragment = new RongFragment();
        personalFragment = new PersonalFragment();
         fm = getSupportFragmentManager();
        // The find fragment is added hidden and the home fragment visible in one commit; the rong
        // and personal fragments are added only when their tab is first opened, through
        // switchContent.
        FragmentTransaction trx = fm.beginTransaction();
        trx.add(R.id.activity_index_frame, findFragment);
        trx.hide(findFragment).add(R.id.activity_index_frame, homeFragment).commit();
        // mContent must name the fragment that is actually visible, because switchContent hides
        // whatever it holds.
        mContent = homeFragment;
        layout_index = findViewById(R.id.layout_index);
        layout_find = findViewById(R.id.layout_find);
        layout_rongyun = findViewById(R.id.layout_rongyun);
        layout_personal = findViewById(R.id.layout_personal);
        img_index = findViewById(R.id.img_index);
        img_find = findViewById(R.id.img_find);
        img_rong = findViewById(R.id.img_rong);
        img_personal = findViewById(R.id.img_personal);
        voice = findViewById(R.id.voice);
        tv_index = findViewById(R.id.tv_index);
        tv_find = findViewById(R.id.tv_find);
        tv_rong = findViewById(R.id.tv_rong);
        tv_personal = findViewById(R.id.tv_personal);
        // setListener uses every view looked up here, so this lookup has to run before it.
        to_repair = findViewById(R.id.to_repair);
        // Starts the server version check on each creation of the activity; any update prompt
        // appears asynchronously.
        getEdition();

    }

    Subscription subscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(broadcastReceiver);
        // Unsubscribes only when the bus subscription is still live, because unsubscribing twice
        // is not needed.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Frees the shared player's native resources; play() must not run after this.
        mPlayer.release();
    }

    @Override
    public void setListener() {
        layout_index.setOnClickListener(this);
        layout_find.setOnClickListener(this);
        layout_rongyun.setOnClickListener(this);
        layout_personal.setOnClickListener(this);
        to_repair.setOnClickListener(this);

        // Returning true consumes every touch on the repair button, so it works only as a
        // press-and-hold recorder, and the click listener set just above is never reached for it.
        to_repair.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // With no bound phone number, the touch opens the binding screen, shows a
                        // toast and breaks out without recording.
                        if (TextUtils.isEmpty(Utils.getInstance().getPhone())) {
                            startActivity(new Intent(MainActivity.this, PhoneNumBindActivity.class));
                            ToastUtils.show("请先进行手机号绑定");
                            break;
                        }
                        // The voice permission list is handed to the base-class helper; recording
                        // starts only inside its hasPermission callback.
                        performCodeWithPermission("修嗒嗒请求相关权限", new PermissionCallback() {
                            @Override
                            public void hasPermission() {
                                voice.setVisibility(View.VISIBLE);
                                // The recording indicator image carries an AnimationDrawable,
                                // which runs for as long as the finger is held down.
                                animationDrawable = (AnimationDrawable) voice.getDrawable();
                                animationDrawable.start();
                                {
                                    try {
                                        // startVoice throws IllegalStateException when the
                                        // recorder fails to prepare; the catch turns this into a
                                        // dialog offering the settings screen.
                                        startVoice();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
                                    }

                                }
                            }

                            @Override
                            public void noPermission() {
                                ToastUtils.show("您拒绝使用相关功能");
                            }
                        }, PermissionType.VOICE, voiceNeedPermissions);

                        break;
                    // A finger lift ends the recording and opens the review dialog; color_type 2
                    // marks that a clip was taken.
                    case MotionEvent.ACTION_UP:
                        stopVoice();
                        color_type = 2;
                        break;
                    // A cancelled gesture, such as the touch being taken by a parent view, also
                    // stops recording and its animation.
                    case MotionEvent.ACTION_CANCEL:
                        stopVoice();
                        animationDrawable.stop();
                        break;
                }


                return true;
            }
        });

    }


    /**
     * Does nothing when the target is already visible. Otherwise it hides the current fragment and
     * either adds the target on its first visit or shows it later. Fragments are never removed, so
     * each keeps its state between tab switches.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(from).add(R.id.activity_index_frame, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }


    /**
     * Maps tab indexes 0 to 3 onto the home, find, rong and personal fragments. Each case pairs a
     * fragment switch with the matching tab-bar repaint.
     */
    public void switchButton(int select) {
        Fragment fragment = null;
        switch (select) {
            case 0:
                switchContent(mContent, homeFragment);
                setIndexPressed();
                break;
            case 1:
                switchContent(mContent, findFragment);
                setFindPressed();
                break;
            case 2:

                switchContent(mContent, rongFragment);
                setRongPressed();
                break;
            case 3:
                switchContent(mContent, personalFragment);
                setPersonalPressed();
                break;
        }

        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trx = fm.beginTransaction();
            trx.replace(R.id.activity_index_frame, fragment);
            trx.commitAllowingStateLoss();
        }

    }


    /**
     * Resets all four tabs to their normal icon and colour, then highlights the personal tab. It
     * also posts PersonalRefreshEvent so listeners on the bus can reload when the tab opens.
     */
    private void setPersonalPressed() {

        img_index.setImageResource(R.drawable.index);
        img_find.setImageResource(R.drawable.find);
        img_rong.setImageResource(R.drawable.weirongyun);
        img_personal.setImageResource(R.drawable.my_pressed);
        tv_index.setTextColor(getResources().getColor(R.color.tab_color));
        tv_find.setTextColor(getResources().getColor(R.color.tab_color));
        tv_rong.setTextColor(getResources().getColor(R.color.tab_color));
        tv_personal.setTextColor(getResources().getColor(R.color.tab_color_pressed));
        RxBus.getDefault().post(new PersonalRefreshEvent());

    }

    /**
     * Highlights the rong tab; unlike the home and personal tabs, it posts no refresh event.
     */
    private void setRongPressed() {
        img_index.setImageResource(R.drawable.index);
        img_find.setImageResource(R.drawable.find);
        img_rong.setImageResource(R.drawable.weirongyun_pressed);
        img_personal.setImageResource(R.drawable.my);
        tv_index.setTextColor(getResources().getColor(R.color.tab_color));
        tv_find.setTextColor(getResources().getColor(R.color.tab_color));
        tv_rong.setTextColor(getResources().getColor(R.color.tab_color_pressed));
        tv_personal.setTextColor(getResources().getColor(R.color.tab_color));

    }

    /**
     * Highlights the find tab, although onClick opens FindActivity for that tab instead of calling
     * switchButton(1).
     */
    private void setFindPressed() {
        img_index.setImageResource(R.drawable.index);
        img_find.setImageResource(R.drawable.find_pressed);
        img_rong.setImageResource(R.drawable.weirongyun);
        img_personal.setImageResource(R.drawable.my);
        tv_index.setTextColor(getResources().getColor(R.color.tab_color));
        tv_find.setTextColor(getResources().getColor(R.color.tab_color_pressed));
        tv_rong.setTextColor(getResources().getColor(R.color.tab_color));
        tv_personal.setTextColor(getResources().getColor(R.color.tab_color));

    }

    /**
     * Highlights the home tab and posts MessageRefreshEvent on the bus each time home is selected.
     */
    private void setIndexPressed() {
        img_index.setImageResource(R.drawable.index_pressed);
        img_find.setImageResource(R.drawable.find);
        img_rong.setImageResource(R.drawable.weirongyun);
        img_personal.setImageResource(R.drawable.my);
        tv_index.setTextColor(getResources().getColor(R.color.tab_color_pressed));
        tv_find.setTextColor(getResources().getColor(R.color.tab_color));
        tv_rong.setTextColor(getResources().getColor(R.color.tab_color));
        tv_personal.setTextColor(getResources().getColor(R.color.tab_color));
        RxBus.getDefault().post(new MessageRefreshEvent());
    }

    @Override
    public void onClick(View view) {
        // The tab ids come from the activity layout, and the send, del and play ids from the
        // recording dialog, which registers this activity as its click listener.
        switch (view.getId()) {
            case R.id.layout_index:
                switchButton(0);
                break;
            case R.id.layout_find:

                // The find tab starts FindActivity with the extra from="0" rather than switching
                // fragments, so the tab bar highlight stays unchanged.
                startActivity(new Intent(MainActivity.this, FindActivity.class).putExtra("from", "0"));

                break;
            case R.id.layout_rongyun:
                 switchButton(2);

                break;
            case R.id.layout_personal:
                switchButton(3);
                break;
            case R.id.send:
                // voiceTimes stays "" until stopVoice has measured a recording, so a send with no
                // measured clip only shows a toast.
                if ("".equals(voiceTimes)) {
                    ToastUtils.show("请录语音");
                } else {
                    showPerfectInformationDialog();
                    // The recording dialog closes after the follow-up dialog opens, so the user
                    // always has one of the two on screen.
                    repairDialog.dismiss();
                }
                break;
            case R.id.del:
                // Removes the recorded clip and then closes the dialog, so the user has to record
                // again.
                delet();
                repairDialog.dismiss();
                break;
            case R.id.play:
                play();
                break;
        }
    }

    /**
     * Created in init and released in onDestroy; play() toggles it between stopped and playing.
     */
    private MediaPlayer mPlayer = null;

    /**
     * Acts only after a recording has set mFileName. It returns color_type to 1 and hides the send
     * button; showDiaRepair shows that button again for the next clip.
     */
    private void delet() {
        if (mFileName != null) {
            color_type = 1;
            send.setVisibility(View.GONE);

            // mFileName always points at the single fixed recording path, so the isFile branch is
            // the one normally taken.
            File file = new File(mFileName);
            if (!file.exists()) {
                ToastUtils.show("无可删除的音频文件");
                return;
            } else {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        this.deleteFile(String.valueOf(files[i]));
                    }
                }
                file.delete();
                ToastUtils.show("删除成功");
            }

        }


    }

    /**
     * Toggles playback of the recorded clip: a second tap while playing stops it and restores the
     * play icon.
     */
    private void play() {
        if (mFileName != null) {

            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                play.setImageResource(R.drawable.repair_zt);

            } else {
                try {
                    play.setImageResource(R.drawable.puse);
                    Long.parseLong(voiceTimes);
                    // reset() returns the player to its idle state, which is needed before
                    // setDataSource after an earlier play or stop; prepare() then loads the file
                    // synchronously.
                    mPlayer.reset();
                    mPlayer.setDataSource(mFileName);
                    mPlayer.prepare();
                    mPlayer.start();
                    // When playback ends by itself, the icon returns to the play image, just as it
                    // does for a manual stop.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            play.setImageResource(R.drawable.repair_zt);
                        }
                    });
                } catch (IOException e) {
                    ToastUtils.show("暂无音频文件");
                    play.setImageResource(R.drawable.repair_zt);
                }
            }
        }
    }

    /**
     * Builds a fresh review dialog on every call and rebinds the play, del and send fields to its
     * views. It is sized from the screen: on a 1080×1920 display it is 756 wide and 1536 tall,
     * sits bottom-centred and is lifted 192 pixels up, at 0.8 opacity.
     */
    public void showDiaRepair() {
        repairDialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_repair_send, null);
        repairDialog.setContentView(view);
        repairDialog.show();
        play = view.findViewById(R.id.play);
        play.setOnClickListener(this);
        del = view.findViewById(R.id.del);
        send = view.findViewById(R.id.send);
        // Made visible again because delet hides it after a clip is deleted.
        send.setVisibility(View.VISIBLE);
        send.setOnClickListener(this);
        del.setOnClickListener(this);
        Window window = repairDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.8);
        p.width = (int) (d.getWidth() * 0.7);
        p.alpha = 0.8f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        p.y = (int) (d.getHeight() * 0.1);
        window.setAttributes(p);
    }

    private ImageView to_repair;

    /**
     * From Android 6.0 (API 23), which introduced runtime permissions, a missing grant of any of
     * the six permissions asks for all six at once under request code 11110.
     */
    public void checkSDK() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkRecordAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int checkWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int checkfLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int checkcLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED || checkfLocationPermission != PackageManager.PERMISSION_GRANTED || checkcLocationPermission != PackageManager.PERMISSION_GRANTED || checkRecordAudioPermission != PackageManager.PERMISSION_GRANTED || checkWritePermission != PackageManager.PERMISSION_GRANTED || checkReadPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 11110);
            }
        }

    }

    /**
     * Subscribes to in-app broadcasts with the action "JPush" and turns each one into a modal
     * alert.
     */
    private void registerBroadcastReceiver() {
        //注册本地广播监听，接收极光推送的消息

        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JPush");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("msg");
                String extra = intent.getStringExtra("ext");
                // A broadcast without the "ext" extra shows the order-waiting message with a
                // single dismiss button.
                if (extra != null) {
                    JSONObject extraJson = null;
                    try {
                        extraJson = new JSONObject(extra);
                        // An absent or empty orderId in the extra JSON gets the same waiting
                        // message. A non-empty orderId gets the order-taken message, whose button
                        // opens the order details.
                        if (extraJson.opt("orderId") == null
                                || extraJson.opt("orderId").equals("")) {
                            // Each broadcast builds a new dialog and overwrites the field, so the
                            // button listener dismisses whichever dialog the field holds when it
                            // is tapped.
                            alertDialog = new AlertDialog(MainActivity.this);
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            alertDialog.setMessage("您有订单超过10分钟未被接单\n请耐心等待或尝试重新发布订单");
                            alertDialog.setYesOnclickListener("我知道了", new AlertDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();


                        } else {
                            // Captured as final so the button listener can pass it to the details
                            // screen later.
                            final String orderId = extraJson.getString("orderId");
                            alertDialog = new AlertDialog(MainActivity.this);
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            alertDialog.setMessage("您的订单已被抢");
                            alertDialog.setYesOnclickListener("查看", new AlertDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // Opens the details screen with status "2", position 0 and the
                                    // app's stored latitude and longitude, under request code
                                    // 10000.
                                    startActivityForResult((new Intent(MainActivity.this, OrderMarketDetailsDoActivity.class))
                                            .putExtra("OrderStatus", "2")
                                            .putExtra("position", 0)
                                            .putExtra("lat", App.getApp().getLan())
                                            .putExtra("lon", App.getApp().getLon())
                                            .putExtra("id", orderId)
                                            , 10000);
                                    alertDialog.dismiss();

                                }
                            });
                            alertDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    alertDialog = new AlertDialog(MainActivity.this);
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    alertDialog.setMessage("您有订单超过10分钟未被接单\n请耐心等待或尝试重新发布订单");
                    alertDialog.setYesOnclickListener("我知道了", new AlertDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks the server for edition data with type=1. The update prompt appears unless the returned
     * edition is non-empty and numerically at most this build's versionCode. For example, edition
     * "12" against versionCode 12 returns silently, while "13" shows the prompt.
     */
    private void getEdition() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        PostCall.call(this, ServerUrl.SERVICE + "rest/notice/findEdition.do", params, new PostCall.RequestResult<EditionBean>() {

            @Override
            public void successful(String response, int id, final EditionBean bean) {


                PackageManager packageManager = MainActivity.this.getPackageManager();
                // Stays 0 if the package lookup fails, so any positive server edition then
                // triggers the prompt.
                int versionCode = 0;
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(MainActivity.this.getPackageName(), 0);
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String code = bean.getData().getEdition();
                // The edition is parsed with Double.valueOf, so "12.0" compares equal to
                // versionCode 12. An empty edition skips the comparison and falls through to the
                // prompt.
                if (!TextUtils.isEmpty(bean.getData().getEdition()) && Double.valueOf(code) <= versionCode) {
                    return;
                }

                final SureDialog sureDialog = new SureDialog(MainActivity.this);
                sureDialog.setMessage("发现有新的版本，是否打开网页进行更新？");
                sureDialog.setYesOnclickListener("确定", new SureDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Opens the update URL from the response in whatever app handles
                        // ACTION_VIEW for it, usually a browser.
                        Uri uri = Uri.parse(bean.getData().getUrlPath());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                sureDialog.show();

            }


            // A failed version request is ignored without any message.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, EditionBean.class, false, false);
    }


    /**
     * Only request code 11111 is handled here, and only its first result is checked; every other
     * code, including 11110 from checkSDK, goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 11111:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, "您拒绝使用该功能", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Null until the first recording; every recording overwrites the same file, so only one clip
     * exists at a time.
     */
    private String mFileName = null;

    private MediaRecorder mRecorder = null;

    /**
     * Marks a recording as stoppable, makes sure the directory exists, and configures the recorder
     * in the order MediaRecorder's state machine requires: source, then format, then output file
     * and encoder, then prepare.
     */
    private void startVoice() {
        isstop = true;
        mFileName = PATH + "xiudada.mp4";
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
        }
        File path = new File(mFileName);
        File dir = path.getParentFile();
        if (!dir.exists()) {// 创建目录
            if (!dir.mkdirs()) {

            }
        }
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e("00", "prepare() failed");
            // 释放录音机；调用处提示打开权限
            mRecorder.release();
            mRecorder = null;
            // Releases the recorder and rethrows unchecked, so the hasPermission caller can offer
            // the settings dialog.
            throw new IllegalStateException(e);
        }

        // Once recording starts, a what=1 message is queued for 60 000 ms, so a held button stops
        // itself after one minute.
        mRecorder.start();
        // 录音最长一分钟，到时自动停止
        handler.sendMessageDelayed(handler.obtainMessage(1), 1000 * 60);


    }

    /**
     * Runs on the main thread. what=1 is the one-minute timeout and stops recording only if it is
     * still running; what=2 stops the indicator animation.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (isstop) {

                        stopVoice();
                    }
                    break;
                case 2:
                    animationDrawable.stop();

                    break;
            }

        }
    };
    /**
     * Recording length in milliseconds as a decimal string, taken from the file's metadata, for
     * example "5300" for a 5.3-second clip.
     */
    private String voiceTimes = "";

    /**
     * Guarded by isstop, so a second call from the timer or from ACTION_CANCEL after the finger
     * lift does nothing. It removes the pending timeout, finalises and frees the recorder,
     * measures the file and opens the review dialog.
     */
    private void stopVoice() {
        if (isstop) {
            handler.removeMessages(1);
            isstop = false;
            voice.setVisibility(View.GONE);
            animationDrawable = (AnimationDrawable) voice.getDrawable();
            animationDrawable.stop();
            try {
                // MediaRecorder.stop throws a RuntimeException when too little audio was captured;
                // the catch below then frees the recorder, and no review dialog opens.
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                voiceTimes = getRingDuring(mFileName);

                final long minute = Long.parseLong(voiceTimes) / 1000;
                final long second = Long.parseLong(voiceTimes) % 1000;

                {
                    // The review dialog opens only after the recorder has been released and the
                    // duration read, so the file is complete when play or send is tapped.
                    showDiaRepair();
                }

            } catch (Exception e) {
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
            }

        }


    }


    /**
     * Returns the METADATA_KEY_DURATION value in milliseconds as a string. It returns null for a
     * null path or when the metadata cannot be read, because the catch swallows every exception.
     */
    public static String getRingDuring(String mUri) {
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        try {
            if (mUri != null) {
                HashMap<String, String> headers = null;
                if (headers == null) {
                    headers = new HashMap<String, String>();
                    headers.put(
                            "User-Agent",
                            "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) "
                                    + "Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }
                mmr.setDataSource(mUri);
            }

            duration = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
        } finally {
            // Always releases the retriever. The release call sits in its own try because it is
            // declared to throw IOException.
            try { mmr.release(); } catch (IOException e) { }
        }
        return duration;
    }

    /**
     * Follow-up dialog shown after send, offering the form or a direct voice-only submission.
     */
    Dialog perfectInformationDialog;
    private TextView to_finish;
    private TextView release_order;
    /**
     * Set to 1 on delete and on either follow-up choice, and to 2 after a finger lift.
     */
    private int color_type = 1;

    /**
     * Builds a new dialog on each send and rebinds to_finish and release_order to its views.
     */
    public void showPerfectInformationDialog() {
        perfectInformationDialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.scan_finish_order, null);
        perfectInformationDialog.setContentView(view);
        perfectInformationDialog.show();
        to_finish = view.findViewById(R.id.to_finish);
        release_order = view.findViewById(R.id.release_order);

        to_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ReleaseRepairInfoActivity with type "voice" to fill in order details,
                // leaving the recorded file in place.
                color_type = 1;
                startActivity(new Intent(MainActivity.this, ReleaseRepairInfoActivity.class).putExtra("type", "voice"));
                perfectInformationDialog.dismiss();
            }
        });
        release_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty province from the location helper shows the permission dialog, and no
                // order is submitted.
                if (TextUtils.isEmpty(App.getApp().bdMapUtil.getProvince())) {
                    showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
                } else {
                    color_type = 1;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("memberId", Utils.getInstance().getUserId());
                    // The recording goes under the multipart key "voice", read from the single
                    // fixed recording path.
                    HashMap<String, File> file = new HashMap<>();
                    file.put("voice", new File(mFileName));
                    // Appending "" turns the coordinates into strings; a null province, city or
                    // district becomes the text "null".
                    params.put("lat", App.getApp().bdMapUtil.getLatitude() + "");
                    params.put("lon", App.getApp().bdMapUtil.getLongitude() + "");
                    params.put("province", App.getApp().bdMapUtil.getProvince() + "");
                    params.put("city", App.getApp().bdMapUtil.getCity() + "");
                    params.put("area", App.getApp().bdMapUtil.getDistrict() + "");
                    // Both flags are fixed at "0" for this voice-only submission.
                    params.put("isFull", "0");
                    params.put("orderType", "0");


                    PostCalls.post().setContext(MainActivity.this).setUrl(ServerUrl.Submit_Order).setFile(file).setParams(params).build().execute(new PostCall.RequestResult<SubmitNoPerfectOrderBean>
                            () {


                        @Override

                        public void successful(String response, int id, SubmitNoPerfectOrderBean bean) {
                            ToastUtils.show("提交成功");

                            // On success, opens OrderMarketVoiceActivity with the new order's id
                            // from the response, then closes the dialog.
                            startActivity(new Intent(MainActivity.this, OrderMarketVoiceActivity.class).putExtra("id", bean.getData().getId()).putExtra("type", "voice"));

                            perfectInformationDialog.dismiss();


                        }

                        // A failed upload is ignored, and the dialog stays open so the user can
                        // try again.
                        @Override
                        public void defeated(Call call, Exception e, int id) {


                        }
                    }, SubmitNoPerfectOrderBean.class);

                }


            }
        });

    }


    /**
     * The back key is taken over by exit(). Because super.onKeyDown is skipped, the key is not
     * tracked, so the default back action never finishes this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * The first press sets mIsExit, shows a toast and posts a message that clears the flag after
     * 2000 ms. A second press within that window finishes every activity kept by
     * ActivityCollector.
     */
    public void exit() {
        if (!mIsExit) {
            mIsExit = true;
            ToastUtils.show("再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            ActivityCollector.finishAll();
        }
    }

    /**
     * A static nested class, so the pending delayed message refers to the activity only weakly.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainActivity> weakReference;

        MyHandler(MainActivity context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = weakReference.get();
            // If the activity has already been collected, the message is dropped.
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.mIsExit = false;
                        break;
                }
            }
        }
    }

}
