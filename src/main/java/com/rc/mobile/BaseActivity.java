/*
 * Gives every screen a shared base. After the layout is inflated, setContentView fills the fields
 * marked with InjectView, and four business objects are created with each screen. Optional helpers
 * close the screen on a right swipe and request one location fix. Swipe-to-close only shows the
 * previous screen if that screen set scaleOutSnap before this instance was constructed.
 * startMoveCloseListener must run before enableMoveCloseListener, which uses the layout it found.
 */
package com.rc.mobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.ixiyi.Bo.MeirongServiceBo;
import com.rc.mobile.ixiyi.Bo.SettingBo;
import com.rc.mobile.ixiyi.Bo.WuliuBo;
import com.rc.mobile.ui.SildingFinishLayout;

import java.lang.reflect.Field;

/**
 * Base of every screen: fills @InjectView fields, holds the business objects, and offers
 * swipe-to-close, a location fix and push start-up.
 */
public class BaseActivity extends Activity {
	/**
	 * Screenshot of the screen being left, set just before the next screen is started. That screen
	 * shows it behind its content while it is swiped away.
	 */
	public static Bitmap scaleOutSnap;

	/**
	 * The business objects get this activity as context during construction, before onCreate;
	 * CommonBo, through BaseBo, only stores it, so it may be used from onCreate on.
	 */
	protected SettingBo settingBo = new SettingBo(this);
	protected CommonBo commonBo = new CommonBo(this);
	protected MeirongServiceBo meirongServiceBo = new MeirongServiceBo(this);
	protected WuliuBo wuliuBo = new WuliuBo(this);

	/**
	 * Copied when the instance is created, so a later change to scaleOutSnap by the next screen
	 * does not alter the image this screen slides over.
	 */
	private Bitmap snapBehind = scaleOutSnap;
	private SildingFinishLayout sildingFinishLayout;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Walks from the concrete screen class up to, but not including, BaseActivity, so
		// InjectView fields of intermediate base screens are filled too. A field whose id is not
		// in the layout is set to whatever findViewById returns for it, null included.
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject != null) {
					// Lets private annotated fields be written.
					field.setAccessible(true);
					try {
						field.set(this, findViewById(inject.id()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/**
	 * A swipe to the right on the SildingFinishLayout with this id closes the screen.
	 */
	public void startMoveCloseListener(int id) {
		sildingFinishLayout = (SildingFinishLayout) findViewById(id);
		// Hands over the snapshot so the layout can draw the previous screen behind this one while
		// it slides.
		sildingFinishLayout.snapBehind = snapBehind;
		sildingFinishLayout.onSildingFinishListener = new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				finish();
			}
		};
	}

	public void enableMoveCloseListener(boolean enable) {
		// Only valid after startMoveCloseListener has found the layout.
		sildingFinishLayout.enableSilding = enable;
	}

	/**
	 * Asks the best enabled location provider for one fix, delivered to onGetLocationListener on
	 * the main thread.
	 */
	public void startLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// true limits the choice to enabled providers; with an empty Criteria any enabled one
		// qualifies, and null means none is enabled, in which case nothing is requested and
		// onGetLocationListener is never called.
		String provider = manager.getBestProvider(new Criteria(), true);
		if (provider != null) {
			// Passing the main looper makes onLocationChanged, and so onGetLocationListener, run
			// on the UI thread even if startLocation is called from another thread.
			manager.requestSingleUpdate(provider, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					// Longitude goes first as jingdu, then latitude as weidu, each the double
					// turned into a decimal string, e.g. 116.4 becomes "116.4".
					onGetLocationListener(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			}, Looper.getMainLooper());
		}
	}

	/**
	 * Called with the longitude (jingdu) and latitude (weidu) of the fix from startLocation.
	 */
	protected void onGetLocationListener(String jingdu, String weidu) {
	}

	/**
	 * The app has no push service, so there is nothing to start.
	 */
	public void startPush(Context context) {
	}
}
