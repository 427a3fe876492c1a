package com.rc.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.db.DBBase;
import com.rc.mobile.ixiyi.Bo.SettingBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.CityOut;
import com.rc.mobile.ixiyi.model.FirstScrollOut;
import com.rc.mobile.ixiyi.model.ServiceItemOut;
import com.rc.mobile.ixiyi.model.ServiceTypeOut;
import com.rc.mobile.model.DataVersion;
import com.rc.mobile.model.GlobalConfig;
import com.rc.mobile.model.RegisterIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stub.server.LaundryServer;

/**
 * Runs stubs/server in-process on a free loopback port, points Global.serverurl at it and starts
 * each test with an empty session and basket and the app's tables, as MainActivity makes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected LaundryServer server;
	protected Application app;

	@Before
	public void startServer() {
		server = LaundryServer.start(0);
		Global.serverurl = server.baseUrl();
		app = RuntimeEnvironment.getApplication();
		Global.cleanCacheUserInfo(app);
		Global.initSelectItems();
		Global.weixinpayok = false;
		new DBBase(app).createTable(Arrays.<Class<?>>asList(CityOut.class, FirstScrollOut.class,
				DataVersion.class, GlobalConfig.class, ServiceTypeOut.class, ServiceItemOut.class));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (replies arrive from other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(10);
		}
	}

	/** Runs the main looper until nothing new has arrived for a while. */
	public static void settle() {
		for (int quiet = 0; quiet < 15;) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy ? 0 : quiet + 1;
			sleep(20);
		}
	}

	/**
	 * Answers the request that first sends late: its reply comes in after then has sent its own
	 * request, which the server holds until check has run.
	 */
	protected void replyLate(Runnable first, Runnable then, Runnable check) {
		synchronized (server.store()) {
			first.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(10);
		}
		synchronized (server.store()) {
			then.run();
			shadowOf(Looper.getMainLooper()).idle();
			check.run();
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a customer through the app's own calls (SMS code, then registration) and logs in. */
	protected void customer(String phone, String password) {
		SettingBo bo = new SettingBo(app);
		bo.getsmscode(phone);
		waitFor(() -> server.store().smsCode(phone) != null);
		RegisterIn in = new RegisterIn();
		in.setNickname("");
		in.setPhoneno(phone);
		in.setPassword(password);
		in.setSmscode(server.store().smsCode(phone));
		bo.registermobile(in, new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(Object reply) {
			}
		});
		waitFor(() -> server.store().user(phone) != null);
		login(phone, password);
	}

	/** Logs in through the app's own login call. */
	protected void login(String phone, String password) {
		CommonBo.Login(app, phone, password, null, "login", true, new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(Object reply) {
			}
		});
		waitFor(() -> phone.equals(Global.username));
	}
}
