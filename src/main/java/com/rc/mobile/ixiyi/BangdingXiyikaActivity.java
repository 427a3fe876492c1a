/*
 * Reads a card number and password from two fields and sends them through settingBo.xiyikaGet. A
 * true callback ends the screen with RESULT_OK, while false leaves it open. Unlike the address and
 * email screens, nothing is prefilled.
 */
package com.rc.mobile.ixiyi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.util.MobileUtil;

public class BangdingXiyikaActivity extends BaseActivity implements OnClickListener{

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;
	/**
	 * edttxtPersonname holds the card number and edttxtPhone the password, as the empty-field
	 * toasts below show.
	 */
	@InjectView(id = R.id.edittext_personname)
	private EditText edttxtPersonname;
	@InjectView(id = R.id.edittext_phone)
	private EditText edttxtPhone;

	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   this.setContentView(R.layout.activity_bangdingxiyika);
	   
	   txtTitle.setText("绑定洗衣卡");
	   imgviBack.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			MobileUtil.hideInputWindow(BangdingXiyikaActivity.this);
			BangdingXiyikaActivity.this.finish();
		}
	   });
	   startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
	   btnSubmit.setOnClickListener(this);

	 }

	private void onClickSubmitButton(){
		MobileUtil.hideInputWindow(this);
		// Card number is checked before password, and only for emptiness; the first empty one
		// shows its toast and stops the submit.
		if(edttxtPersonname.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入卡号");
		}else if(edttxtPhone.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入密码");
		}else{
			// Both values are sent exactly as typed, card number first, then password.
			settingBo.xiyikaGet(edttxtPersonname.getText().toString(),edttxtPhone.getText().toString(), new CallbackMethod("callback"){
				public void callback(boolean result){
					if(result){
						BangdingXiyikaActivity.this.setResult(Activity.RESULT_OK);
						BangdingXiyikaActivity.this.finish();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_submit){
			onClickSubmitButton();
		}
	}
}
