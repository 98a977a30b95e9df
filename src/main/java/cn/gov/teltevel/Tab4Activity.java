/*
 * Runs the account tab, whose entries open logged-in pages, and keeps its login label and phone
 * line in step with the session stored in the "my_pref" shared preferences. The "uid" key acts as
 * the login flag: onStart and isLogged read it, while logout and the not-logged-in branch of
 * getAuth remove it. A broadcast on action cn.gov.teltevel updates the label when login or
 * re-login results arrive while the screen exists. Entry clicks check isLogged first and then open
 * WebViewActivity with a title and a url; p_2 may first fetch real-name data in an AsyncTask.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.calnovan.ASCIIUtils;
import cn.gov.calnovan.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Tab4Activity extends Activity implements View.OnClickListener {

	/**
	 * Reassigned from "my_pref" before every read or edit in this class rather than once in
	 * onCreate.
	 */
	private SharedPreferences sharedPreferences;
	private TextView p_mobile;
	private TextView p_1;
	private Button img_new;
	/**
	 * The phone number comes from a successful login broadcast and is shown in p_mobile.
	 */
	private String umobile;
	/**
	 * name and idcard are filled from a successful real-name response in getAuth.
	 */
	private String name="";
	private String idcard = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tab_4);

		img_new = (Button) findViewById(R.id.img_new);
		p_mobile = (TextView) findViewById(R.id.p_mobile);
		p_1 = (TextView) findViewById(R.id.p_1);

		// All ten entries share this activity as their listener, so onClick dispatches by view id.
		findViewById(R.id.p_1).setOnClickListener(this);
		findViewById(R.id.p_2).setOnClickListener(this);
		findViewById(R.id.p_3).setOnClickListener(this);
		findViewById(R.id.p_4).setOnClickListener(this);
		findViewById(R.id.p_5).setOnClickListener(this);
		findViewById(R.id.p_6).setOnClickListener(this);
		findViewById(R.id.p_7).setOnClickListener(this);
		findViewById(R.id.p_8).setOnClickListener(this);
		findViewById(R.id.p_9).setOnClickListener(this);
		findViewById(R.id.p_10).setOnClickListener(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.gov.teltevel");
		// From API 33 the exported flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps from reaching this receiver. Older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.p_1:
			// The label text doubles as the login state. onStart, the receiver and logout set it
			// to this exact string when logged out, so any other text means logged in, and the
			// click offers logout instead.
			if ("登录/注册".equals(p_1.getText().toString())) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				logout();
			}

			break;
		case R.id.p_2:

			if (isLogged()) {
				sharedPreferences = getSharedPreferences("my_pref", MODE_PRIVATE);
				// auth reads false when absent, which sends the user straight to the page. When
				// true, getAuth fetches real-name data first and opens the same page only if the
				// server answers with statu 0.
				Boolean auth = sharedPreferences.getBoolean("auth", false);
				if (auth) {
					getAuth();
				} else {
					intent.putExtra("url", "http://203.0.113.10:28084"+getResources().getString(R.string.p_2_));
					intent.putExtra("title", getResources().getString(R.string.p_2));
					intent.setClass(this, WebViewActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.p_3:

			if (isLogged()) {
				intent.putExtra("title", getResources().getString(R.string.p_3));
				String url = "http://203.0.113.10:28084"+getResources().getString(R.string.p_3_);
				intent.putExtra("url", url);
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.p_8:

			if (isLogged()) {
				intent.setClass(this, ResetPwdActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.p_9:

			if (isLogged()) {
				intent.putExtra("title", getResources().getString(R.string.p_9));
				intent.putExtra("url",
						"http://203.0.113.10:28084"+getResources().getString(R.string.p_9_));
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);

			}
			break;
		case R.id.p_4:

			if (isLogged()) {
				intent.putExtra("title", getResources().getString(R.string.p_4));
				intent.putExtra("url",
						"http://203.0.113.10:28084"+getResources().getString(R.string.p_4_));
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);

			}
			break;
		case R.id.p_5:

			if (isLogged()) {
				intent.putExtra("title", getResources().getString(R.string.p_5));
				intent.putExtra("url",
						"http://203.0.113.10:28084"+getResources().getString(R.string.p_5_));
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);

			}
			break;
		case R.id.p_6:

			if (isLogged()) {
				intent.putExtra("title", getResources().getString(R.string.p_6));
				intent.putExtra("url",
						"http://203.0.113.10:28084"+getResources().getString(R.string.p_6_));
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);

			}
			break;
		case R.id.p_7:

			if (isLogged()) {
				intent.putExtra("title", getResources().getString(R.string.p_7));
				intent.putExtra("url",
						"http://203.0.113.10:28084"+getResources().getString(R.string.p_7_));
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);

			}
			break;
		case R.id.p_10:

			if (isLogged()) {
				sharedPreferences = getSharedPreferences("my_pref", MODE_PRIVATE);
				String uid = sharedPreferences.getString("uid", "");
				
				intent.putExtra("title",
						getResources().getString(R.string.p_10));
				// isLogged has already rejected an empty uid, so the query carries a value; uid
				// "42" gives the resource path followed by "?uid=42".
				intent.putExtra("url",
						"http://203.0.113.10:28084"+getResources().getString(R.string.p_10_)+"?uid="+uid);
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver only updates views while this
		// activity exists.
		unregisterReceiver(broadcastReceiver);
	}

	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Bundle.getInt returns 0 for a missing key. A login message without "code" therefore
			// takes the success branch, and one without "type" matches neither command unless a
			// constant is 0.
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					int type = bundle.getInt("type");
					if (type == Constants.CMD_TYPE_LOGIN) {
						int code = bundle.getInt("code");
						if (code == 0) {
							umobile = bundle.getString("msg");
							p_mobile.setVisibility(View.VISIBLE);
							p_mobile.setText("手机号:" + umobile);
							p_1.setText("退出登录");
						} else {
							p_1.setText("登录/注册");
							p_mobile.setVisibility(View.GONE);
						}
					}

					if (type == Constants.CMD_TYPE_RELOGIN) {
						int code = bundle.getInt("code");
						// Only code 1 forces the logged-out view and opens LoginActivity; other
						// re-login codes are ignored. The stored preferences are not touched here,
						// so onStart shows logged in again if uid is still set.
						if (code == 1) {
							p_1.setText("登录/注册");
							p_mobile.setVisibility(View.GONE);

							Intent i = new Intent();
							i.setClass(Tab4Activity.this, LoginActivity.class);
							startActivity(i);
						}
					}
				}
			}
		}
	};

	private void logout() {
		// Asks for confirmation first. Only the positive button changes anything, and the negative
		// button just lets the dialog close.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("提示");
		ad.setMessage("是否退出登录?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sharedPreferences = getSharedPreferences("my_pref", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.remove("mycookie");
				editor.remove("uid");
				editor.remove("umobile");
				editor.remove("pwd");
				editor.remove("ustate");
				editor.remove("uemail");
				editor.remove("udrivernum");
				editor.remove("uplatenum");
				editor.remove("upassport");
				editor.remove("auth");
				// commit writes synchronously, so the removals are stored before the cookies are
				// cleared and the label is reset.
				editor.commit();

				logoutCookie();

				p_1.setText("登录/注册");
				p_mobile.setVisibility(View.GONE);
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}

	/**
	 * 注销cookie
	 */
	private void logoutCookie() {
		// createInstance must come before any use of CookieSyncManager on older platform versions.
		// removeAllCookie then clears every WebView cookie, so web pages opened later no longer
		// carry the old session.
		CookieSyncManager.createInstance(Tab4Activity.this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
	}

	@Override
	public void onStart() {
		// Runs on each return to the tab, so a login saved by another screen is shown without
		// depending on the broadcast.
		sharedPreferences = getSharedPreferences("my_pref", MODE_PRIVATE);
		String uid = sharedPreferences.getString("uid", "");
		if ("".equals(uid)) {
			p_1.setText("登录/注册");
			p_mobile.setVisibility(View.GONE);
		} else {
			p_mobile.setVisibility(View.VISIBLE);
			p_mobile.setText("手机号:"
					+ sharedPreferences.getString("umobile", ""));
			p_1.setText("退出登录");
		}

		super.onStart();
	}

	/**
	 * Returns false and shows a short toast when uid is empty or missing. Callers simply skip
	 * their action, so the toast is the only feedback.
	 */
	private Boolean isLogged() {
		sharedPreferences = getSharedPreferences("my_pref", MODE_PRIVATE);
		String uid = sharedPreferences.getString("uid", "");
		Boolean b = true;
		if ("".equals(uid)) {
			b = false;
			Toast toast = Toast.makeText(Tab4Activity.this, "您还未登录,请先登录!",
					Toast.LENGTH_SHORT);
			toast.show();
		}
		return b;
	}

	/**
	 * 实名制认证
	 */
	private void getAuth() {
		AsyncTask<Void, Void, HashMap<String, Object>> task = new AsyncTask<Void, Void, HashMap<String, Object>>() {

			@Override
			protected HashMap<String, Object> doInBackground(Void... params) {
				// code is written in every branch, but onPostExecute never reads it; the outcome
				// is decided solely by parsing msg.
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("code", 1);
				result.put("msg", "请求失败");
				try {
					String json = HttpUtil.getInstance().sendGet(
							"http://www.portal.example/wsga/app/user/get_real_name.json?token=", "",
							getSharedPreferences("my_pref", MODE_PRIVATE));
					result.put("code", 0);
					result.put("msg", json);
				} catch (Exception e) {
					result.put("code", 1);
					result.put("msg", "登录失败");
				}
				return result;
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				// doInBackground always returns its map, so this check always passes. The body
				// must be a JSON object with an integer statu and a result object.
				if (result != null) {

					JSONTokener jsonParser = new JSONTokener(result
							.get("msg").toString());
					JSONObject jo;
					try {
						jo = (JSONObject) jsonParser.nextValue();
						// statu must parse as an Integer; any other type throws
						// ClassCastException, which the catch below handles.
						int code = (Integer) jo.get("statu");

						JSONObject resultMsg = jo.getJSONObject("result");
						if (code == 0) {
							// The name goes through ASCIIUtils.ascii2Native before it is stored,
							// as does a failure type shown in a toast below, while idcard is
							// stored as received.
							name = ASCIIUtils.ascii2Native(resultMsg
									.getString("uiname"));
							idcard = resultMsg.getString("uinum");
							Intent intent = new Intent();
							intent.putExtra("url", "http://203.0.113.10:28084"+getResources().getString(R.string.p_2_));
							intent.putExtra("title", getResources().getString(R.string.p_2));
							intent.setClass(Tab4Activity.this, WebViewActivity.class);
							startActivity(intent);
						} else {
							String temp = resultMsg.getString("type");

							// The raw type is compared before any conversion. A match means the
							// server session is gone, so the stored session keys are removed, the
							// tab shows logged out and LoginActivity opens. Any other type is
							// converted and shown as a toast.
							if ("没有登陆".equals(temp)) {
								sharedPreferences = getSharedPreferences(
										"my_pref", MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.remove("mycookie");
								editor.remove("uid");
								editor.remove("umobile");
								editor.remove("ustate");
								editor.remove("uemail");
								editor.remove("udrivernum");
								editor.remove("uplatenum");
								editor.remove("upassport");
								editor.remove("auth");
								editor.commit();

								p_1.setText("登录/注册");
								p_mobile.setVisibility(View.GONE);
								Toast.makeText(Tab4Activity.this,"登录已失效,请重新登录！", Toast.LENGTH_SHORT).show();
								Intent intent=new Intent();
								intent.setClass(Tab4Activity.this, LoginActivity.class);
								startActivity(intent);
							} else {
								Toast.makeText(Tab4Activity.this,
										ASCIIUtils.ascii2Native(temp),Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException | ClassCastException e) {
						// a failed request leaves plain text instead of a JSON object
						e.printStackTrace();
						Toast.makeText(Tab4Activity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		task.execute();
	}

}
