/*
 * Shows the saved addresses returned by settingBo.searchNormalAddress. Tapping one, or entering
 * one in AddTempAddressActivity through the header button, returns the person, phone and address
 * to the caller and finishes. addressList mirrors the list rows so that the objid from an item
 * click can be mapped back to its NormalAddressOut.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.model.NormalAddressOut;
import com.rc.mobile.ui.CommonDoubleLineUpOneDownOneLayout;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener, CommonDoubleLineUpOneDownOneLayout.ViewListListenerCommonDoubleLineUpOneDownOneLayout {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_main_header_back_rightbutton)
	private TextView txtviRightButton;

	@InjectView(id = R.id.list_normaladdress)
	private CommonDoubleLineUpOneDownOneLayout normalAddressList;
	/**
	 * Refilled together with the list view in loadServerData, and searched by objid when an item
	 * is clicked.
	 */
	private List<NormalAddressOut> addressList = new ArrayList<NormalAddressOut>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_selectaddress);
		txtTitle.setText("选择地址");

		imgviBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelectAddressActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		txtviRightButton.setVisibility(View.VISIBLE);
		txtviRightButton.setText("其他");
		txtviRightButton.setOnClickListener(this);

		// The listener is registered before the data loads, so row clicks reach
		// onItemClickCommonDoubleLineUpOneDownOneLayout.
		normalAddressList.viewListListener = this;
		loadServerData();
	}

	/**
	 * Both exit paths end here. Only the person, phone and address are returned, and no objid is
	 * passed back.
	 */
	public void onSelectAddressOK(NormalAddressOut address){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("person",address.getPersonname());
		bundle.putString("phone",address.getPhoneno());
		bundle.putString("address",address.getAddress());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClickCommonDoubleLineUpOneDownOneLayout(String objid) {
		// A linear scan where the first matching objid wins. An objid with no match does nothing.
		for(NormalAddressOut address:addressList){
			if(objid.equals(address.getObjid())){
				onSelectAddressOK(address);
				break;
			}
		}
	}
	/**
	 * Delete-button clicks are accepted but ignored.
	 */
	@Override
	public void onItemClickDeleteButton(String objid) {
	}
	private void loadServerData(){
		settingBo.searchNormalAddress(new CallbackMethod("callback") {
			public void callback(List<NormalAddressOut> listOut) {
				// Clears both the view and the backing list before refilling, so repeated loads do
				// not duplicate rows.
				normalAddressList.onClear();
				addressList.clear();
				addressList.addAll(listOut);
				// Each row shows the person and phone, joined by a space, on its first line and
				// the address on its second.
				for (NormalAddressOut itemOut : listOut) normalAddressList.addData(itemOut.getObjid(), itemOut.getPersonname()+" "+itemOut.getPhoneno(), itemOut.getAddress(), false);
				normalAddressList.loadData();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 108 matches the request code used in onClick. A cancelled result leaves this screen
		// open.
		if(requestCode==108){
			if(resultCode==RESULT_OK){
				// An address built from the returned extras has no objid.
				NormalAddressOut address = new NormalAddressOut();
				address.setPersonname(data.getStringExtra("person"));
				address.setPhoneno(data.getStringExtra("phone"));
				address.setAddress(data.getStringExtra("address"));
				onSelectAddressOK(address);
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_main_header_back_rightbutton){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this,AddTempAddressActivity.class);
			startActivityForResult(intent,108);
		}
	}
}
