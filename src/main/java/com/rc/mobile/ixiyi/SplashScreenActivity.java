/*
 * Shows the launcher icon centred on white for SHOWTIME, then finishes, uncovering the screen
 * underneath.
 */
package com.rc.mobile.ixiyi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * The short splash that MainActivity puts over itself on every start but the first; it closes
 * itself.
 */
public class SplashScreenActivity extends Activity {
	/**
	 * Display time in milliseconds, as postDelayed expects.
	 */
	private static final long SHOWTIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.WHITE);
		image.setScaleType(ImageView.ScaleType.CENTER);
		image.setImageResource(R.drawable.ic_launcher);
		setContentView(image);
		// onCreate runs on the UI thread, so this Handler is bound to the main looper and finish()
		// runs there.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, SHOWTIME);
	}
}
