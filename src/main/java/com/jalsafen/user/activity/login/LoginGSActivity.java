/*
 * Shows a phone-and-password form for a separate login, using its own title and a back button. Its
 * login button only shows a toast and sends no request. rememberPass keeps credentials in slot
 * 100002 of the same RememberPassShared object that LoginActivity uses for slot 100001, and judge
 * applies the same three input checks as that screen.
 */
package com.jalsafen.user.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.bean.login.RememberPassInfo;
import com.jalsafen.user.shared.RememberPassShared;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.VerifyUtil;

import java.util.HashMap;

public class LoginGSActivity extends BaseActivityABS implements View.OnClickListener{

	//控件
	private TextView user_login;
	private EditText login_phone,login_psd;
	private String phoneNum,passWord;
	private CheckBox remeber_check;
	@Override
	public void setView() {
		setContentView(R.layout.activity_login_gs_layout);
	}

	@Override
	public void init() {
		setTitle("敢尚商城登录");
		setOnBack();
	}

	@Override
	public void initView() {
		remeber_check=(CheckBox)findViewById(R.id.remeber_check);
		user_login=(TextView)findViewById(R.id.user_login);
		login_phone=(EditText)findViewById(R.id.login_phone);
		login_psd=(EditText)findViewById(R.id.login_psd);
	}

	@Override
	public void setListener() {
		// Only the login button is registered, so the forgot-password and register cases in
		// onClick are reached only if those views are wired elsewhere.
		user_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//登录
			case R.id.user_login:
				ToastUtils.show("未完善");
				break;
			//忘记密码		
			case R.id.rem_pass:
				startActivity(new Intent(this,ForgetPasswordActivity.class));
				break;
			case R.id.login_register:
				startActivity(new Intent(this,RegisterActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Example: if slot 100002 already maps the typed phone to the same typed password, it returns
	 * without writing; otherwise that slot is replaced with a single phone entry.
	 */
	public void rememberPass(){
		HashMap<String, String> phonePass = new HashMap<>();
		phonePass.put(login_phone.getText().toString().trim(), login_psd.getText().toString().trim());
		RememberPassInfo rememberPassInfo;
		// It reuses the stored object when present, so slot 100001 from LoginActivity is kept.
		if(RememberPassShared.getInstance().getPass()==null){
			rememberPassInfo = new RememberPassInfo();
		}else {
			rememberPassInfo=RememberPassShared.getInstance().getPass();
		}
		HashMap<Integer, HashMap<String, String>> pass = rememberPassInfo.getPass();
		if(null!=pass&&null!=pass.get(100002)&&null!=pass.get(100002).get(login_phone.getText().toString().trim())){
			String rememberedPass = pass.get(100002).get(login_phone.getText().toString().trim());
			if(rememberedPass.equals(login_psd.getText().toString().trim())){
				return;
			}
		}
		// With no map stored yet, a new one is created holding only slot 100002.
		if(null==pass){
			HashMap<Integer, HashMap<String, String>>  map = new HashMap<>();
			map.put(100002, phonePass);
			rememberPassInfo.setPass(map);
			RememberPassShared.getInstance().setPass(rememberPassInfo);
		}else {
			// put replaces the whole slot, so a different phone saved earlier under 100002 is
			// dropped.
			pass.put(100002, phonePass);
			rememberPassInfo.setPass(pass);
			RememberPassShared.getInstance().setPass(rememberPassInfo);
		}

	}
	
	/**
	 * Same order as LoginActivity: empty phone, format check, empty password; the first failure
	 * shows a toast and returns false.
	 */
	private boolean judge()  {  
		if("".equals(login_phone.getText().toString().trim())){  
			Toast.makeText(LoginGSActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else{  
			if(!VerifyUtil.isMobileNO(login_phone.getText().toString().trim())){  
				Toast.makeText(LoginGSActivity.this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
				return false;
			}else{  
				if("".equals(login_psd.getText().toString().trim())){  
					Toast.makeText(LoginGSActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}  
		return true;
	}
}
