package cn.gov.teltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Starts the stand-in server once, points the proxy setting at it, and waits for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static StubServer server;

	@Before
	public void startServer() throws Exception {
		synchronized (AppTest.class) {
			if (server == null) {
				server = new StubServer(new File("stubs"));
				System.setProperty("http.proxyHost", "127.0.0.1");
				System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
			}
		}
	}

	/** runs the main looper until the condition holds */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static Intent waitForStart(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started(activity)) != null);
		return next[0];
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0);
	}

	/** logs in as the app does (picture code, then login.json) and keeps the profile */
	static void login(String mobile, String password) throws Exception {
		HttpUtil http = HttpUtil.getInstance();
		http.sendGet("http://www.portal.example/wsga/app/tools/img_code.json?token=", "", prefs());
		String code = server.pictureCode(prefs().getString("mycookie", ""));
		JSONObject user = new JSONObject(http.sendGet("http://www.portal.example/wsga/app/user/login.json",
				"umobile=" + mobile + "&upwd=" + URLEncoder.encode(password, "UTF-8") + "&img_code=" + code, prefs())).getJSONObject("result");
		prefs().edit().putString("uid", user.getString("uid")).putString("umobile", mobile).putBoolean("auth", user.getBoolean("auth")).commit();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** starts the screen that an Intent of the app names */
	static Activity follow(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** starts the screen of a tab as MainActivity sets it up */
	static Activity tab(int index) throws ClassNotFoundException {
		MainActivity main = start(MainActivity.class);
		return follow(shadowOf(shadowOf(main.mTabHost).getSpecByTag("Tab" + index)).getContentAsIntent());
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
	}

	/** clicks the view and checks the screen it starts and all the extras it puts (key, value, ...) */
	static Intent opens(Activity activity, int id, Class<?> screen, String... extras) {
		activity.findViewById(id).performClick();
		Intent intent = started(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(extras.length / 2, intent.getExtras() == null ? 0 : intent.getExtras().size());
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
		}
		return intent;
	}
}
