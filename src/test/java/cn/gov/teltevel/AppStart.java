package cn.gov.teltevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The app's start under Robolectric, its host here (not a test: it asserts nothing). It starts the
 * stand-in server, points the proxy setting at it, launches the launcher's activity and prints the
 * first screen: each tab's label and the title of the screen that the tab's Intent starts.
 * Run: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity main = (MainActivity) follow(launch);
		System.out.println("Started " + launch.getComponent().getClassName());
		for (int i = 1; i <= 4; i++) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(main.mTabHost).getSpecByTag("Tab" + i));
			TextView label = (TextView) spec.getIndicatorAsView().findViewById(R.id.tabText);
			Activity screen = follow(spec.getContentAsIntent());
			System.out.println("Tab " + i + " \"" + label.getText() + "\": " + screen.getClass().getSimpleName()
					+ " shows \"" + firstText(screen.getWindow().getDecorView()) + "\"");
		}
	}

	/** the first text shown on a screen: its title */
	private static CharSequence firstText(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			return ((TextView) view).getText();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}
}
