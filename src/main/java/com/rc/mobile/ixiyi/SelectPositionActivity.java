/*
 * Lists cities read through settingBo.search(CityOut) in sortno order and marks the one stored
 * under the "cityposition" config key. Tapping a city saves it and returns its id and name to the
 * caller. When the tapped city is already the stored one, the screen just closes.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.ixiyi.Bo.SettingBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.CityOut;
import com.rc.mobile.ui.SingleSplitListView;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class SelectPositionActivity extends BaseActivity{
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
    @InjectView(id = R.id.txtvi_main_header_back_title)
    private TextView txtTitle;
	/**
	 * These instances are created with this activity as their context when the activity is
	 * constructed.
	 */
	private SettingBo settingBo = new SettingBo(this);
    private CommonBo commonBo = new CommonBo(this);

	@InjectView(id = R.id.single_split_datalist)
	private SingleSplitListView singleSplitListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectposition);
        txtTitle.setText("选择城市");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelectPositionActivity.this);
				SelectPositionActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		singleSplitListView.setShowCheck(true);
		singleSplitListView.setSelecttype(0);

		// The rows are filled before the check listener is attached.
		initViewsData();
		singleSplitListView.singleSplitListViewListener = new SingleSplitListView.SingleSplitListViewListener() {
			@Override
			public void onSingleSplitListViewCheckChanged(String seletedkey,String seletedname,boolean ischecked) {
				onSelectPosition(seletedkey,seletedname);
			}
		};
	}

	private void onSelectPosition(String cityid,String cityname) {
        String citydefault = commonBo.getConfigValue("cityposition");
        // Only a different city resets Global's selections, saves the new id and sets RESULT_OK
        // with key and value. Re-tapping the stored city finishes without calling setResult, so
        // the caller receives Android's default RESULT_CANCELED.
        if(citydefault==null || !citydefault.equals(cityid)){
            Global.initSelectItems();
            commonBo.updateConfig("cityposition", cityid);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("key", cityid);
            bundle.putString("value", cityname);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
        }
        finish();
    }

	private void initViewsData() {
		// Sets "beijing" as the selected key before the rows are added. Each row's own checked
		// flag comes from comparing its objid with the stored config value.
		singleSplitListView.setSeletedKey("beijing");
        String cityselect = commonBo.getConfigValue("cityposition");
        // Passes no filter and sorts ascending by sortno. The returned list is cast to
        // List<CityOut> without a check.
        List<CityOut> listOut = (List<CityOut>)settingBo.search(CityOut.class,null,"sortno asc");
        for(CityOut entity:listOut){
            singleSplitListView.add(entity.getObjid(),entity.getName(),cityselect!=null && cityselect.equals(entity.getObjid()));
        }
		singleSplitListView.loadAllData();
	}
}
