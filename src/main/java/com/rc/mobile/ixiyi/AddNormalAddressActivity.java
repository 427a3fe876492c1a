/*
 * Collects a contact name, phone and address for a new saved address, prefilled from Global, and
 * submits them through settingBo.submitNormalAddress. The back arrow and the submit button both
 * hide the soft keyboard first. Submit checks the three fields in order. Only a true callback
 * result closes the screen with RESULT_OK, so a caller that opened it for a result can tell a
 * saved address from a plain back.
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
import com.rc.mobile.ixiyi.model.NormalAddressOut;
import com.rc.mobile.util.MobileUtil;

public class AddNormalAddressActivity extends BaseActivity implements OnClickListener{

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;
	@InjectView(id = R.id.edittext_personname)
	private EditText edttxtPersonname;
	@InjectView(id = R.id.edittext_phone)
	private EditText edttxtPhone;
	@InjectView(id = R.id.edittext_content)
	private EditText edttxtContent;
	
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   this.setContentView(R.layout.activity_addnormaladdress);
	   
	   txtTitle.setText("新建地址");
	   imgviBack.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			MobileUtil.hideInputWindow(AddNormalAddressActivity.this);
			AddNormalAddressActivity.this.finish();
		}
	   });
	   startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
	   btnSubmit.setOnClickListener(this);

	   // Prefill comes from the shared Global values, so the user can submit unchanged when those
	   // are set; note the phone field is seeded from Global.username.
	   edttxtPersonname.setText(Global.cnname);
	   edttxtPhone.setText(Global.username);
	   edttxtContent.setText(Global.locationaddress);
	 }

	/**
	 * Validation stops at the first empty field, name then phone then address, and shows one
	 * toast; whitespace-only input has a length above zero and passes.
	 */
	private void onClickSubmitButton(){
		MobileUtil.hideInputWindow(this);
		if(edttxtPersonname.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入姓名");
		}else if(edttxtPhone.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入联系方式");
		}else if(edttxtContent.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入地址");
		}else{
			NormalAddressOut entityin = new NormalAddressOut();
			entityin.setPersonname(edttxtPersonname.getText().toString());
			entityin.setPhoneno(edttxtPhone.getText().toString());
			entityin.setAddress(edttxtContent.getText().toString());
			// On a false result nothing happens here, so the screen stays open with the typed
			// values and the user can retry.
			settingBo.submitNormalAddress(entityin, new CallbackMethod("callback"){
				public void callback(boolean result){
					if(result){
						AddNormalAddressActivity.this.setResult(Activity.RESULT_OK);
						AddNormalAddressActivity.this.finish();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		// Only the submit button is registered with this listener; the back arrow has its own
		// anonymous listener.
		if(view.getId() == R.id.btn_submit){
			onClickSubmitButton();
		}
	}
}
