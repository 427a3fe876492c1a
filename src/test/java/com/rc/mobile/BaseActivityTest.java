package com.rc.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rc.mobile.ui.Gestures;
import com.rc.mobile.ui.SildingFinishLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	public static class HostActivity extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			SildingFinishLayout root = new SildingFinishLayout(this, null);
			root.setId(1);
			root.addView(new Button(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			setContentView(root);
			startMoveCloseListener(1);
		}
	}

	private static boolean swipeRightCloses(boolean enabled) {
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		activity.enableMoveCloseListener(enabled);
		shadowOf(Looper.getMainLooper()).idle();
		Gestures.drag(activity.findViewById(1), 10, 100, 250, 110);
		return activity.isFinishing();
	}

	@Test
	public void aSwipeToTheRightOverTheContentClosesTheScreenUnlessDisabled() {
		assertTrue(swipeRightCloses(true));
		assertFalse(swipeRightCloses(false));
	}
}
