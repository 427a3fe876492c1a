/*
 * Tests the profile screen's nickname change and its head photo flow against the stub server. The
 * photo test answers the camera and crop requests by hand: it writes bytes to the camera output
 * file and answers the crop request first without a bitmap, which must leave the file alone. It
 * then answers with a 150 by 150 bitmap, which must replace the file. Changing the nickname
 * afterwards is what sends the photo, so the upload named by the user's headurl must equal the
 * cropped file.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.rc.mobile.ixiyi.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stub.server.Store;

public class ChangeSelfInfoActivityTest extends FormTest {
	private static final String PHONE = "13800000004";

	/**
	 * Shared by both tests: types the name, submits it, and checks that Global.cnname and the
	 * server's user record both hold it.
	 */
	private void submitNickname(ChangeSelfInfoActivity a, String name) {
		type(a, R.id.edittext_username, name);
		click(a, R.id.btn_modifynickname);
		waitFor(a::isFinishing);
		assertEquals(name, Global.cnname);
		assertEquals(name, server.store().user(PHONE).cnname);
	}

	@Test
	public void changesTheNickname() {
		customer(PHONE, "abc123");
		ChangeSelfInfoActivity a = open(ChangeSelfInfoActivity.class);
		click(a, R.id.btn_modifynickname);
		assertEquals("请输入昵称", toast());
		submitNickname(a, "小王");
	}

	/** The device's media scanner, which the framework asks to scan a camera intent's file output. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every call with a Bundle holding a file Uri for the path passed as arg, under
		 * EXTRA_STREAM. The other provider methods do nothing and return null, zero or true.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void uploadsTheCroppedCameraPhotoThenChangesTheNickname() throws Exception {
		// Registered before the screen opens so that the camera request can get its output file.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		customer(PHONE, "abc123");
		ChangeSelfInfoActivity a = open(ChangeSelfInfoActivity.class);
		click(a, R.id.imgvi_head);
		IntentForResult camera = startedForResult(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Arbitrary bytes are enough, since the first crop answer must leave them untouched.
		byte[] shot = "camera".getBytes();
		Files.write(photo.toPath(), shot);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = startedForResult(a);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop request must point at the same file the camera wrote.
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		// A result that has no data bitmap must not change the file.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("outputX", 150));
		assertArrayEquals(shot, Files.readAllBytes(photo.toPath()));
		// A result carrying a bitmap under data makes the screen write it over the photo file, so
		// the bytes differ afterwards.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		byte[] cropped = Files.readAllBytes(photo.toPath());
		assertFalse(Arrays.equals(shot, cropped));
		submitNickname(a, "小李");
		assertEquals("修改成功", toast());
		Store.User u = server.store().user(PHONE);
		// The last path segment of headurl is the upload's name in the stub store.
		assertArrayEquals(cropped, server.store().uploads.get(u.headurl.substring(u.headurl.lastIndexOf('/') + 1)));
	}
}
