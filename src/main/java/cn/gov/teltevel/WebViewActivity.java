/*
 * Shows the page named by the url extra under the title extra. First it copies the app's stored
 * session cookie into the WebView cookie store, so the page sees the same login as the app. A
 * picture taken or chosen through the JavaScript bridge comes back through onActivityResult and is
 * passed to the page's setPicture as a string.
 */
package cn.gov.teltevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gov.calnovan.Constants;

/**
 * 显示门户网站的页面; 页面通过JsInterface("android")登录、选择图片和拍照,
 * 选中的图片交给页面的JavaScript函数setPicture
 */
public class WebViewActivity extends Activity {
	/** 拍照保存的文件路径(JsInterface设置) */
	public String filename;
	private WebView webView;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		TitleView titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(getIntent().getStringExtra("title"));
		titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String url = getIntent().getStringExtra("url");
		// 页面与应用共用登录会话
		String cookie = getSharedPreferences(Constants.SHAREDPREFERENCES_NAME, MODE_PRIVATE).getString(Constants.KEY_MYCOOKIE, "");
		// Skipped when no url was passed or no session has been stored yet.
		if (url != null && !"".equals(cookie)) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(url, cookie);
		}

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsInterface(this), "android");
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	/**
	 * 拍照(3)或选择图片(4)的结果交给页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves the page unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		String picture = null;
		if (requestCode == 3) {
			// The camera result is read from the path stored in filename before the camera
			// started, not from the returned Intent.
			picture = filename;
		} else if (requestCode == 4 && data != null && data.getData() != null) {
			// For a gallery pick, the content URI string is passed; a result without data passes
			// nothing.
			picture = data.getData().toString();
		}
		if (picture != null) {
			webView.loadUrl("javascript:setPicture('" + picture + "')");
		}
	}
}
