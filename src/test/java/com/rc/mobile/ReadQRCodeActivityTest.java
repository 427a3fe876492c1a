package com.rc.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReadQRCodeActivityTest {
	@Test
	public void returnsTheCodeOfAPreviewFrameOnly() throws Exception {
		ReadQRCodeActivity activity = Robolectric.buildActivity(ReadQRCodeActivity.class).setup().get();
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 200);
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertFalse(activity.isFinishing());

		int side = Math.min(size.width, size.height);
		BitMatrix code = new QRCodeWriter().encode("D20150601001", BarcodeFormat.QR_CODE, side, side);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 20 : 200);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("D20150601001", shadowOf(activity).getResultIntent().getStringExtra("qrcode"));
	}
}
