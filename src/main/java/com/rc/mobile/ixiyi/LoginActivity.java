/*
 * Signs the user in with a phone number and password, prefilling the number from Global.username,
 * and closes once the server reports result code 0. Registration runs as a child screen that hands
 * back the new credentials, which are filled in and submitted at once. Password recovery opens a
 * separate screen with no result expected.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.MobileUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	//返回按钮
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	//头部标题
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	//用户名输入框
	@InjectView(id = R.id.edittext_login_user_name)
	private EditText edtUsername;
	//密码输入框
	@InjectView(id = R.id.edittext_login_password)
	private EditText edtPassword;
	//登录按钮
	@InjectView(id = R.id.btn_login_submit)
	private Button btnLogin;
	//注册按钮
	@InjectView(id = R.id.btn_login_register)
	private Button btnRegister;
	//忘记密码
	@InjectView(id = R.id.btn_forgetpassword)
	private TextView txtviForgotpassword;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		txtTitle.setText("登录");
		// 初始化控件属性
		imgviBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(LoginActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		//注册按钮的监听事件
		btnRegister.setOnClickListener(this);
		//忘记密码
		txtviForgotpassword.setOnClickListener(this);
		//登录按钮监听事件
		btnLogin.setOnClickListener(this);
		//手机号输入框
		edtUsername.setText(Global.username);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 113, the registration screen, is handled here; a cancelled registration
		// leaves the fields untouched.
		if (requestCode == 113) {
			if (resultCode == RESULT_OK) {
				//注册成功数据返回处理
				String username =  data.getStringExtra("username");
				String password =  data.getStringExtra("password");
				edtUsername.setText(username);
				edtPassword.setText(password);
				onClickLogin();
			}
		}
	}
	
	/**
	 * 用户点击登录按钮
	 */
	private void onClickLogin() {
		MobileUtil.hideInputWindow(this);
		// The phone number is checked before the password, so with both fields empty only the
		// phone-number message appears.
		if (edtUsername.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "手机号不能为空");
		}
		else if (edtPassword.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "密码不能为空");
		}
		else {
			//执行登录
			CommonBo.Login(LoginActivity.this, edtUsername.getText().toString(), edtPassword.getText().toString(), null, "login", true, new CallbackMethod("callback") {
				public void callback(JsonMsgOut jsonMsgOut) {
					// A resultCode of 0 is success; any other code is turned into a message by
					// HttpUtil.getHttpErrorInfo, and the screen stays open for another try.
					if (jsonMsgOut.resultCode == 0) {
						MobileUtil.showToastText(LoginActivity.this, "登录成功");
						finish();
					}
					else {
						MobileUtil.showToastText(LoginActivity.this, HttpUtil.getHttpErrorInfo(jsonMsgOut));
					}
				}
			});
		}
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login_submit) {
			onClickLogin();
		}
		if (v.getId() == R.id.btn_login_register) {
			// A screenshot of this screen is stored in the inherited scaleOutSnap field before
			// each new screen starts.
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			// Started for a result so that onActivityResult receives the new account's username
			// and password.
			startActivityForResult(intent, 113);
		}
		if (v.getId() == R.id.btn_forgetpassword) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(LoginActivity.this, ModifyPasswordActivity.class);
			startActivity(intent);
		}
	}
}
