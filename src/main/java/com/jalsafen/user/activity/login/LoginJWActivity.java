/*
 * Reuses the activity_login_gs_layout form under a different title; only the login button is
 * wired, and it shows a toast without sending a request.
 */
package com.jalsafen.user.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.util.ToastUtils;

public class LoginJWActivity extends BaseActivityABS implements View.OnClickListener{

	//控件
	private TextView user_login;
	private EditText login_phone,login_psd;
	private String phoneNum,passWord;
	@Override
	public void setView() {
		setContentView(R.layout.activity_login_gs_layout);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void initView() {
		// Title and back button are set here rather than in init, which stays empty.
		setTitle("金网卫士登录");
		setOnBack();
		user_login=(TextView)findViewById(R.id.user_login);
		login_phone=(EditText)findViewById(R.id.login_phone);
		login_psd=(EditText)findViewById(R.id.login_psd);
	}

	@Override
	public void setListener() {
		user_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.user_login:
				ToastUtils.show("未完善");
				break;
			default:
				break;
		}
	}
}
