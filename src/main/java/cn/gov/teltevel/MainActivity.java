/*
 * Builds the four-tab main screen, each tab hosting its own activity through the local activity
 * manager, and starts an update check on launch. The first tab's badge image is kept in hasNew. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, shows or hides that
 * badge from an int extra. On KitKat and later the status bar is made translucent and tinted a
 * fixed colour. The Back key sends the app to the background instead of staying on this screen.
 */
package cn.gov.teltevel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.update.UpdateManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {
	public QCTabHost mTabHost = null;
	private View indicator = null;
	/**
	 * Badge image from the first tab's indicator, assigned inside getIndicatorView; it is null
	 * until the Tab1 indicator has been built.
	 */
	private ImageView hasNew;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 允许在主线程中进行网络访问等操作

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()

		.permitAll().build();

		StrictMode.setThreadPolicy(policy);

		UpdateManager manager = new UpdateManager(this);
		manager.checkUpdate();

		setContentView(R.layout.activity_main);
		mTabHost = (QCTabHost) findViewById(android.R.id.tabhost);
		LocalActivityManager lam = getLocalActivityManager();

		// The manager receives the create call before setup(lam) so that the embedded tab
		// activities can be started with the saved state.
		lam.dispatchCreate(savedInstanceState);
		mTabHost.setup(lam);

		indicator = getIndicatorView(getString(R.string.title_tab1), R.drawable.tab_1_style);
		mTabHost.addTab(mTabHost.newTabSpec("Tab1").setIndicator(indicator).setContent(new Intent(this, Tab1Activity.class)));

		indicator = getIndicatorView(getString(R.string.title_tab2), R.drawable.tab_2_style);
		mTabHost.addTab(mTabHost.newTabSpec("Tab2").setIndicator(indicator).setContent(new Intent(this, Tab2Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		indicator = getIndicatorView(getString(R.string.title_tab3), R.drawable.tab_3_style);
		mTabHost.addTab(mTabHost.newTabSpec("Tab3").setIndicator(indicator).setContent(new Intent(this, Tab3Activity.class)));

		indicator = getIndicatorView(getString(R.string.title_tab4), R.drawable.tab_4_style);
		mTabHost.addTab(mTabHost.newTabSpec("Tab4").setIndicator(indicator).setContent(new Intent(this, Tab4Activity.class)));

		// Enables the slide animations of QCTabHost.setCurrentTab for later tab switches.
		mTabHost.setOpenAnimation(true);
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor("#0096ff"));
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.xj.hqk.message");
		// Only broadcasts with this exact action string reach the receiver, and it stays
		// registered until onDestroy.
		this.registerReceiver(broadcastReceiver, intentFilter);
	}

	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// Extra value 1 shows the badge and 0 hides it. A missing key reads as 0 and
					// so hides it, and any other value leaves it unchanged.
					int type = bundle.getInt("message");
					if (type == 1) {
						hasNew.setVisibility(View.VISIBLE);
					}
					if (type == 0) {
						hasNew.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	/*
	 * 底部tab设置布局
	 */
	private View getIndicatorView(String name, int layoutId) {

		// Inflates the shared tab layout and puts the given drawable above the label. The badge
		// image is recorded only when the drawable is the first tab's, so building the later tabs
		// does not overwrite hasNew.
		View v = getLayoutInflater().inflate(R.layout.tab_layout, null);
		TextView tv = (TextView) v.findViewById(R.id.tabText);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(layoutId), null, null);
		tv.setText(name);
		ImageView img_new = (ImageView) v.findViewById(R.id.img_new);
		if (R.drawable.tab_1_style == layoutId) {
			hasNew = img_new;
		}
		return v;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTabHost = null;
		this.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the key-down half of a Back press acts, so one press does not trigger twice. On
		// Samsung devices the task is moved back; elsewhere the home screen is launched with a
		// new-task intent. Either way the event still continues to the superclass.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if ("samsung".equals(android.os.Build.MANUFACTURER)) {
				moveTaskToBack(true);
			} else {
				Intent setIntent = new Intent(Intent.ACTION_MAIN);

				setIntent.addCategory(Intent.CATEGORY_HOME);

				setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(setIntent);
			}
		}

		return super.dispatchKeyEvent(event);

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {

		Window win = getWindow();

		WindowManager.LayoutParams winParams = win.getAttributes();

		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

		if (on) {
			// Sets or clears only the translucent-status bit, leaving the other window flags
			// intact, and then reapplies the attributes.
			winParams.flags |= bits;

		} else {
			winParams.flags &= ~bits;

		}

		win.setAttributes(winParams);

	}

}
