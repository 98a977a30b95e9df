package cn.gov.teltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTest {

	@Test
	public void startsWithFourTabsAndShowsTheNewMark() throws Exception {
		MainActivity activity = start(MainActivity.class);
		String[] labels = { "首页", "办事服务", "警务公开", "个人中心" };
		for (int i = 0; i < 4; i++) {
			TextView text = (TextView) indicator(activity, i).findViewById(R.id.tabText);
			assertEquals(labels[i], text.getText().toString());
			assertNotNull(text.getCompoundDrawables()[1]);
		}
		assertSame(activity.getLocalActivityManager(), ReflectionHelpers.getField(activity.mTabHost, "mLocalActivityManager"));
		activity.mTabHost.setCurrentTab(3);
		assertEquals(3, activity.mTabHost.getCurrentTab());

		View mark = indicator(activity, 0).findViewById(R.id.img_new);
		activity.sendBroadcast(new Intent("com.xj.hqk.message").putExtra("message", 1));
		waitFor(() -> mark.getVisibility() == View.VISIBLE);
		activity.sendBroadcast(new Intent("com.xj.hqk.message").putExtra("message", 0));
		waitFor(() -> mark.getVisibility() == View.GONE);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = started(activity);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertEquals(true, home.hasCategory(Intent.CATEGORY_HOME));
	}

	private static View indicator(MainActivity activity, int index) {
		return shadowOf(shadowOf(activity.mTabHost).getSpecByTag("Tab" + (index + 1))).getIndicatorAsView();
	}
}
