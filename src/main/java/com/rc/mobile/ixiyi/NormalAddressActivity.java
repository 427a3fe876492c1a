/*
 * Lists the user's saved addresses in a list with swipe-to-delete and lets the user add new ones.
 * Addresses come from settingBo.searchNormalAddress, and each load replaces the list content.
 * Tapping delete removes an entry on the server first and takes it out of the list only if that
 * succeeds. The header's right button opens AddNormalAddressActivity with request code 104, and a
 * RESULT_OK return reloads the list.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.model.NormalAddressOut;
import com.rc.mobile.ui.CommonDoubleLineUpOneDownOneLayout;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class NormalAddressActivity extends BaseActivity implements View.OnClickListener, CommonDoubleLineUpOneDownOneLayout.ViewListListenerCommonDoubleLineUpOneDownOneLayout {

	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id=R.id.btn_main_header_back_rightbutton)
	private TextView txtviRightButton;			/* 右按钮 */
	@InjectView(id=R.id.list_normaladdress)
    private CommonDoubleLineUpOneDownOneLayout normalAddressList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normaladdress);
		this.txtTitle.setText("常用地址");
		
		this.imgviBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(NormalAddressActivity.this);
				NormalAddressActivity.this.finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		this.txtviRightButton.setVisibility(View.VISIBLE);
		this.txtviRightButton.setText("添加");
		this.txtviRightButton.setOnClickListener(this);
		
		this.normalAddressList.viewListListener = this;
		this.normalAddressList.openRightMoveDelete(MobileUtil.getWindowWeight(this));
		this.loadServerData();
	}

	@Override
	public void onItemClickCommonDoubleLineUpOneDownOneLayout(String id) {}

	@Override
	public void onItemClickDeleteButton(final String id) {
		// id is final because the callback uses it to remove the same row after a successful
		// delete.
		settingBo.deleteNormalAddress(id, new CallbackMethod("callback"){
			public void callback(boolean result){
				if (result) {
					normalAddressList.delFromArray(id);
				}
			}
		});
	}
	
	private void loadServerData() {
		settingBo.searchNormalAddress(new CallbackMethod("callback"){
			public void callback(List<NormalAddressOut> listOut){
				// Clearing before refilling keeps a reload after an add from duplicating rows;
				// each row shows "name phone" above the address, with objid as its row id.
				NormalAddressActivity.this.normalAddressList.onClear();
				for(NormalAddressOut itemOut:listOut) {
					NormalAddressActivity.this.normalAddressList.addData(itemOut.getObjid(), itemOut.getPersonname()+" "+itemOut.getPhoneno(), itemOut.getAddress(), false);
				}
				NormalAddressActivity.this.normalAddressList.loadData();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the add screen (code 104) triggers a reload; any other
		// result leaves the list as it is.
		if (requestCode==104&&resultCode==RESULT_OK) {
			this.loadServerData();
		}
    }
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btn_main_header_back_rightbutton) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this,AddNormalAddressActivity.class);
			startActivityForResult(intent,104);
		}
	}
}
