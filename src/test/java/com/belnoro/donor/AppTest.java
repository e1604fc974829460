package com.belnoro.donor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.belnoro.donor.library.UserFunctions;
import com.privelor.R;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import standin.StandInServer;

/** Base of the screen tests: a fresh stand-in server on port 443 for each test, and helpers to drive the screens. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
	/** Robolectric, taking httpclient's classes from the classpath: android-all holds older copies of some of them. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> c) throws InitializationError {
			super(c);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
		}
	}

	StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(443);
		// Robolectric has no SMS service; this empty one lets SmsManager send, and its shadow record, the app's SMS.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			public IBinder asBinder() {
				return new Binder();
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Takes the step while the server is held for up to 5 s, as on a slow network; the step must not wait for it. */
	<T> T slowly(String what, Supplier<T> step) throws InterruptedException {
		CountDownLatch held = new CountDownLatch(1);
		Thread hold = new Thread(() -> {
			synchronized (server) {
				held.countDown();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
			}
		});
		hold.start();
		held.await();
		T result = step.get();
		assertTrue(what + " waited for the server", hold.isAlive());
		hold.interrupt();
		return result;
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, letting background tasks and the server answer. */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(app(), c));
	}

	/** Opens the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> c) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !c.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + c.getSimpleName() + " but got " + next);
		}
		return open(c, next);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The message of the app's custom alert popup (V.showCustomAlertDialog) shown last. */
	static String alert() {
		TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage);
		return t == null ? null : t.getText().toString();
	}

	static void type(View v, String s) {
		((TextView) v).setText(s);
	}

	/** Registers a donor on the server through the app's own UserFunctions and returns the uid. */
	static String registerOnServer(String name, String mobile, String group, String place) throws Exception {
		JSONObject json = new UserFunctions().registerUser(name, mobile, name.toLowerCase() + "@mail.com", group,
				mobile + ".png", "01-01-1990", "Red Cross", place, "", "Insert", "");
		return json.getString("uid");
	}

	/** Stores the local row tuid 1 as a finished sign-up leaves it. */
	static void saveLocalUser(String uid, String name, String mobile, String group, String place) {
		SQLiteDatabase db = app().openOrCreateDatabase("donor", Context.MODE_PRIVATE, null);
		db.execSQL("create table if not exists user(tuid INTEGER PRIMARY KEY AUTOINCREMENT,uid text,Name text,Mobile text,Email text,BloodGroup text,DOB text,Organization text,Place text,image blob)");
		ContentValues v = new ContentValues();
		v.put("tuid", 1);
		v.put("uid", uid);
		v.put("Name", name);
		v.put("Mobile", mobile);
		v.put("Email", name.toLowerCase() + "@mail.com");
		v.put("BloodGroup", group);
		v.put("DOB", "01-01-1990");
		v.put("Organization", "Red Cross");
		v.put("Place", place);
		db.insert("user", null, v);
		db.close();
	}
}
