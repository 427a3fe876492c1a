/*
 * Drives the review screen for a seeded order, from photo capture to submission, and checks what
 * the stub server stores. The order is owned by the logged-in customer and is opened through the
 * dingdanid extra. The camera request is answered with a real JPEG written to the path the screen
 * asked for, and the screen is recreated in between, so that path has to survive recreation. After
 * the ratings, review type and text are set, the stored review, its temp file name and the
 * uploaded bytes are compared with the stub store.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.rc.mobile.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.server.Store;

public class AddTeacherPingjiaActivityTest extends ServerTest {
	@Test
	public void facesTypeTextAndPhotoReachTheServer() throws Exception {
		// The MediaScanner provider from ChangeSelfInfoActivityTest must answer the media store
		// authority before the screen builds its camera request.
		Robolectric.setupContentProvider(ChangeSelfInfoActivityTest.MediaScanner.class, MediaStore.AUTHORITY);
		customer("13800000006", "abc123");
		Store.Order done = new Store.Order();
		done.objid = "d900";
		done.owner = "13800000006";
		// Owner matches the phone logged in above, and objid is the id passed to the screen as
		// dingdanid.
		done.shifouyiwancheng = 1;
		server.store().orders.add(done);
		ActivityController<AddTeacherPingjiaActivity> screen = Robolectric.buildActivity(AddTeacherPingjiaActivity.class,
				new Intent().putExtra("dingdanid", "d900")).setup();
		AddTeacherPingjiaActivity form = screen.get();

		form.findViewById(R.id.btn_pingjia_tackphoto).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera app runs, so the test writes the picture itself to the output path the screen
		// chose.
		String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// An 8 by 8 blue bitmap compressed to JPEG gives the screen a decodable image file.
		Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Recreating before delivering the result checks that the rebuilt screen still finds the
		// photo file.
		form = screen.recreate().get();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// A BitmapDrawable background shows the photo was decoded into the button.
		assertTrue(form.findViewById(R.id.btn_pingjia_tackphoto).getBackground() instanceof BitmapDrawable);

		form.findViewById(R.id.imgvi_11).performClick();
		form.findViewById(R.id.imgvi_25).performClick();
		assertEquals("不好", ((TextView) form.findViewById(R.id.txtvi_first_right)).getText().toString());
		assertEquals("非常好", ((TextView) form.findViewById(R.id.txtvi_second_right)).getText().toString());
		form.findViewById(R.id.btn_pingjiatype_2).performClick();
		((EditText) form.findViewById(R.id.edittext_pingjiacontent)).setText("衬衫洗得很干净");

		form.findViewById(R.id.btn_submit).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Store.Review review = server.store().reviews.get(0);
		// The three scores, the review type and the text are joined with single spaces, so one
		// assertion covers all five stored fields.
		assertEquals("0 4 3 2 衬衫洗得很干净", String.join(" ", review.zhuanyepingfen, review.goutongpingfen,
				review.shoushipingfen, review.pingjialeixing, review.miaoshu));
		// The stub store keeps the uploaded file's name under a key built from order id d900. The
		// review's picture URL must end in files/ plus that name, and the uploaded bytes must
		// equal the JPEG on disk.
		String name = server.store().temps.get("service_dingdan_pingjia_tackphoto_d900");
		assertTrue(review.fuwutupian.endsWith("files/" + name));
		assertArrayEquals(Files.readAllBytes(Paths.get(photo)), server.store().uploads.get(name));
	}
}
