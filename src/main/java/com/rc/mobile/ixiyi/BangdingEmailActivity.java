/*
 * Binds an email address to the account. The field is prefilled with Global.email, and submit
 * sends the text through settingBo.bangdingEmail, finishing with RESULT_OK only when the callback
 * reports true.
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
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.util.MobileUtil;

public class BangdingEmailActivity extends BaseActivity implements OnClickListener{

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;
	@InjectView(id = R.id.edittext_content)
	private EditText edttxtContent;
	
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   this.setContentView(R.layout.activity_bangdingemail);
	   
	   txtTitle.setText("绑定邮箱");
	   imgviBack.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			MobileUtil.hideInputWindow(BangdingEmailActivity.this);
			BangdingEmailActivity.this.finish();
		}
	   });
	   startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
	   btnSubmit.setOnClickListener(this);

	   // Shows the currently stored email, if any, so submitting unchanged sends it again.
	   edttxtContent.setText(Global.email);
	 }

	private void onClickSubmitButton(){
		MobileUtil.hideInputWindow(this);
		// Only emptiness is checked here; any non-empty text is sent, whether or not it is a
		// well-formed address.
		if(edttxtContent.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入邮箱地址");
		}else{
			// A false result leaves the screen open with the entered address so the user can
			// correct it and retry.
			settingBo.bangdingEmail(edttxtContent.getText().toString(), new CallbackMethod("callback"){
				public void callback(boolean result){
					if(result){
						BangdingEmailActivity.this.setResult(Activity.RESULT_OK);
						BangdingEmailActivity.this.finish();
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
