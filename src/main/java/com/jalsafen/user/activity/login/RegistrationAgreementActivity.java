/*
 * Static screen for the registration agreement. The layout carries the text, initView sets only
 * the title and back action, and init and setListener have nothing to do.
 */
package com.jalsafen.user.activity.login;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * 注册协议
 */
public class RegistrationAgreementActivity extends BaseActivityABS {

    @Override
    public void setView() {
        setContentView(R.layout.activity_registration_agreement_layout);
    }

    @Override
    public void initView() {
        setTitle("注册协议");
        setOnBack();
    }

    @Override
    public void init() {

    }

    @Override
    public void setListener() {

    }
}
