package cn.gov.teltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebViewTest extends AppTest {

	/** a portal page opened from Tab4 by a logged-in user */
	private static WebViewActivity page() throws Exception {
		login("13800000001", "password1");
		return (WebViewActivity) follow(opens(tab(4), R.id.p_3, WebViewActivity.class, "title", "我的办事", "url", "http://203.0.113.10:28084/myAffairs.jsp"));
	}

	private static ShadowWebView web(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView));
	}

	@Test
	public void entryOpensThePageWithTheSessionCookie() throws Exception {
		WebViewActivity page = page();
		assertEquals("我的办事", title(page));
		assertEquals("http://203.0.113.10:28084/myAffairs.jsp", web(page).getLastLoadedUrl());
		String cookie = prefs().getString("mycookie", "");
		assertTrue(cookie.startsWith("SID="));
		assertEquals(cookie, CookieManager.getInstance().getCookie("http://203.0.113.10:28084/myAffairs.jsp"));
		page.findViewById(R.id.title_laytou_left).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void pageLoginClosesThePageAndOpensLogin() throws Exception {
		WebViewActivity page = page();
		((JsInterface) web(page).getJavascriptInterface("android")).login();
		assertTrue(page.isFinishing());
		assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());
	}

	@Test
	public void pictureFromCameraOrPickReachesThePage() throws Exception {
		WebViewActivity page = page();
		JsInterface js = (JsInterface) web(page).getJavascriptInterface("android");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		js.openCamera();
		ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(3, camera.requestCode);
		assertEquals(Uri.fromFile(new File(page.filename)), Media.scanned);
		shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals("javascript:setPicture('" + page.filename + "')", web(page).getLastLoadedUrl());

		js.openLocal();
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(4, pick.requestCode);
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("javascript:setPicture('" + page.filename + "')", web(page).getLastLoadedUrl());
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("javascript:setPicture('content://media/external/images/media/7')", web(page).getLastLoadedUrl());
	}

	/** the device's media store, which the platform asks to scan the camera's file (targetSdk below 30) */
	public static class Media extends ContentProvider {
		static Uri scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = Uri.fromFile(new File(arg));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
