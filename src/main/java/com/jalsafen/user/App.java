/*
 * Holds app-wide state: a static instance and phone number, map and location helpers created at
 * startup, and a verification-code countdown that posts one message per second to a caller's
 * Handler. It also listens to the chat connection and posts a LogOutEvent when the account logs in
 * on another device.
 */
package com.jalsafen.user;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Error;
import com.jalsafen.user.event.LogOutEvent;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.util.BDMapUtil;
import com.lantazo.LocationService;

public class App extends Application {
    /**
     * Set in onCreate; getApp returns null before then.
     */
    private static App app;
    private static String phoneNum;

    public BDMapUtil bdMapUtil;
    public LocationService locationService;

    //验证码倒计时：每秒给 mHandler 发 what 为 1、obj 为剩余秒数的消息，到 0 为止
    private Handler mHandler;
    private boolean stop;
    private int second;
    private Handler timeHandler;
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (stop || mHandler == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = second;
            mHandler.sendMessage(msg);
            // Sends the current count, then reschedules only if the count was above zero before
            // decrementing. Starting at 60 this sends 60, 59, …, 0, which is 61 messages, and
            // stops after 0.
            if (second-- > 0) {
                timeHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Bound to the main looper, so every tick after the first runs on the main thread,
        // whatever thread called time.
        timeHandler = new Handler(Looper.getMainLooper());
        SDKInitializer.initialize(this);
        locationService = new LocationService(this);
        bdMapUtil = new BDMapUtil();

        ChatClient.getInstance().addConnectionListener(new ChatClient.ConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int errorcode) {
                if (errorcode == Error.USER_LOGIN_ANOTHER_DEVICE) {
                    RxBus.getDefault().post(new LogOutEvent());
                }
            }
        });
    }

    public static App getApp() {
        return app;
    }

    public static void setPhoneNum(String phone) {
        phoneNum = phone;
    }

    public static String getPhoneNum() {
        return phoneNum;
    }

    public void setmHandler(Handler handler) {
        mHandler = handler;
    }

    public void isStop(boolean stop) {
        this.stop = stop;
        if (stop) {
            timeHandler.removeCallbacks(timeRunnable);
        }
    }

    /**
     * 开始 60 秒倒计时
     */
    public void time(Handler handler) {
        mHandler = handler;
        stop = false;
        second = 60;
        // Removing any pending tick first keeps a restart from running two countdowns at once; the
        // first tick is then sent right away on the caller's thread.
        timeHandler.removeCallbacks(timeRunnable);
        timeRunnable.run();
    }

    public String getLan() {
        return String.valueOf(bdMapUtil.getLatitude());
    }

    public String getLon() {
        return String.valueOf(bdMapUtil.getLongitude());
    }
}
