/*
 * Methods that a WebView page can call through the JavascriptInterface annotation. They let the
 * page hand off to LoginActivity, pick an image from the gallery, or take a photo with the camera.
 * The picker and the camera are started from the hosting WebViewActivity, so their results come
 * back to that activity with request codes 4 and 3.
 */
package cn.gov.teltevel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class JsInterface {
	/**
	 * Must be a WebViewActivity: every method except openCamera's toast branch casts it, and any
	 * other Context throws ClassCastException.
	 */
	private Context mContext;

	public JsInterface(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void login() {
		((WebViewActivity) mContext).finish();
		Intent i = new Intent();
		i.setClass(mContext, LoginActivity.class);
		mContext.startActivity(i);
	}

	@JavascriptInterface
	public void openLocal() {
		Intent local = new Intent();
		local.setType("image/*");
		local.setAction(Intent.ACTION_PICK);
		((WebViewActivity) mContext).startActivityForResult(local, 4);
	}
	
	@JavascriptInterface
	public void openCamera() {

		String status = Environment.getExternalStorageState();
		// Without mounted external storage only a toast is shown and no camera is started.
		if (status.equals(Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");

			// The name is the current time as yyyyMMddHHmmss digits plus .jpg, placed in a gaga
			// folder under external storage that is created on first use.
			String filename = timeStampFormat.format(new Date());

			filename += ".jpg";

			String path = Environment.getExternalStorageDirectory()
					.toString() + "/gaga/";

			File dirPath = new File(path);

			if (!dirPath.exists()) {
				dirPath.mkdirs();
			}
			
			File file = new File(dirPath, filename);
			
			((WebViewActivity)mContext).filename = path + filename;

			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));

			((WebViewActivity) mContext).startActivityForResult(intent,
					3);

		} else {
			Toast.makeText(mContext, "内存卡不存在", Toast.LENGTH_LONG)
					.show();
		}
	}
}
