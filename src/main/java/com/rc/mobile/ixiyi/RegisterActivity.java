/*
 * Collects a phone number, a password typed twice and an SMS code, checks them, and submits a
 * RegisterIn through settingBo.registermobile; on success it returns the username and password to
 * the caller as the activity result. Every button click goes through onClick, which dispatches on
 * the view id. The code button starts a countdown on a java.util.Timer whose ticks are posted to
 * the UI thread. The timer field is shared by startDaojishi, the tick runnable and onDestroy, and
 * each of them cancels it and sets it to null.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.model.RegisterIn;
import com.rc.mobile.util.MobileUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener
{
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id = R.id.btn_xieyi_change)
	private ImageButton btnXieyiChange;
	/**
	 * Starts true, so register() passes this check until the image button has been pressed an odd
	 * number of times.
	 */
	private boolean tongyixieyi = true;

	@InjectView(id = R.id.btn_xieyi_content)
	private Button btnXieyiContent;

	@InjectView(id = R.id.btn_register_submit)
	private Button btnRegister;

	@InjectView(id = R.id.edittext_login_username)
	private EditText edtUsername;
	@InjectView(id = R.id.edittext_login_password)
	private EditText edtPassword1;
	@InjectView(id = R.id.edittext_login_password2)
	private EditText edtPassword2;

	@InjectView(id = R.id.btn_login_smscode)
	private Button btnGetSmscode;
	@InjectView(id = R.id.edittext_login_smscode)
	private EditText edtSmscode;
	private Timer timer = null;
	TimerTask task = null;
	/**
	 * Goes down by one on each one-second tick, so a countdown started at 60 reaches 0 after about
	 * sixty seconds.
	 */
	private int timerDaoshijiCount = 60;
	private void startDaojishi(){
		timerDaoshijiCount = 60;
		// Cancels any running timer and its task before a restart, so two timers never decrement
		// the shared counter at once.
		if(timer!=null){
			timer.cancel();
			timer = null;
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the Timer's background thread, so the counter change and
				// the button text update are posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timerDaoshijiCount = timerDaoshijiCount-1;
						btnGetSmscode.setText(timerDaoshijiCount + "秒");
						// On the tick that reaches zero, the timer stops and the button label is
						// reset. For example, a countdown started at 60 shows 59 on the first tick
						// and is reset on the sixtieth.
						if(timerDaoshijiCount<=0){
							timer.cancel();
							timer = null;
							btnGetSmscode.setText("获取验证码");
						}
					}
				});
			}
		};
		timer = new Timer();
		// The first tick comes one second after scheduling, and each later tick follows one second
		// after the previous one.
		timer.schedule(task, 1000, 1000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown when the activity goes away, so no tick touches the button
		// afterwards.
		if(timer!=null){
			timer.cancel();
			timer = null;
			btnGetSmscode.setText("获取验证码");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);
		txtTitle.setText("注册");

		imgviBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(RegisterActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		btnGetSmscode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnXieyiChange.setOnClickListener(this);
		btnXieyiContent.setOnClickListener(this);
	}

	private void register(){
		MobileUtil.hideInputWindow(RegisterActivity.this);
		// The checks run in order. The first failure shows a toast and returns, and no request is
		// sent.
		if(edtUsername.getText().toString().length()==0){
			MobileUtil.showToastText(this,"手机号不能为空");
			return;
		}
		// The accepted password length is 6 to 20 inclusive: 5 characters are rejected and 20 are
		// accepted. The zero-length test is already covered by the less-than-6 test.
		if(edtPassword1.getText().toString().length()==0 || edtPassword1.getText().toString().length()<6|| edtPassword1.getText().toString().length()>20){
			MobileUtil.showToastText(this,"请输入6到20位长度的密码");
			return;
		}
		// The two password fields must match exactly as strings.
		if(!edtPassword1.getText().toString().equals(edtPassword2.getText().toString())){
			MobileUtil.showToastText(this,"两次输入密码不一致");
			return;
		}
		if(!tongyixieyi){
			MobileUtil.showToastText(this,"必须同意服务协议才可以注册");
			return;
		}
		// Prefers the device id stored in config and falls back to MobileUtil.getDeviceId when the
		// stored value is null or empty.
		String deviceid = commonBo.getConfigValue("deviceid");
		if(deviceid==null||deviceid.length()==0)
			deviceid = MobileUtil.getDeviceId(RegisterActivity.this);
		RegisterIn entityin = new RegisterIn();
		// The nickname is sent empty. The SMS code is not checked here and is sent as typed, even
		// when it is empty.
		entityin.setNickname("");
		entityin.setPhoneno(edtUsername.getText().toString());
		entityin.setPassword(edtPassword1.getText().toString());
		entityin.setSmscode(edtSmscode.getText().toString());
		entityin.setDeviceid(deviceid);
		settingBo.registermobile(entityin, new CallbackMethod("callback") {
			public void callback(Map<String, String> map) {
				// Success requires a non-null map whose "result" entry equals "ok". Any other
				// reply, including null, shows the failure toast and keeps the screen open.
				if(map!=null && map.containsKey("result") && map.get("result").equals("ok")) {
					MobileUtil.showToastText(RegisterActivity.this, "恭喜您,注册成功!");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Hands the entered credentials back through the result Intent for the
					// activity that started this screen.
					bundle.putString("username",edtUsername.getText().toString());
					bundle.putString("password",edtPassword1.getText().toString());
					intent.putExtras(bundle);
					RegisterActivity.this.setResult(RESULT_OK, intent);
					finish();
				}else MobileUtil.showToastText(RegisterActivity.this,"注册失败，稍后重试");
			}
		});
	}

	private void sendsmscode(){
		// Only the phone number is required. The countdown starts before the request is made, and
		// because getsmscode takes no callback, the countdown runs whatever the outcome. The
		// button stays clickable, so another press restarts the countdown at 60 and requests a new
		// code.
		if(edtUsername.getText().toString().length()==0){
			MobileUtil.showToastText(this,"手机号不能为空");
			return;
		}
		startDaojishi();
		settingBo.getsmscode(edtUsername.getText().toString());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_xieyi_change) {
			// The image is set from the old value before it is flipped: when tongyixieyi is true
			// the image becomes unchecked and the flag becomes false.
			if(tongyixieyi)
				btnXieyiChange.setImageResource(R.drawable.list_unchecked);
			else btnXieyiChange.setImageResource(R.drawable.list_checked);
			tongyixieyi = !tongyixieyi;
		}
		if (v.getId() == R.id.btn_xieyi_content) {
			// Stores a screenshot in the inherited scaleOutSnap field before launching the next
			// activity.
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(RegisterActivity.this,WebViewActivity.class);
			intent.putExtra("title","@爱洗衣服务协议");
			intent.putExtra("url","sucaifenlei/7");
			startActivity(intent);
		}
		if (v.getId() == R.id.btn_register_submit) {
			register();
		}
		if(v.getId() == R.id.btn_login_smscode){
			sendsmscode();
		}
	}
}
