// Stand-in for the Bluetooth printer library's service (the library is not available here): while it
// runs, workThread holds the stand-in worker; the added handlers get the worker's reports.
package com.lvrenyang.myprinter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class WorkService extends Service {
	public static WorkThread workThread;
	private static final List<Handler> handlers = new ArrayList<Handler>();

	public static void addHandler(Handler handler) {
		handlers.add(handler);
	}

	public static void delHandler(Handler handler) {
		handlers.remove(handler);
	}

	static void report(int what, int arg1) {
		for (Handler handler : handlers) {
			handler.obtainMessage(what, arg1, 0).sendToTarget();
		}
	}

	@Override
	public void onCreate() {
		workThread = new WorkThread();
		report(100300, 1);
	}

	@Override
	public void onDestroy() {
		workThread = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
