/*
 * Collects a contact name, phone and address, prefilled from Global, and hands them back to the
 * calling screen rather than sending them anywhere. Submit checks the fields in order. When all
 * three are non-empty it returns RESULT_OK with the values as extras. The back arrow finishes
 * without setting a result.
 */
package com.rc.mobile.ixiyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.util.MobileUtil;

public class AddTempAddressActivity extends BaseActivity implements OnClickListener{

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
		this.setContentView(R.layout.activity_addtempaddress);
		
		txtTitle.setText("地址");
		imgviBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(AddTempAddressActivity.this);
				AddTempAddressActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		btnSubmit.setOnClickListener(this);

		// Seeded from Global so the user's own details appear by default.
		edttxtPersonname.setText(Global.cnname);
		edttxtPhone.setText(Global.username);
		edttxtContent.setText(Global.locationaddress);
	}

	/**
	 * The first empty field, checked as name, phone, then address, shows its toast and stops the
	 * submit, keeping the screen open.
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
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The caller must read the keys person, phone and address from the returned Intent;
			// renaming any key here breaks that handoff.
			bundle.putString("person", edttxtPersonname.getText().toString());
			bundle.putString("phone", edttxtPhone.getText().toString());
			bundle.putString("address", edttxtContent.getText().toString());
			intent.putExtras(bundle);
			// The result is set before finish so the caller's onActivityResult receives it.
			AddTempAddressActivity.this.setResult(Activity.RESULT_OK,intent);
			AddTempAddressActivity.this.finish();
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_submit){
			onClickSubmitButton();
		}
	}
}
