package com.rc.mobile.ixiyi.wuliu;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lvrenyang.myprinter.WorkService;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接蓝牙打印机: lists the paired Bluetooth devices; the one tapped is connected to the printer.
 */
public class ConnectBTPairedActivity extends Activity implements AdapterView.OnItemClickListener {

	private List<BluetoothDevice> devices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		devices = new ArrayList<BluetoothDevice>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
		List<String> names = new ArrayList<String>();
		for (BluetoothDevice device : devices) {
			names.add(device.getName() + "\n" + device.getAddress());
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WorkService.workThread.connectBt(devices.get(position).getAddress());
		finish();
	}
}
