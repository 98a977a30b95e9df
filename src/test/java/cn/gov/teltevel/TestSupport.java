package cn.gov.teltevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Starts the stand-in server once, points the proxy setting at it, and waits for the app's background work. */
final class TestSupport {
	private static StubServer server;

	static synchronized StubServer server() throws Exception {
		if (server == null) {
			server = new StubServer(new File("stubs"));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		}
		return server;
	}

	/** runs the main looper until the condition holds */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
