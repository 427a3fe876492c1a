/*
 * Home screen: onCreate binds the layout, creates the local tables, settles a device id, loads
 * cached user info, wires click listeners and fills the ad carousel and the eight-cell grid, then
 * launches the splash or first-install screen on top. Data comes in two steps: cached rows are
 * read from the local database first, then server callbacks replace the cache and refresh the
 * views. The header text shows the chosen city, whose objid is kept in the config key
 * "cityposition". That key is written by the server city list callback, by the location callback,
 * and possibly by the city picker opened with request code 100. onResume refreshes the selection
 * badge from Global and runs the version check once per activity instance.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.db.DBBase;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.CityOut;
import com.rc.mobile.ixiyi.model.FirstScrollOut;
import com.rc.mobile.ixiyi.model.LocationRequestOut;
import com.rc.mobile.ixiyi.model.ServiceItemOut;
import com.rc.mobile.ixiyi.model.ServiceTypeOut;
import com.rc.mobile.model.CommonVersionOut;
import com.rc.mobile.model.DataVersion;
import com.rc.mobile.model.GlobalConfig;
import com.rc.mobile.model.ScratchableLatex;
import com.rc.mobile.ui.ImageNewsLayout;
import com.rc.mobile.ui.ScratchableLatexLayout;
import com.rc.mobile.util.Md5Util;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainActivity extends BaseActivity implements View.OnClickListener,ScratchableLatexLayout.ViewListListener{
	
	
	
	/**
	 * Guards checkVersion so the server is asked once per activity instance; it is set true before
	 * the request, so later resumes skip the check even if the request fails.
	 */
	private boolean checknewversion = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the badge shows the count held in Global after returning from
		// another screen.
		onServiceSelectCountChange();
		
		//获取服务器版本
		checkVersion();
	}
	
	
	private void checkVersion(){
		if(!checknewversion){
			checknewversion = true;
			// The string given to CallbackMethod is the same as the name of the method declared in
			// the anonymous class below.
			settingBo.checkVersion(new CallbackMethod("callback"){
				public void callback(CommonVersionOut itemOut){
					try{
						// Supplies the installed versionName for the comparison; any exception
						// here or below lands in the catch, and no prompt is shown.
						PackageManager pm = getPackageManager();
						PackageInfo pi = pm.getPackageInfo( getPackageName(), 0);
						
						if(itemOut.getVersion()!=null && itemOut.getVersion().length()>0){
							// A prompt needs the server version to differ from the installed one
							// and to be greater, comparing the dotted parts as numbers. For
							// example, server "1.10" against installed "1.9" prompts, and "1.2"
							// against "1.2" does not. A part that is not a plain number throws and
							// lands in the catch, so no prompt appears.
							if(!itemOut.getVersion().equals(pi.versionName) && isNewerVersion(itemOut.getVersion(), pi.versionName)){
								// onOver ignores isSucceed, so whichever way the alert closes, the
								// download page opens in a browser through ACTION_VIEW.
								MobileUtil.showAlert(MainActivity.this, "更新提示", "有新版本"+itemOut.getVersion()+"请先更新!", new MobileUtil.CSSShowAlert(){
									@Override
									public void onOver(boolean isSucceed) {
										Uri uri = Uri.parse("http://www.vendor.example/mobile/client.html");
										Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
		                   			    startActivity(intent);
									}
								});
							}
						}
	
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Splits both strings on dots and compares part by part as integers, treating a missing part
	 * as 0. For example, "1.2" against "1.2.0" compares equal to the end and returns false, and
	 * "2.0" against "1.9.9" returns true at the first part. It returns at the first part that
	 * differs.
	 */
	private static boolean isNewerVersion(String server, String installed){
		String[] s = server.split("\\."), i = installed.split("\\.");
		for(int k = 0; k < Math.max(s.length, i.length); k++){
			int a = k < s.length ? Integer.parseInt(s[k]) : 0, b = k < i.length ? Integer.parseInt(i[k]) : 0;
			if(a != b){
				return a > b;
			}
		}
		return false;
	}

	/**
	 * Shows the total from Global.calAllCount on the badge when it is positive, and hides the
	 * badge and resets its text to "0" otherwise.
	 */
	public void onServiceSelectCountChange(){
		
		int selectcount = Global.calAllCount();
		if(selectcount > 0){
			txtviSelectCount.setText(selectcount+"");
			txtviSelectCount.setVisibility(View.VISIBLE);
		}
	
		else {
			txtviSelectCount.setText("0");
			txtviSelectCount.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		txtTitle.setText("@爱洗衣");
		
		// Runs before onResume, which reads Global.calAllCount for the badge.
		Global.initSelectItems();
		
		//初始化DB
		this.createTables();
		
		//初始化设备deviceid
		this.initDeviceId();
		//取出以前缓存信息
		Global.readCacheUserInfo(this);
		
		//注册事件
		this.txtViHeaderBack.setOnClickListener(this);
		// All five header and bottom-bar views share onClick(View), which dispatches on the view
		// id.
		this.txtViHome.setOnClickListener(this);
		this.txtviYilan.setOnClickListener(this);
		this.txtviSelfcenter.setOnClickListener(this);
		this.txtviMore.setOnClickListener(this);

		//设置顶部轮播广告屏幕宽度
		int screenWidth = MobileUtil.getWindowWeight(this);
		imageNewsLayout.screenWidth = screenWidth;
		// Only items whose type is "url" navigate: they open WebViewActivity with the item's title
		// and its value as the url.
		imageNewsLayout.imageNewsListener = new ImageNewsLayout.ImageNewsListener(){
			@Override
			public void onClick(FirstScrollOut firstScrollOut) {
				//广告了一般是链接
				if(firstScrollOut.getType().equals("url")){
					// A screenshot is stored in scaleOutSnap before most activity starts in this
					// class, for the screen-scaling effect.
					scaleOutSnap = MobileUtil.getScreenShot(MainActivity.this);
					Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
	    			intent.putExtra("title", firstScrollOut.getTitle());
	    			intent.putExtra("url", firstScrollOut.getValue());
	    			startActivity(intent);
				}
				else if(firstScrollOut.getType().equals("service")){
					
				}
				else if(firstScrollOut.getType().equals("product")){
					
				}
			}
		};
		// canScroll returns true for every position, so the carousel may always scroll;
		// scrollSideNoImage has no effect here.
		imageNewsLayout.imageNewsGalleryListener = new ImageNewsLayout.ImageNewsGalleryListener(){
			@Override
			public void scrollSideNoImage(int position) {
			}
			@Override
			public boolean canScroll(int position) {
				return true;
			}
		};
		// The carousel height is 11/16 of the screen width; for example, a 720 px wide screen
		// gives a height of 720 × 11 / 16 = 495 px.
		imageNewsLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(screenWidth*((double)11/(double)16))));
		
		
		//加载九宫格栏目导航
		this.loadNineGrids();
		//加载顶部轮播广告
		this.loadFirstScrollImages();
		//加载城市列表-服务器加载
		this.loadCitys();
		//加载服务列表-服务器加载
		this.loadServiceAndTypes();
		
		//开启定位服务
		this.startLocation();
		//开启推送功能
		this.startPush(this);
		
		// Runs after all setup, so this activity stays beneath whichever screen opens: the splash
		// screen if Global.isHasOpened reports an earlier opening, otherwise the first-install
		// screen.
		if(Global.isHasOpened(this)){
			Intent intent = new Intent(this,SplashScreenActivity.class);
			startActivity(intent);
		}
		else{
			Intent intent = new Intent(this,FirstInstallActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(ScratchableLatex value) {
		// Every command is tested in its own if. Since the grid's commands are distinct, at most
		// one branch runs. type1 to type4 open MeirongMainActivity with dataDisplayType 0 to 3.
		if(value.getCommand().equals("type1")){
				scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, MeirongMainActivity.class);
				intent.putExtra("dataDisplayType",0);
				startActivity(intent);
		}
		if(value.getCommand().equals("type2")){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, MeirongMainActivity.class);
			intent.putExtra("dataDisplayType",1);
			startActivity(intent);
		}
		if(value.getCommand().equals("type3")){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, MeirongMainActivity.class);
			intent.putExtra("dataDisplayType",2);
			startActivity(intent);
	}
		if(value.getCommand().equals("type4")){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, MeirongMainActivity.class);
			intent.putExtra("dataDisplayType",3);
			startActivity(intent);
	}
		
		if(value.getCommand().equals("andaixi")){
			
			// The "andaixi" order screen needs a logged-in user; otherwise the login screen opens
			// instead.
			if(!Global.hasLogin()){
				scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			else{
				scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, AndaixiDingdanSubmitActivity.class);
				startActivity(intent);
			}
		}
		
		if(value.getCommand().equals("tucaohui")){
			// Opens an external page through ACTION_VIEW and, unlike the other cells, takes no
			// screenshot first.
			Uri uri = Uri.parse("http://m.wsq.qq.com/264491823");
			Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
   			startActivity(intent);
		}
		
		if(value.getCommand().equals("fuwufanwei")){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "服务范围");
			// The url extra here is a relative path, not a full address like the carousel's.
			intent.putExtra("url", "sucaifenlei/4");
			startActivity(intent);
		}
		
		if(value.getCommand().equals("yuyinxiadan")){
			// Places a call to the number held in Global.kefudianhua.
			MobileUtil.callPhone(MainActivity.this, Global.kefudianhua);
		}
	}
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_main_header_back_back)
	private TextView txtViHeaderBack;
	//底部导航栏事件
	@InjectView(id = R.id.bottombar_home)
	private TextView txtViHome;
	@InjectView(id = R.id.bottombar_yilan)
	private TextView txtviYilan;
	@InjectView(id = R.id.bottombar_selfcenter)
	private TextView txtviSelfcenter;
	@InjectView(id = R.id.bottombar_more)
	private TextView txtviMore;
	//其他组件对像
	@InjectView(id = R.id.layout_top)
	private ImageNewsLayout imageNewsLayout;
	@InjectView(id = R.id.layout_ninegrid)
	private ScratchableLatexLayout layoutNineGrid;
	/**
	 * Badge on the bottom bar showing how many items are selected; kept current by
	 * onServiceSelectCountChange.
	 */
	@InjectView(id = R.id.yilan_count)
	private TextView txtviSelectCount;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}
	
	
	/**
	 * 加载用户9宫格
	 */
	private void loadNineGrids(){
		// Four columns hold the eight cells below as two rows of four.
		this.layoutNineGrid.setGravity(Gravity.CENTER);
		this.layoutNineGrid.setNumColumns(4);
		
		this.layoutNineGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		this.layoutNineGrid.setSelector(android.R.color.transparent);
		// Each cell's command must equal a string tested in onClick(ScratchableLatex), or tapping
		// it does nothing. The icon strings are names, and addData receives the R.drawable and
		// R.color classes alongside them.
		List<ScratchableLatex> data = new ArrayList<ScratchableLatex>();
		ScratchableLatex gridcell = new ScratchableLatex();
		gridcell.setId("type1");
		gridcell.setTitle("日常洗衣");
		gridcell.setCommand("type1");
		gridcell.setIcon("ninegrid_fenlei1");
		gridcell.setNewmsgcount("0");
		data.add(gridcell);
		
		gridcell = new ScratchableLatex();
		gridcell.setId("type2");
		gridcell.setTitle("鞋靴皮革");
		gridcell.setCommand("type2");
		gridcell.setIcon("ninegrid_fenlei3");
		gridcell.setNewmsgcount("0");
		data.add(gridcell);
		
		gridcell = new ScratchableLatex();
		gridcell.setId("type3");
		gridcell.setTitle("家纺家居");
		gridcell.setCommand("type3");
		gridcell.setIcon("ninegrid_fenlei4");
		gridcell.setNewmsgcount("0");
		data.add(gridcell);
		gridcell = new ScratchableLatex();
		gridcell.setId("type4");
		gridcell.setTitle("奢护保养");
		gridcell.setCommand("type4");
		gridcell.setIcon("ninegrid_fenlei2");
		gridcell.setNewmsgcount("0");
		data.add(gridcell);
		gridcell = new ScratchableLatex();
		gridcell.setId("andaixi");
		gridcell.setTitle("按袋洗");
		gridcell.setCommand("andaixi");
		gridcell.setIcon("ninegrid_andaixi");
		gridcell.setNewmsgcount("0");
		data.add(gridcell);
		gridcell = new ScratchableLatex();
		gridcell.setId("tucaohui");
		gridcell.setTitle("爱吧");
		gridcell.setCommand("tucaohui");
		gridcell.setIcon("ninegrid_tucaohui");
		gridcell.setNewmsgcount("0");
		data.add(gridcell);
		gridcell = new ScratchableLatex();
		gridcell.setId("fuwufanwei");
		gridcell.setTitle("服务范围");
		gridcell.setCommand("fuwufanwei");
		gridcell.setIcon("ninegrid_fuwufanwei");
		gridcell.setNewmsgcount("0");
		data.add(gridcell);
		gridcell = new ScratchableLatex();
		gridcell.setId("yuyinxiadan");
		gridcell.setTitle("语音下单");
		gridcell.setCommand("yuyinxiadan");
		gridcell.setIcon("ninegrid_yuyinxiadan");
		gridcell.setNewmsgcount("0");
		data.add(gridcell);
		
		this.layoutNineGrid.addData(data,R.drawable.class,R.color.class);
		this.layoutNineGrid.loadData();
		// Grid taps are routed to this activity's onClick(ScratchableLatex).
		this.layoutNineGrid.viewListListener = this;
		
	}

	/**
	 * Stores the coordinates, then asks the server for the city and address at that point. When
	 * the returned city name exactly equals a cached city name, that city's objid overwrites
	 * "cityposition" and the header shows it, even if the user had already chosen a city.
	 */
	@Override
	protected void onGetLocationListener(String jingdu,String weidu) {
		/**
		 * 定位后，得到经纬度，然后获取附近服务及最近服务
		 * 尤其这里获取的城市，要根据城市列表对应起来，特别是用户还没有自己选择过城市的情况下，如果定位城市正好可以和列表匹配上
		 * 那么，就选择上它，当然，这个城市如果本身就在让选的就更好了
		 * 
		 */
		Global.jingdu = jingdu;
		Global.weidu = weidu;
		Global.writeCacheUserInfo(this);
		System.out.println("得到经纬度了："+jingdu+"   "+weidu);
		
		settingBo.requestLocationInfo(jingdu, weidu, new CallbackMethod("callback"){
			public void callback(LocationRequestOut entityout){
				if(entityout!=null){
					System.out.println("获取到服务器城市信息："+entityout.getCity());
					
					//记录当前定位的城市
					Global.locationcity = entityout.getCity();
					Global.locationaddress = entityout.getAddress();
					Global.writeCacheUserInfo(MainActivity.this);
					
					// Reads the city list that loadCitys saved locally. If that server call has
					// not finished yet, the list is empty and no city is matched.
					List<CityOut> listOut = (List<CityOut>) settingBo.search(CityOut.class);
					if(listOut!=null && listOut.size()>0){
						//本地已经从服务器取出了支持服务城市列表了，那么就开始验证它是否在本地找到，否则就不匹配了
						
						//没有指定默认值，而又本地获取定位到了城市，那么就需要对应到默认城市配置表
						if(Global.locationcity!=null && Global.locationcity.length()>0){
							for(CityOut city : listOut){
								if(city.getName().equals(Global.locationcity)){
									System.out.println("哈哈，找到对应的推广城市了");
									commonBo.updateConfig("cityposition", city.getObjid());
									txtViHeaderBack.setText(city.getName());
									break;
								}
							}
						}
					
					}
					else{
						System.out.println("定位成功，但是还没有获取服务器的城市列表");
					}
				}
			}
		});
		
	}
	
	/**
	 * 创建表
	 */
	private void createTables(){
		// Creates tables for the six model classes. This must run before any search or save on
		// them, which happens later in onCreate in loadCitys, loadFirstScrollImages and
		// loadServiceAndTypes.
		DBBase dbBase = new DBBase(this);
		List<Class<?>> clsList = new ArrayList<Class<?>>();
		clsList.add(CityOut.class);
		clsList.add(FirstScrollOut.class);
		clsList.add(DataVersion.class);
		clsList.add(GlobalConfig.class);
		clsList.add(ServiceTypeOut.class);
		clsList.add(ServiceItemOut.class);
		dbBase.createTable(clsList);
	}
	
	/**
	 * 从服务器更新服务分类列表
	 */
	private void loadServiceAndTypes(){
		// The stored service types are replaced only when the server returns a non-empty list, so
		// an empty or failed fetch keeps the cached types.
		meirongServiceBo.loadServiceTypelist(new CallbackMethod("callback"){
			public void callback(List<ServiceTypeOut> listOut){
				if(listOut!=null && listOut.size()>0){
					meirongServiceBo.delete(ServiceTypeOut.class);
					meirongServiceBo.saveMeirongTypeList(listOut);
					
				}
			}
		});
	}
	

	
	/**
	 * 初始化设备信息
	 * deviceid
	 */
	private void initDeviceId(){
		// Fallback chain: the stored config value, then MobileUtil.getDeviceId, then the MD5 of a
		// random UUID with its dashes removed. The result is saved, so later launches reuse the
		// same id.
		String deviceid = commonBo.getConfigValue("deviceid");
		if(deviceid==null || deviceid.length()==0){
			deviceid = MobileUtil.getDeviceId(this);
			
			//如果这里还是空
			if(deviceid==null || deviceid.length()==0){
				deviceid = Md5Util.getMD5(UUID.randomUUID().toString().replaceAll("-", ""));
			}
			
			//更新设备号
			commonBo.updateConfig("deviceid", deviceid);
		}
		
	}
	
	/**
	 * 加载城市
	 * 
	 */
	private void loadCitys(){
		// Shows the cached city name at once, before the server list arrives.
		String citydefault = commonBo.getConfigValue("cityposition");
		if(citydefault!=null && citydefault.length()>0){
			CityOut city = settingBo.findCityById(citydefault);
			this.txtViHeaderBack.setText(city.getName());
		}
		
		settingBo.searchCitys(new CallbackMethod("callback"){
			public void callback(List<CityOut> listOut) {
				// Unlike the service types, the cached cities are deleted and replaced with
				// whatever the server returns, including an empty list.
				settingBo.delete(CityOut.class);
				settingBo.saveList(listOut);
				
				//如果没有默认城市，而又当前定位到了城市的话，在本地找
				String cityselect = commonBo.getConfigValue("cityposition");
				// The located city, then the first city, are tried only when no cityposition is
				// stored. The return skips the first-city fallback below.
				if((cityselect==null || cityselect.length()==0)){
					//看看定位的城市服务了没
					if(Global.locationcity!=null && Global.locationcity.length()>0){
						for(CityOut city : listOut){
							if(city.getName().equals(Global.locationcity)){
								System.out.println("哈哈，找到对应的推广城市了");
								commonBo.updateConfig("cityposition", city.getObjid());
								txtViHeaderBack.setText(city.getName());
								return;
							}
						}
					}

				
				//否则默认指定列表中的第一个城市
				if(listOut.size()>0){
					// Falls back to the first city in server order and stores it as the default.
					CityOut city = listOut.get(0);
					commonBo.updateConfig("cityposition", city.getObjid());
					txtViHeaderBack.setText(city.getName());
				}
				}
				
				
			}
		});
	}
	

	/**
	 * 加载顶部自动滚动的图片
	 */
	private void loadFirstScrollImages(){
		//先读一次网络缓存
		List<FirstScrollOut> newsItems = (List<FirstScrollOut>) settingBo.search(FirstScrollOut.class,null,"sortno asc");
		// Cached carousel items are shown sorted by sortno ascending; with none cached, the
		// carousel stays hidden until the server answers.
		if(newsItems.size() == 0){
			//没有本地缓存，那么不显示，等着获取服务器
			imageNewsLayout.setVisibility(View.GONE);
		}else{
			imageNewsLayout.setVisibility(View.VISIBLE);
			imageNewsLayout.loadNews(newsItems);
		}

		
		settingBo.loadFirstScrol(new CallbackMethod("callback"){
			public void callback(List<FirstScrollOut> listOut) {
				// The server list replaces the cache and is shown in the order received, not by
				// sortno.
				settingBo.delete(FirstScrollOut.class);
				settingBo.saveList(listOut);
				imageNewsLayout.setVisibility(View.VISIBLE);
				imageNewsLayout.loadNews(listOut);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_main_header_back_back){
			//选择城市
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, SelectPositionActivity.class);
			// Request code 100 is the one onActivityResult checks for the picked city.
			startActivityForResult(intent, 100);
			
		}
		else if(v.getId() == R.id.bottombar_home){
			
		}
		else if(v.getId() == R.id.bottombar_yilan){
			// The selection overview opens only when at least one service is selected; otherwise a
			// toast says none has been chosen.
			if(Global.calAllCount()==0){
				MobileUtil.showToastText(this, "您还没有选择洗护服务");
			}
			else{
				//屏幕缩放特效
				scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, YilanActivity.class);
				startActivity(intent);
			}
		}
		else if(v.getId() == R.id.bottombar_selfcenter){
			if(!Global.hasLogin()){
				//屏幕缩放特效
				scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			else{
				//屏幕缩放特效
				scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, SelfCenterActivity.class);
				startActivity(intent);
			}
		}
		else if(v.getId() == R.id.bottombar_more){
			//屏幕缩放特效
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the badge is refreshed and the header shows the "value" extra; this method
		// does not write "cityposition" itself.
		if (requestCode == 100) {
			if(resultCode == RESULT_OK){
				onServiceSelectCountChange();
				
				data.getStringExtra("key");
				String value = data.getStringExtra("value");
				this.txtViHeaderBack.setText(value);
			}
		}
	}

}
