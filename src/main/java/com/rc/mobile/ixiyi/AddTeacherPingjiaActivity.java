/*
 * Lets the user write a review for an order: three rows of five rating faces, a choice of three
 * review types, free text and an optional camera photo. Ratings live as string tags on the three
 * right-hand TextViews, the type in pingjiatype and the photo location in photoPath, and all are
 * read only when submit is pressed. Submit first uploads the photo, if its file exists, as a
 * temporary attachment keyed by the order id, then posts the review through meirongServiceBo. A
 * true result ends the screen with RESULT_OK.
 */
package com.rc.mobile.ixiyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Setting;
import com.rc.mobile.ixiyi.model.teacher.ServicePingjiaSubmit;
import com.rc.mobile.util.FileUtil;
import com.rc.mobile.util.MobileUtil;
import com.rc.mobile.util.MobileUtil.CSSShowAlert;

import java.io.File;

public class AddTeacherPingjiaActivity extends BaseActivity implements OnClickListener{

	/**
	 * Prefix for the photo upload key; the order id is appended, so each order's photo gets its
	 * own key.
	 */
	private final static String photouploadsign = "service_dingdan_pingjia_tackphoto_";
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;
	@InjectView(id = R.id.btn_pingjiatype_0)
	private Button btnPingjiaType0;
	@InjectView(id = R.id.btn_pingjiatype_1)
	private Button btnPingjiaType1;
	@InjectView(id = R.id.btn_pingjiatype_2)
	private Button btnPingjiaType2;
	@InjectView(id = R.id.btn_pingjia_tackphoto)
	private Button btnTackPhoto;
	@InjectView(id = R.id.edittext_pingjiacontent)
	private EditText edtTxtPingjiaContent;
	@InjectView(id = R.id.txtvi_first_right)
	private TextView txtFirstRight;
	@InjectView(id = R.id.txtvi_second_right)
	private TextView txtSecondRight;
	@InjectView(id = R.id.txtvi_third_right)
	private TextView txtThirdRight;

	/**
	 * Selected review type, 0 to 2, set by the three type buttons; stays 0 if none is tapped.
	 */
	private int pingjiatype = 0;
	/**
	 * Set before the camera starts so onActivityResult knows where the shot was written, and kept in
	 * the saved state. It stays null until the photo button is pressed.
	 */
	private String photoPath;
	private String teacherid = "";
	private String serviceid = "";
	private String dingdanid = "";

	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   this.setContentView(R.layout.activity_addteacherpingjia);
	   
	   txtTitle.setText("写点评");
	   imgviBack.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			MobileUtil.hideInputWindow(AddTeacherPingjiaActivity.this);
			AddTeacherPingjiaActivity.this.finish();
		}
	   });
	   startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
	   
	   // Ids from the launching Intent; dingdanid keys the photo upload and is copied into the
	   // submitted review.
	   teacherid = getIntent().getStringExtra("teacherid");
	   serviceid = getIntent().getStringExtra("serviceid");
	   dingdanid = getIntent().getStringExtra("dingdanid");
	   if (savedInstanceState != null) {
		   photoPath = savedInstanceState.getString("photoPath");
	   }

	   initViewsEvents();
	 }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The screen may be recreated while the camera app is in front.
		outState.putString("photoPath", photoPath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 102 matches the request code used in onClickTackingPhoto; any other result code, such as
		// a cancelled capture, leaves the photo button untouched.
		if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			try {
				// The camera wrote the image to photoPath through EXTRA_OUTPUT, so the file is
				// loaded from there, written back through MobileUtil.saveBitmap and shown as the
				// photo button's background; any failure is only printed and the old background
				// stays.
				Bitmap bitmap = MobileUtil.loadBitmapByPath(photoPath);
				MobileUtil.saveBitmap(bitmap, photoPath);
				Drawable drawable = new BitmapDrawable(bitmap);
				btnTackPhoto.setBackgroundDrawable(drawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void onClickTackingPhoto(){
		// Each capture gets a fresh file named from the current millisecond time, so a retake does
		// not overwrite an earlier file.
		String CameraSaveName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		String CameraSavePath = Setting.IMAGESAVEPATH;
		// 拍照保存图片地址
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		FileUtil.mkDir(CameraSavePath);
		// photoPath is set before the camera starts so the result handler and the saved state know
		// the target, even if the capture is later cancelled.
		photoPath = CameraSavePath + CameraSaveName;
		File file = new File(CameraSavePath, CameraSaveName);
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent,102);
	}
	
	private void onClickSubmitButton(){
		// If photoPath is null, empty or names no existing file, the upload is skipped and the
		// review is sent directly.
		if(this.photoPath != null && this.photoPath.length() > 0 && FileUtil.fileIsExists(this.photoPath)){
			settingBo.uploadTempAttachment(photoPath, photouploadsign + this.dingdanid, new CallbackMethod("callback"){
				public void callback(boolean result){
					if(result){
						uploadPlainTextPingjia();
					}else{
						// A failed upload asks whether to submit anyway; OK sends the review,
						// Cancel sends nothing and leaves the screen open.
						MobileUtil.showAlertOKCancel(AddTeacherPingjiaActivity.this, "提示信息", "图片上传失败，是否继续提交评价？", new CSSShowAlert(){
							@Override
							public void onOver(boolean isSucceed) {
								if(isSucceed){
									uploadPlainTextPingjia();
								}
							}
						});
					}
				}
			});
		}else{
			uploadPlainTextPingjia();
		}
	}
	
	private void uploadPlainTextPingjia(){
		ServicePingjiaSubmit submit = new ServicePingjiaSubmit();
		// Each rating is its TextView's tag, either the default "3" from initViewsEvents or the
		// 0-4 index written by parsePingjiaLevel; parsing and re-formatting gives the plain number
		// string.
		submit.setZhuanyepingfen(String.valueOf(Integer.parseInt(this.txtFirstRight.getTag().toString())));
		submit.setGoutongpingfen(String.valueOf(Integer.parseInt(this.txtSecondRight.getTag().toString())));
		submit.setShoushipingfen(String.valueOf(Integer.parseInt(this.txtThirdRight.getTag().toString())));
		submit.setPingjialeixing(String.valueOf(this.pingjiatype));
		submit.setMiaoshu(this.edtTxtPingjiaContent.getText().toString());
		submit.setDingdanid(this.dingdanid);
		// photoPath is passed along too; only a true result sets RESULT_OK and finishes, otherwise
		// the screen stays for a retry.
		meirongServiceBo.submitServiceDingdanPingjia(this.photoPath, submit, new CallbackMethod("callback"){
			public void callback(boolean result){
				if(result){
					AddTeacherPingjiaActivity.this.setResult(Activity.RESULT_OK);
					AddTeacherPingjiaActivity.this.finish();
				}
			}
		});
	}
	
	private void initViewsEvents(){
		this.btnPingjiaType0.setOnClickListener(this);
		this.btnPingjiaType1.setOnClickListener(this);
		this.btnPingjiaType2.setOnClickListener(this);
		this.btnTackPhoto.setOnClickListener(this);
		this.btnSubmit.setOnClickListener(this);
		
		// Default rating for every row until a face is tapped; as a level index, 3 is the one
		// parsePingjiaLevel labels 很好.
		this.txtFirstRight.setTag("3");
		this.txtSecondRight.setTag("3");
		this.txtThirdRight.setTag("3");
		
		// Face tags are the row digit followed by the position, so row one gets 11 to 15, row two
		// 21 to 25 and row three 31 to 35; each row's listener subtracts its base to get index 0
		// to 4.
		for(int i = 0; i< this.firstImages.length; i++){
			ImageView imgvi = (ImageView) this.findViewById(this.firstImages[i]);
			imgvi.setTag(String.valueOf(i+11));
			imgvi.setOnClickListener(this.onClickListener1);
		}
		
		for(int i = 0; i< this.secondImages.length; i++){
			ImageView imgvi = (ImageView) this.findViewById(this.secondImages[i]);
			imgvi.setTag(String.valueOf(i+21));
			imgvi.setOnClickListener(this.onClickListener2);
		}
		
		for(int i = 0; i< this.thirdImages.length; i++){
			ImageView imgvi = (ImageView) this.findViewById(this.thirdImages[i]);
			imgvi.setTag(String.valueOf(i+31));
			imgvi.setOnClickListener(this.onClickListener3);
		}
	}

	/**
	 * Five face image ids per rating row, left to right; the index into each array is the rating
	 * level.
	 */
	private int[] firstImages = new int[]{R.id.imgvi_11,R.id.imgvi_12,R.id.imgvi_13,R.id.imgvi_14,R.id.imgvi_15};
	private int[] secondImages = new int[]{R.id.imgvi_21,R.id.imgvi_22,R.id.imgvi_23,R.id.imgvi_24,R.id.imgvi_25};
	private int[] thirdImages = new int[]{R.id.imgvi_31,R.id.imgvi_32,R.id.imgvi_33,R.id.imgvi_34,R.id.imgvi_35};
	
	private OnClickListener onClickListener1 = new OnClickListener() {
		public void onClick(View v) {
			// Example: the third face in row one has tag 13, so imgindex is 2; faces 0 to 2 get
			// pingjia_faceok, faces 3 and 4 get pingjia_faceno, and the row's tag becomes "2",
			// labelled 好.
			int imgindex = Integer.parseInt(v.getTag().toString()) - 11;
			for (int i = 0; i <= imgindex; i++) {
				((ImageView) findViewById(firstImages[i]))
						.setImageResource(R.drawable.pingjia_faceok);
			}
			for (int i = imgindex+1; i < firstImages.length; i++) {
				((ImageView) findViewById(firstImages[i]))
						.setImageResource(R.drawable.pingjia_faceno);
			}
			
			parsePingjiaLevel(imgindex,txtFirstRight);
		}
	};
	
	/**
	 * Same as onClickListener1, for the second row with base 21.
	 */
	private OnClickListener onClickListener2 = new OnClickListener() {
		public void onClick(View v) {
			int imgindex = Integer.parseInt(v.getTag().toString()) - 21;
			for (int i = 0; i <= imgindex; i++) {
				((ImageView) findViewById(secondImages[i]))
						.setImageResource(R.drawable.pingjia_faceok);
			}
			for (int i = imgindex+1; i < secondImages.length; i++) {
				((ImageView) findViewById(secondImages[i]))
						.setImageResource(R.drawable.pingjia_faceno);
			}
			parsePingjiaLevel(imgindex,txtSecondRight);
		}
	};
	
	/**
	 * Same again, for the third row with base 31.
	 */
	private OnClickListener onClickListener3 = new OnClickListener() {
		public void onClick(View v) {
			int imgindex = Integer.parseInt(v.getTag().toString()) - 31;
			for (int i = 0; i <= imgindex; i++) {
				((ImageView) findViewById(thirdImages[i]))
						.setImageResource(R.drawable.pingjia_faceok);
			}
			for (int i = imgindex+1; i < thirdImages.length; i++) {
				((ImageView) findViewById(thirdImages[i]))
						.setImageResource(R.drawable.pingjia_faceno);
			}
			parsePingjiaLevel(imgindex,txtThirdRight);
		}
	};
	
	/**
	 * Stores the level index as the TextView tag, which uploadPlainTextPingjia later reads, and
	 * shows its label; an index outside 0 to 4 still updates the tag but leaves the text
	 * unchanged.
	 */
	private void parsePingjiaLevel(int index,TextView txtView){
		txtView.setTag(String.valueOf(index));
		if(index ==0){
			txtView.setText("不好");
		}else if(index ==1){
			txtView.setText("一般");
		}else if(index==2){
			txtView.setText("好");
		}else if(index==3){
			txtView.setText("很好");
		}else if(index==4){
			txtView.setText("非常好");
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_pingjia_tackphoto){
			onClickTackingPhoto();
		}else if(view.getId() == R.id.btn_submit){
			onClickSubmitButton();
		}else{
			// Any other view routed here is one of the three type buttons: all three are reset to
			// the unchecked icon, then the tapped one is checked and its number stored, giving a
			// single choice.
			Drawable imgCheck = getResources().getDrawable(R.drawable.list_checked);
			Drawable imgUnCheck = getResources().getDrawable(R.drawable.list_unchecked);
			// setCompoundDrawables draws nothing unless the drawables already have bounds, so each
			// is sized to its minimum width and height here.
			imgCheck.setBounds(0,0,imgCheck.getMinimumWidth(),imgCheck.getMinimumHeight());
			imgUnCheck.setBounds(0,0,imgUnCheck.getMinimumWidth(),imgUnCheck.getMinimumHeight());
			this.btnPingjiaType0.setCompoundDrawables(imgUnCheck, null, null, null);
			this.btnPingjiaType1.setCompoundDrawables(imgUnCheck, null, null, null);
			this.btnPingjiaType2.setCompoundDrawables(imgUnCheck, null, null, null);
			if(view.getId() == R.id.btn_pingjiatype_0) {
				pingjiatype = 0;
				this.btnPingjiaType0.setCompoundDrawables(imgCheck, null, null, null);  
			}
			if(view.getId() == R.id.btn_pingjiatype_1) {
				pingjiatype = 1;
				this.btnPingjiaType1.setCompoundDrawables(imgCheck, null, null, null);  
			}
			if(view.getId() == R.id.btn_pingjiatype_2) {
				pingjiatype = 2;
				this.btnPingjiaType2.setCompoundDrawables(imgCheck, null, null, null);  
			}
		}
	}
}
