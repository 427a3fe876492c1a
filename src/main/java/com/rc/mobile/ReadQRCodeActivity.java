/*
 * Scans a QR code with the camera and returns its text to the caller. The activity is its own
 * surface callback and preview callback. onResume opens the camera, surfaceCreated starts the
 * preview on the full-screen SurfaceView, and each preview frame is decoded until one succeeds.
 * Success sets RESULT_OK with the text and finishes. onPause releases the camera so it can be
 * opened again later.
 */
package com.rc.mobile;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码: shows the camera preview and decodes its frames; the first code found is returned
 * with RESULT_OK in the extra "qrcode".
 */
public class ReadQRCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView surfaceView;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		setContentView(surfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// Rotates only the shown preview; frames given to onPreviewFrame keep the sensor's
		// orientation, which is why decoding uses the unrotated preview size.
		camera.setDisplayOrientation(90);
		// Registered before the preview starts so every frame from surfaceCreated onward reaches
		// onPreviewFrame.
		camera.setPreviewCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is cleared before stopping and releasing, so no frame is delivered for a
		// released camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Default preview frames are NV21, whose first width*height bytes are the luminance plane;
		// the source reads that plane as the whole frame, with no crop and no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setResult(RESULT_OK, new Intent().putExtra("qrcode", text));
			finish();
		} catch (ReaderException e) {
			// no code in this frame
		}
	}
}
