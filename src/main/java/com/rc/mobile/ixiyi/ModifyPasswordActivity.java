/*
 * Lets the user reset a password in two ways, shown as two pages in a ViewPager with a matching
 * two-tab strip: by phone with an SMS code and a new password, or by phone number plus email
 * address. Both pages are inflated by hand in onCreate and their fields kept in members. Each
 * submit validates locally, then sends a ModifyPasswordIn to settingBo with type 0 for phone or 1
 * for email; a true result sets RESULT_OK and closes the screen. Asking for an SMS code starts a
 * 60-second countdown on the code button, driven by a Timer whose ticks are moved to the UI
 * thread.
 */
package com.rc.mobile.ixiyi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.model.ModifyPasswordIn;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ModifyPasswordActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener, View.OnClickListener, ViewPager.OnPageChangeListener {
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id=R.id.activity_modifypassword_tab)
	private HorizontalScrollTab horizontalScrollTab;
	
	@InjectView(id=R.id.vp_activity_content)
	private ViewPager viewPager;
	
	public String currentTitle = "修改密码";			/* 当前显示的标题 */
	
	private int currentTabIndex = 0;										/* 当前页 */
	private ArrayList<View> 				viewList = new ArrayList<View>();	/* viewpager控件 */
	private ArrayList<View> 				viewListList = new ArrayList<View>();
	
	private EditText edtTxtPhone1;
	private EditText edtTxtSmsCode;
	private EditText edtTxtPassword1;
	private EditText edtTxtPassword2;
	private Button btnSubmitPhone;
	private Button btnGetSmscode;
	
	private EditText edtTxtPhone2;
	private EditText edtTxtEmail;
	private Button btnSubmitEmail;
	
	/**
	 * Countdown state: timer is non-null only while a countdown runs, and timerDaoshijiCount holds
	 * the seconds left.
	 */
	private Timer timer = null;
	TimerTask task = null;
	private int timerDaoshijiCount = 60;
	/**
	 * 开始倒计时
	 */
	private void startDaojishi() {
		// A restart cancels the running timer and task first, so at most one countdown drives the
		// button, and the count begins again at 60.
		timerDaoshijiCount = 60;
		if (this.timer!=null) {
			this.timer.cancel();
			this.timer = null;
			this.task.cancel();
		}
		task = new TimerTask() {  
            @Override  
            public void run() {
            	// TimerTask runs on the Timer's own thread, so the count and the button label are
            	// changed only on the UI thread.
            	runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						timerDaoshijiCount--;
						btnGetSmscode.setText(""+timerDaoshijiCount+"秒");
						// With one tick per second, the first tick shows "59秒" and the 60th
						// reaches 0, which stops the timer and restores the button label.
						if (timerDaoshijiCount<=0) {
							timer.cancel();
							timer = null;
							btnGetSmscode.setText("获取验证码");
						}
					}
				});
            }  
        };  
  
        this.timer= new Timer();  
        // First tick after 1000 ms, then every 1000 ms.
        timer.schedule(task, 1000, 1000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a countdown that is still running when the screen is destroyed.
		if (this.timer!=null) {
			this.timer.cancel();
			this.timer = null;
			this.btnGetSmscode.setText("获取验证码");
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		
		txtTitle.setText("修改密码");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ModifyPasswordActivity.this);
				ModifyPasswordActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		this.horizontalScrollTab.tabtype = 1;
		this.horizontalScrollTab.horizontalScrollTabListener = this;
        /* 先初始化 */
        List<String> listTitles = new ArrayList<String>();
        listTitles.add("手机");
        listTitles.add("邮箱");
        horizontalScrollTab.initTabs(this, listTitles);
        
        // The pages are not injected, so each field is looked up in its own inflated view; the
        // order of adding to viewList makes page 0 phone and page 1 email, matching the tab
        // titles.
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View convertView = null;
        convertView = inflater.inflate(R.layout.common_modifypassword_phone, null);
        viewListList.add(convertView);
        edtTxtPhone1 = (EditText)convertView.findViewById(R.id.edittext_username);
        edtTxtSmsCode = (EditText)convertView.findViewById(R.id.edittext_smscode);
        edtTxtPassword1 = (EditText)convertView.findViewById(R.id.edittext_password);
        edtTxtPassword2 = (EditText)convertView.findViewById(R.id.edittext_password2);
        btnSubmitPhone = (Button)convertView.findViewById(R.id.btn_modify_submit);
        btnSubmitPhone.setOnClickListener(this);
        btnGetSmscode = (Button)convertView.findViewById(R.id.btn_login_smscode);
        btnGetSmscode.setOnClickListener(this);
        viewList.add(convertView);
        // Both forms start with Global.username as the phone number.
        edtTxtPhone1.setText(Global.username);
        
        convertView = inflater.inflate(R.layout.common_modifypassword_email, null);
        viewListList.add(convertView);
        edtTxtPhone2 = (EditText)convertView.findViewById(R.id.edittext_phoneno);
        edtTxtEmail = (EditText)convertView.findViewById(R.id.edittext_emailaddress);
        btnSubmitEmail = (Button)convertView.findViewById(R.id.btn_email_submit);
        btnSubmitEmail.setOnClickListener(this);
        viewList.add(convertView);
        edtTxtPhone2.setText(Global.username);
        
        viewPager.setAdapter(new TabViewpagerAdapter(viewList));
        viewPager.setOnPageChangeListener(this);
	}

    /* ScrollTab点击选择 */
    @Override
    public void onSelectHorizontalScrollTab(int tabIndex) {
    	// Only moves the pager; onPageSelected then updates the tab strip and currentTitle.
    	viewPager.setCurrentItem(tabIndex);
    }
    
    private void onClickSubmitPhone() {
    	MobileUtil.hideInputWindow(this);
    	// Checks run in order and stop at the first failure: empty phone, then password length
    	// outside 6..20 (5 characters is rejected, 20 accepted), then mismatch; the SMS code field
    	// is not checked here.
    	if (this.edtTxtPhone1.getText().toString().length()==0) {
    		MobileUtil.showToastText(this,"手机号不能为空");
    	} else if (this.edtTxtPassword1.getText().toString().length()==0||
    			this.edtTxtPassword1.getText().toString().length()<6||
    			this.edtTxtPassword1.getText().toString().length()>20) {
    		MobileUtil.showToastText(this,"请输入6到20位长度的密码");
    	} else if (!this.edtTxtPassword1.getText().toString().equals(this.edtTxtPassword2.getText().toString())) {
    		MobileUtil.showToastText(this,"两次输入密码不一致");
    	} else {
    		ModifyPasswordIn entityin = new ModifyPasswordIn();
    		entityin.setType(0);
    		entityin.setUsername(this.edtTxtPhone1.getText().toString());
    		entityin.setSmscode(this.edtTxtSmsCode.getText().toString());
    		entityin.setPassword(this.edtTxtPassword1.getText().toString());
    		// On a false result nothing is shown here and the screen stays open.
    		settingBo.modifyPassword(entityin, new CallbackMethod("callback"){
    			public void callback(boolean result) {
    				if (result) {
    					MobileUtil.showToastText(ModifyPasswordActivity.this,"密码修改成功，请使用新密码登录");
    					setResult(RESULT_OK);
    					finish();
    				}
    			}
    		});
    	}
    }
    private void onClickSubmitEmail() {
    	MobileUtil.hideInputWindow(this);
    	// Only emptiness of the phone and email fields is checked; the request carries type 1 and
    	// no password.
    	if (this.edtTxtPhone2.getText().toString().length()==0) {
    		MobileUtil.showToastText(this,"手机号不能为空");
    	} else if (this.edtTxtEmail.getText().toString().length()==0) {
    		MobileUtil.showToastText(this,"邮箱不能为空");
    	} else {
    		ModifyPasswordIn entityin = new ModifyPasswordIn();
    		entityin.setType(1);
    		entityin.setUsername(this.edtTxtPhone2.getText().toString());
    		entityin.setEmail(this.edtTxtEmail.getText().toString());
    		settingBo.modifyPassword(entityin, new CallbackMethod("callback"){
    			public void callback(boolean result) {
    				if (result) {
    					MobileUtil.showToastText(ModifyPasswordActivity.this,"邮件发送完成，请登录邮箱进行验证");
    					setResult(RESULT_OK);
    					finish();
    				}
    			}
    		});
    	}
    }
    private void sendsmscode() {
    	// The countdown starts before the code request is sent and runs whatever that request
    	// returns.
    	if (this.edtTxtPhone1.getText().toString().length()==0) {
    		MobileUtil.showToastText(this,"手机号不能为空");
    	} else {
    		this.startDaojishi();
    		settingBo.getsmscode(this.edtTxtPhone1.getText().toString());
    	}
    }
	@Override
	public void onClick(View v) {
		// One listener serves all three buttons, dispatched by view id.
		if (v.getId()==R.id.btn_modify_submit) {
			this.onClickSubmitPhone();
		}
		if (v.getId()==R.id.btn_email_submit) {
			this.onClickSubmitEmail();
		}
		if (v.getId()==R.id.btn_login_smscode) {
			this.sendsmscode();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		// Swipe-to-close is enabled only on the first page, so swiping on the email page moves
		// between tabs.
		if (arg0==0) {
			this.enableMoveCloseListener(true);
		} else {
			this.enableMoveCloseListener(false);
		}
        /* ScrollTab 选中某一个 */
        horizontalScrollTab.selectIndex(arg0);
        this.currentTabIndex = arg0;
        /* 取到当前分类的名称 */
        this.currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
	}
}
