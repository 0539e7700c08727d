/*
 * Shows the splash layout and waits TIME milliseconds on a background thread. Back on the UI
 * thread, the first launch goes to GuideActivity after its first-launch flag is cleared, so that
 * happens only once. Every later launch goes to LoginActivity, and the splash finishes itself in
 * both cases.
 */
package com.jalsafen.user.activity.login;

import android.content.Intent;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.util.StatusUtils;

public class SplashActivity extends BaseActivityABS {
    /**
     * Splash delay in milliseconds, 2000 meaning two seconds.
     */
    public static final int TIME = 2000;
    private String TAG = "SplashActivity";

    @Override
    public void setView() {
        setContentView(R.layout.activity_splash_layout);
    }

    @Override
    public void init() {
        initLogin();
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    private void initLogin() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Sleeping on a separate thread keeps the splash drawing; navigation is posted
                    // back with runOnUiThread so the activity calls run on the main thread.
                    sleep(TIME);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (StatusUtils.isFirstInto(getApplicationContext())) {
                                StatusUtils.ModifyFirstInto(false, getApplicationContext());
                                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // If the thread is interrupted during the sleep, no navigation happens and the
                    // splash stays open.
                    e.printStackTrace();
                }
            }
        }.start();
    }


}
