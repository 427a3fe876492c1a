/*
 * Feedback form that checks that content, name and phone are filled in, then sends them as a
 * SuggestionSubmit through settingBo.submitSuggestion. The screen closes only when the callback
 * reports success.
 */
package com.rc.mobile.ixiyi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.model.SuggestionSubmit;
import com.rc.mobile.util.MobileUtil;

public class YijianActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	@InjectView(id=R.id.edittext_yijiancontent)
	private EditText edtContent;
	
	@InjectView(id=R.id.edittext_name)
	private EditText edtUsername;
	
	@InjectView(id=R.id.edittext_telphone)
	private EditText edtTelphone;
	
	@InjectView(id=R.id.btn_submit)
	private Button btnSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yijian);
		
		this.txtTitle.setText("意见反馈");
		
		this.imgviBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(YijianActivity.this);
				YijianActivity.this.finish();
			}
		});
		
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		// The activity is the submit button's listener, and onClick routes by view id.
		this.btnSubmit.setOnClickListener(this);
	}
	
	/**
	 * Fields are checked in the order content, name, phone, and only the first empty one gets a
	 * toast; nothing is sent in that case. The check is for length zero only, so text made of
	 * spaces passes.
	 */
	private void onClickSubmit(){
		MobileUtil.hideInputWindow(this);
		
		if(this.edtContent.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入意见内容");
		}else if(this.edtUsername.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入姓名");
		}else if(this.edtTelphone.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入手机号");
		}else{
			final SuggestionSubmit liuyanzixunSubmit = new SuggestionSubmit();
			liuyanzixunSubmit.setContent(this.edtContent.getText().toString());
			liuyanzixunSubmit.setUsername(this.edtUsername.getText().toString());
			liuyanzixunSubmit.setTelphone(this.edtTelphone.getText().toString());
			this.settingBo.submitSuggestion(liuyanzixunSubmit, new CallbackMethod("callback") {
				
				public void callback(boolean result) {
					// On a false result the screen stays open with the entered text still in the
					// fields, so the user can submit again.
					if(result){
						YijianActivity.this.finish();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_submit){
			onClickSubmit();
		}
	}
}
