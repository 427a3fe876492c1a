/*
 * Creates WorkService and registers two bonded devices on the default Bluetooth adapter. It then
 * opens the paired-device screen, taps row 1, and checks that the connected address ends that
 * row's text and that the screen finishes.
 */
package com.rc.mobile.ixiyi.wuliu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import com.lvrenyang.myprinter.WorkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ConnectBTPairedActivityTest {
	@Test
	public void connectsThePrinterToTheTappedDevice() {
		// Created first so that WorkService.workThread exists when the tap connects.
		ServiceController<WorkService> service = Robolectric.buildService(WorkService.class).create();
		Set<BluetoothDevice> paired = new HashSet<BluetoothDevice>();
		paired.add(ShadowBluetoothDevice.newInstance("00:11:22:33:44:01"));
		paired.add(ShadowBluetoothDevice.newInstance("00:11:22:33:44:02"));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);

		ConnectBTPairedActivity activity = Robolectric.buildActivity(ConnectBTPairedActivity.class).setup().get();
		ListView list = (ListView) shadowOf(activity).getContentView();
		shadowOf(list).performItemClick(1);
		// HashSet order is unspecified, so the check compares whatever row 1 shows with the
		// connected address instead of a fixed one.
		assertTrue(((String) list.getItemAtPosition(1)).endsWith("\n" + WorkService.workThread.connectedAddress));
		assertTrue(activity.isFinishing());
		service.destroy();
	}
}
