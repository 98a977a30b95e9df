/*
 * Drives the login, register, password change and tab 4 account screens as real activities against
 * the test server that AppTest reaches through the HTTP proxy setting. Each flow first checks the
 * local validation toasts in the order the screen raises them, then a server-side error, then
 * success and the preferences it leaves. Picture and SMS codes are read from the server object by
 * session cookie, so each flow waits until the app has stored a cookie before typing a code.
 */
package cn.gov.teltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.gov.teltevel.entity.Authent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	/**
	 * Replaces the field's whole text, so a later type on the same id overwrites rather than
	 * appends.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** clicks and checks the toast that the click shows at once */
	private static void toast(Activity a, int id, String text) {
		// Validation toasts appear during the click itself, so the latest toast can be checked
		// without waiting for the looper.
		a.findViewById(id).performClick();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String cookie() {
		// Reads the session the app keeps under "mycookie"; empty means no session yet.
		return prefs().getString("mycookie", "");
	}

	/** a device on wifi that has no mobile radio */
	private static void wifiOnly() {
		// Removes the mobile network and marks wifi active and connected, for the two flows that
		// call it before sending requests.
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** waits until the request of a click has failed with the server unreachable */
	private static void clickUnreachable(Activity a, int id) throws InterruptedException {
		// setProperty returns the previous port, which is restored afterwards. Port 1 makes the
		// proxy connection fail, so the request errors out. The click must show a progress dialog,
		// since getLatestDialog is read until that dialog hides.
		String port = System.setProperty("http.proxyPort", "1");
		a.findViewById(id).performClick();
		waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
		System.setProperty("http.proxyPort", port);
		// A failed request must leave the screen open so the user can retry.
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginChecksFieldsAndCodeThenLogsIn() throws Exception {
		wifiOnly();
		Activity tab4 = tab(4);
		LoginActivity login = (LoginActivity) follow(opens(tab4, R.id.p_1, LoginActivity.class));
		ImageView picture = (ImageView) login.findViewById(R.id.imageCode);
		// Both the captcha picture and the cookie of its session must be in place before a code
		// can be looked up.
		waitFor(() -> picture.getDrawable() != null && !cookie().isEmpty());
		// The expected order is empty phone, then a 10-digit phone, then a missing password, then
		// a missing code.
		toast(login, R.id.btn_login, "请输入注册时的手机号码");
		type(login, R.id.et_login_phone, "1380000000");
		toast(login, R.id.btn_login, "请输入正确的手机号码");
		type(login, R.id.et_login_phone, "13800000001");
		toast(login, R.id.btn_login, "请输入登录密码");
		type(login, R.id.et_login_pwd, "password1");
		toast(login, R.id.btn_login, "请输入验证码");

		String session = cookie();
		// Appending "0" makes the code wrong for this session.
		type(login, R.id.et_login_code, server.pictureCode(session) + "0");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("图片验证码错误");
		// After a wrong code the stored session must change, so the next code has to be read with
		// the new cookie.
		waitFor(() -> !cookie().equals(session));

		type(login, R.id.et_login_code, server.pictureCode(cookie()));
		// The first try with the right code goes through the broken proxy and fails; the retry
		// below succeeds.
		clickUnreachable(login, R.id.btn_login);

		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// User id "1" and the auth flag come from the server's reply; the password is stored as
		// typed.
		assertEquals("1", prefs().getString("uid", ""));
		assertEquals("password1", prefs().getString("pwd", ""));
		assertTrue(prefs().getBoolean("auth", false));
		assertEquals("手机号:13800000001", text(tab4, R.id.p_mobile));
		assertEquals("退出登录", text(tab4, R.id.p_1));
	}

	@Test
	public void registerFillsRegionsChecksFieldsAndReturnsToLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		Intent toRegister = opens(login, R.id.btn_register, RegisterActivity.class);
		// The controller is only created here, so the observer is attached to the first region
		// adapter before the screen starts loading regions.
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, toRegister).create();
		RegisterActivity reg = controller.get();
		Spinner[] regions = { (Spinner) reg.findViewById(R.id.spinner1), (Spinner) reg.findViewById(R.id.spinner2), (Spinner) reg.findViewById(R.id.spinner3) };
		// A thread-safe list, because onChanged could run on whichever thread updates the adapter.
		List<Looper> changedOn = new CopyOnWriteArrayList<>();
		regions[0].getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changedOn.add(Looper.myLooper());
			}
		});
		controller.start().postCreate(null).resume().visible();
		waitFor(() -> regions[0].getAdapter().getCount() == 2 && !cookie().isEmpty());
		// Every change to the first spinner's data must have been announced on the main looper,
		// and exactly once.
		assertEquals(Arrays.asList(Looper.getMainLooper()), changedOn);
		String[] picked = { "市公安局", "开发区分局", "港区派出所" };
		int[] positions = { 1, 2, 2 };
		for (int i = 0; i < 3; i++) {
			// Copied into locals of the loop body so the lambda below captures effectively final
			// values.
			Spinner spinner = regions[i];
			String name = picked[i];
			assertEquals(View.VISIBLE, spinner.getVisibility());
			// The first level lists 2 entries and each lower level lists 3. Picking positions 1,
			// 2, 2 must set each spinner's tag to the Authent of the picked name before the next
			// level is checked.
			assertEquals(i == 0 ? 2 : 3, spinner.getAdapter().getCount());
			spinner.setSelection(positions[i]);
			waitFor(() -> spinner.getTag() != null && name.equals(((Authent) spinner.getTag()).gname));
		}
		// After all three picks the screen's gid is that of the last level chosen.
		assertEquals("122", reg.getGid());

		toast(reg, R.id.btn_register, "请先阅读协议并同意");
		reg.findViewById(R.id.checkBox1).performClick();
		toast(reg, R.id.btn_register, "请输入手机号码");
		type(reg, R.id.textUsername, "2390000000");
		toast(reg, R.id.btn_register, "请输入正确的手机号码");
		// The SMS button checks the phone first, then the picture code: with a valid phone and an
		// empty picture code field it asks for a code.
		toast(reg, R.id.btn_code, "请输入正确的手机号码");
		type(reg, R.id.textUsername, "13900000009");
		toast(reg, R.id.btn_code, "请输入验证码");
		toast(reg, R.id.btn_register, "请填写验证码");
		type(reg, R.id.textCode, "1");
		toast(reg, R.id.btn_register, "请填写密码");
		type(reg, R.id.textPassword1, "1234567");
		toast(reg, R.id.btn_register, "密码至少8位");
		type(reg, R.id.textPassword1, "newpass#88");
		toast(reg, R.id.btn_register, "请填再次输入密码");
		type(reg, R.id.textPassword2, "newpass#89");
		toast(reg, R.id.btn_register, "两次输入的密码必需一样哦");
		type(reg, R.id.textPassword2, "newpass#88");
		reg.findViewById(R.id.btn_register).performClick();
		// With a made-up SMS code of "1", the request reaches the server and is rejected.
		waitForToast("短信验证码错误");

		type(reg, R.id.et_img_code, server.pictureCode(cookie()));
		Button code = (Button) reg.findViewById(R.id.btn_code);
		code.performClick();
		// The button is disabled during the click itself, before the server answers.
		assertFalse(code.isEnabled());
		waitForToast("短信发送成功");
		// The countdown text must show 50 to 59 seconds left, proving the timer started near 60.
		waitFor(() -> code.getText().toString().matches("5\\d秒后重新获取"));
		type(reg, R.id.textCode, server.smsCode(cookie()));
		reg.findViewById(R.id.btn_register).performClick();
		waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// Hands the register screen's result to the login screen, which must fill in the new phone
		// and password.
		shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals("13900000009", text(login, R.id.et_login_phone));
		assertEquals("newpass#88", text(login, R.id.et_login_pwd));
		type(login, R.id.et_login_code, server.pictureCode(cookie()));
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("13900000009", prefs().getString("umobile", ""));
	}

	@Test
	public void resetPasswordChecksThenChangesAndAsksForLogin() throws Exception {
		// login sets up the session and profile directly, so the flow starts at the
		// change-password screen.
		wifiOnly();
		login("13800000002", "password2");
		Activity tab4 = tab(4);
		Activity reset = follow(opens(tab4, R.id.p_8, ResetPwdActivity.class));
		assertEquals("修改密码", title(reset));
		// Empty fields, a short new password and an empty confirmation all give the same format
		// error; only a full, matching form reaches the server.
		toast(reset, R.id.btn_submit, "密码格式不正确");
		type(reset, R.id.oldp, "wrongpass");
		type(reset, R.id.newp, "short");
		toast(reset, R.id.btn_submit, "密码格式不正确");
		type(reset, R.id.newp, "password&22");
		toast(reset, R.id.btn_submit, "密码格式不正确");
		type(reset, R.id.temp, "password&23");
		toast(reset, R.id.btn_submit, "两次输入的密码不一致");
		type(reset, R.id.temp, "password&22");
		reset.findViewById(R.id.btn_submit).performClick();
		// A wrong old password passes local checks and is refused by the server.
		waitForToast("原密码错误");

		type(reset, R.id.oldp, "password2");
		clickUnreachable(reset, R.id.btn_submit);
		reset.findViewById(R.id.btn_submit).performClick();
		waitFor(reset::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A successful change clears the user id, sends the user to LoginActivity and resets the
		// tab label.
		assertEquals("", prefs().getString("uid", ""));
		assertEquals(LoginActivity.class.getName(), waitForStart(tab4).getComponent().getClassName());
		assertEquals("登录/注册", text(tab4, R.id.p_1));
		// Logging in with the new password proves the server stored it.
		login("13800000002", "password&22");
	}

	@Test
	public void tab4EntriesNeedLoginAndFetchTheRealName() throws Exception {
		Activity tab4 = tab(4);
		int[] entries = { R.id.p_2, R.id.p_3, R.id.p_4, R.id.p_5, R.id.p_6, R.id.p_7, R.id.p_8, R.id.p_9, R.id.p_10 };
		for (int id : entries) {
			ShadowToast.reset();
			toast(tab4, id, "您还未登录,请先登录!");
			assertNull(started(tab4));
		}

		login("13800000001", "password1");
		String[] titles = { "我的办事", "我的咨询", "我的投诉", "我的预约", "我的收藏", "意见反馈", "消息中心" };
		String[] pages = { "myAffairs", "myConsult", "myComplaint", "myReservation", "myFavorite", "feedback", "message" };
		// Entries map with a skip: i below 5 uses entries[i+1] (p_3 to p_7), later ones use
		// entries[i+2]. So i=5 opens p_9 "意见反馈" and i=6 opens p_10, the only URL that carries
		// ?uid=1. p_2 and p_8 are checked elsewhere.
		for (int i = 0; i < titles.length; i++) {
			String url = "http://203.0.113.10:28084/" + pages[i] + ".jsp" + (i == 6 ? "?uid=1" : "");
			opens(tab4, entries[i < 5 ? i + 1 : i + 2], WebViewActivity.class, "title", titles[i], "url", url);
		}
		tab4.findViewById(R.id.p_2).performClick();
		// Once logged in, p_2 opens the real-name page in a WebView.
		Intent realName = waitForStart(tab4);
		assertEquals("实名认证", realName.getStringExtra("title"));
		assertEquals("http://203.0.113.10:28084/realName.jsp", realName.getStringExtra("url"));

		// A session the server does not know makes the entry log the user out, send them to
		// LoginActivity and hide the phone line.
		prefs().edit().putString("mycookie", "SID=lost").commit();
		tab4.findViewById(R.id.p_2).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStart(tab4).getComponent().getClassName());
		assertEquals("登录已失效,请重新登录！", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("uid", ""));
		assertEquals(View.GONE, tab4.findViewById(R.id.p_mobile).getVisibility());

		login("13800000001", "password1");
		// A fresh tab screen is built because login writes preferences directly and the old screen
		// would not show the change.
		tab4 = tab(4);
		assertEquals("退出登录", text(tab4, R.id.p_1));
		tab4.findViewById(R.id.p_1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出登录?", shadowOf(ask).getMessage().toString());
		// The user id must survive until the dialog is confirmed.
		assertEquals("1", prefs().getString("uid", ""));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button before checking that the id and cookie were
		// cleared.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("", prefs().getString("uid", ""));
		assertEquals("", prefs().getString("mycookie", ""));
		assertEquals("登录/注册", text(tab4, R.id.p_1));
	}
}
