/*
 * Downloads the picture code on a background thread, then on the caller's thread shows the image
 * and stores the server's session cookie. A network error is only printed, and the image view
 * keeps its old picture.
 */
package cn.gov.calnovan;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载图片验证码; 验证码所在的会话cookie保存到缓存中, 之后的登录或注册要带上同一个会话
 */
public class LoadCodePictrue {

	public void getPicture(final String url, final ImageView imageView, final SharedPreferences sharedPreferences) {
		// The Handler binds to the calling thread's Looper, so getPicture must be called from a
		// thread that has one, such as the main thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					final String cookie = conn.getHeaderField("Set-Cookie");
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (cookie != null) {
								// Only the name=value part before the first ';' is stored:
								// "SID=ab12; Path=/" is kept as "SID=ab12".
								sharedPreferences.edit().putString(Constants.KEY_MYCOOKIE, cookie.split(";")[0]).commit();
							}
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
