package com.rc.mobile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

public class MobileUtil {
	public interface CSSShowAlert {
		void onOver(boolean isSucceed);
	}

	public static void showToastText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** One-button dialog; OK calls onOver(true). */
	public static void showAlert(Context context, String title, String message, final CSSShowAlert listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", answer(listener, true)).show();
	}

	/** OK calls onOver(true), cancel onOver(false). */
	public static void showAlertOKCancel(Context context, String title, String message, final CSSShowAlert listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", answer(listener, true))
				.setNegativeButton("取消", answer(listener, false)).show();
	}

	private static DialogInterface.OnClickListener answer(final CSSShowAlert listener, final boolean ok) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onOver(ok);
			}
		};
	}

	/** Screen width in pixels. */
	public static int getWindowWeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** The current window drawn into a bitmap, or null before it is laid out. */
	public static Bitmap getScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The telephony device id, or null where the device gives none. */
	public static String getDeviceId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static void callPhone(Context context, String phoneNo) {
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void hideInputWindow(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static Bitmap loadBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** The value of the static int field name of an R inner class, -1 if there is none. */
	public static int getDrawable(String name, Class<?> rClass) {
		try {
			return rClass.getField(name).getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}
}
