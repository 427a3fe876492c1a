/*
 * Lets the user change their nickname and head picture. Tapping the head view takes a camera
 * photo, sends it to a crop screen, and writes the returned square bitmap over the same file.
 * Submitting uploads that file, if it exists, before sending the nickname. The headerPhoto path is
 * the state shared by the camera, crop and upload steps, and the screen closes only after the
 * nickname change succeeds.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.global.Setting;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.FileUtil;
import com.rc.mobile.util.MobileUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ChangeSelfInfoActivity extends BaseActivity implements View.OnClickListener {
	//返回按钮
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	//头部标题
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	//修改头像
	@InjectView(id = R.id.imgvi_head)
	private Button imgviHead;
	//昵称输入框
	@InjectView(id = R.id.edittext_username)
	private EditText edttxtUsername;
	//修改昵称提交按钮
	@InjectView(id = R.id.btn_modifynickname)
	private Button btnModifyNickname;
	//保存头像图片路径
	private String headerPhoto;
	//图片下载处理对象
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyselfinfo);
		txtTitle.setText("修改信息");
		// 初始化控件属性
		imgviBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ChangeSelfInfoActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		//注册按钮的监听事件
		imgviHead.setOnClickListener(this);
		btnModifyNickname.setOnClickListener(this);
		//头像
		String headerpath = getIntent().getStringExtra("headerpath");
		// The current head is shown only when the "headerpath" extra names an existing file; the
		// image is fetched from Global.headurl, and the view's tag is set to Global.username, the
		// same key passed to downloadImage.
		if (headerpath != null && headerpath.length() > 0 && FileUtil.fileIsExists(headerpath)) {
			imgviHead.setTag(Global.username);
			imageUtil.downloadImage(imgviHead, Global.username, Global.headurl);
		}
		//昵称
		edttxtUsername.setText(Global.cnname);
		// On a first launch there is no saved state, so headerPhoto stays null until a photo is
		// taken.
		if (savedInstanceState != null) {
			headerPhoto = savedInstanceState.getString("headerPhoto");
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The screen may be recreated while the camera or crop app is in front.
		outState.putString("headerPhoto", headerPhoto);
	}
	
	private boolean onClickUploadHead() {
		// Returns false when an upload has started; its callback shows a toast for either outcome
		// and then sends the nickname itself. Returns true when the path is null, empty or
		// missing, and the caller then sends the nickname directly.
		if (headerPhoto != null && headerPhoto.length() > 0 && FileUtil.fileIsExists(headerPhoto)) {
			settingBo.uploadUserHead(headerPhoto, new CallbackMethod("callback") {
				public void callback(boolean result) {
					if (result) {
						MobileUtil.showToastText(ChangeSelfInfoActivity.this, "上传头像成功");
					} else {
						MobileUtil.showToastText(ChangeSelfInfoActivity.this, "上传头像失败");
					}
					onClickModifyNickname();
				}
			});
			return false;
		}
		return true;
	}
	
	private void onClickModifyNickname() {
		// On success the new name is copied into Global.cnname and the screen closes; on failure
		// nothing is shown and the screen stays open.
		settingBo.changeNickName(edttxtUsername.getText().toString(), new CallbackMethod("callback") {
			public void callback(boolean result) {
				if (result) {
					Global.cnname = edttxtUsername.getText().toString();
					finish();
				}
			}
		});
	}
	
	/**
	 * 用户点击保存修改按钮时
	 */
	private void onClickSubmitButton() {
		// An empty nickname stops here with a toast, so neither the upload nor the name change
		// runs.
		if (edttxtUsername.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "请输入昵称");
		} else {
			if (onClickUploadHead()) {
				onClickModifyNickname();
			}
		}
	}
	
	/**
	 * 打开相机拍照
	 */
	private void onClickTackPhoto() {
		// The name is the current millisecond count, so a count of 123456789 gives "123456789.jpg"
		// and each shot gets its own file.
		String CameraSaveName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		String CameraSavePath = Setting.IMAGESAVEPATH;
		// 激活照相机的Intent
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 创建保存图片的文件夹
		FileUtil.mkDir(CameraSavePath);
		// The path is stored before the camera starts because the result intent is not read for
		// it; the crop and save steps use this field.
		headerPhoto = CameraSavePath + CameraSaveName;
		File file = new File(CameraSavePath, CameraSaveName);
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, 102);
	}
	
	/**
	 * 重写相机返回函数
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera result (102) is used only when the shot was confirmed. A null headerPhoto
		// makes the File constructor throw, and the catch prints the error.
		if (requestCode == 102 && resultCode == RESULT_OK) {
			try {
				File temp = new File(headerPhoto);
				startPhotoZoom(Uri.fromFile(temp));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 处理结果
		if (requestCode == 103 && data != null) {
			setPicToView(data);
		}
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		// Without the inline bitmap the camera photo is kept as it is.
		if (extras != null && extras.getParcelable("data") != null) {
			try {
				Bitmap photo = extras.getParcelable("data");
				Drawable drawable = new BitmapDrawable(photo);
				imgviHead.setBackgroundDrawable(drawable);
		
				// The cropped bitmap overwrites the camera photo as a JPEG at quality 70, so the
				// upload sends the cropped image.
				File picture = new File(headerPhoto);
				FileOutputStream fos = new FileOutputStream(picture.getPath());
				photo.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				fos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	// 裁剪头像
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 150 by 150 pixels, with return-data putting the bitmap in
		// the "data" extra that setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 103);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.imgvi_head) {
			onClickTackPhoto();
		}
		if (v.getId() == R.id.btn_modifynickname) {
			onClickSubmitButton();
		}
	}
}
