/*
 * A single shared instance sends plain GET, form POST and session-carrying GET requests. open
 * gives each connection 10-second connect and read timeouts. read turns any status other than 200
 * into an IOException and otherwise decodes the whole body as UTF-8. sendGet also reads and
 * updates the session cookie in the given preferences, so later calls reuse the same session.
 */
package cn.gov.teltevel;

import android.content.SharedPreferences;

import cn.gov.calnovan.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求: 返回服务器应答的文本, 失败时抛出异常
 */
public class HttpUtil {
	private static final int TIMEOUT = 10000;
	private static final HttpUtil instance = new HttpUtil();

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		return instance;
	}

	public String getHttpGet(String url) throws IOException {
		return read(open(url));
	}

	public String getHttpPost(String url, String params) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(params.getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * 带会话cookie的GET请求; 服务器设置的新cookie保存到缓存中
	 */
	public String sendGet(String url, String params, SharedPreferences sharedPreferences) throws IOException {
		HttpURLConnection conn = open("".equals(params) ? url : url + "?" + params);
		String cookie = sharedPreferences.getString(Constants.KEY_MYCOOKIE, "");
		// No Cookie header is sent until a session has been stored.
		if (!"".equals(cookie)) {
			conn.setRequestProperty("Cookie", cookie);
		}
		String result = read(conn);
		String newCookie = conn.getHeaderField("Set-Cookie");
		if (newCookie != null) {
			// Only the name=value part before the first ';' replaces the stored session.
			sharedPreferences.edit().putString(Constants.KEY_MYCOOKIE, newCookie.split(";")[0]).commit();
		}
		return result;
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private String read(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on both the success and the error path, so each request releases its
			// connection.
			conn.disconnect();
		}
	}
}
