// Stand-in for the Bluetooth printer library's worker (the library is not available here). It drives
// no device: connectBt keeps the address, and what is printed while connected is kept in `printed`.
// Each command is reported to WorkService's handlers as what = command + 1, arg1 = 1 done / 0 not.
package com.lvrenyang.myprinter;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.nio.charset.Charset;

public class WorkThread {
	public String connectedAddress;
	public final StringBuilder printed = new StringBuilder();

	public void connectBt(String address) {
		connectedAddress = address;
		WorkService.report(100100, 1);
	}

	public boolean isConnected() {
		return connectedAddress != null;
	}

	public void handleCmd(int cmd, Bundle data) {
		if (isConnected()) {
			if (cmd == 100110) {
				printed.append(data.getString("strpara1"));
			} else if (cmd == 100120) {
				printed.append("[barcode ").append(data.getString("strpara1")).append("]\r\n");
			} else if (cmd == 100304) {
				printed.append(new String(data.getByteArray("bytespara1"), data.getInt("intpara1"), data.getInt("intpara2"), Charset.forName("GBK")));
			} else if (cmd == 100108) {
				Bitmap bitmap = data.getParcelable("object1");
				printed.append("[bitmap ").append(bitmap.getWidth()).append("x").append(bitmap.getHeight()).append("]\r\n");
			}
		}
		WorkService.report(cmd + 1, isConnected() ? 1 : 0);
	}
}
