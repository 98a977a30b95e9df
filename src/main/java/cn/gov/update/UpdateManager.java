/*
 * Checks for a newer build and installs it. checkUpdate fetches the version JSON in the background
 * and posts NEW_VERSION, so mHandler shows the notice dialog. Accepting it shows the progress
 * dialog and starts downloadApk, whose thread posts DOWNLOAD after each chunk and DOWNLOAD_FINISH
 * at end of stream, after which the handler installs the file. apkUrl, apkFile, progress and
 * cancelUpdate pass state between the background threads and the main thread.
 */
package cn.gov.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.gov.calnovan.Constants;
import cn.gov.teltevel.HttpUtil;
import cn.gov.teltevel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 检查更新: 服务器上的版本号(versionCode)比已安装的新时提示下载安装
 */
public class UpdateManager {
	/* 有新版本 */
	private static final int NEW_VERSION = 0;
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;

	private Context mContext;
	/* 新版本apk的下载地址 */
	private String apkUrl;
	/* 下载保存的文件 */
	private File apkFile;
	/* 下载进度 */
	private int progress;
	/* 是否取消更新 */
	private volatile boolean cancelUpdate = false;

	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	/**
	 * Created in a field initializer, so it uses the Looper of the thread that constructs the
	 * UpdateManager. That thread must be the main thread, because the handler shows dialogs and
	 * moves the progress bar.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEW_VERSION:
				showNoticeDialog();
				break;
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			}
		};
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检测软件更新; 服务器没有应答时什么也不显示
	 */
	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject version = new JSONObject(HttpUtil.getInstance().getHttpGet(Constants.UPDATEURL));
					int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
					// Only a strictly larger server versionCode sets apkUrl and prompts; an equal
					// or older one does nothing.
					if (version.getInt("versionCode") > versionCode) {
						apkUrl = version.getString("url");
						mHandler.sendEmptyMessage(NEW_VERSION);
					}
				} catch (Exception e) {
					// Any failure ends the check silently after printing: network, a missing JSON
					// key or the package lookup.
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		// mProgress is set before downloadApk starts, so every DOWNLOAD message finds the bar.
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download loop checks this flag before each read, so it stops within one
				// chunk. It then exits without posting DOWNLOAD_FINISH, so nothing is installed.
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		downloadApk();
	}

	/**
	 * 在后台下载apk, 进度条跟随下载
	 */
	private void downloadApk() {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File dir = new File(Environment.getExternalStorageDirectory(), "download");
					dir.mkdirs();
					apkFile = new File(dir, apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					while (!cancelUpdate) {
						int numread = is.read(buf);
						// read returns -1 at end of stream, which ends the loop and asks the
						// handler to install.
						if (numread <= 0) {
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf, 0, numread);
						count += numread;
						// The long multiply keeps count*100 from overflowing int: 30,000,000 bytes
						// times 100 is 3,000,000,000, above 2,147,483,647. An unknown length (-1)
						// shows 0%.
						progress = length > 0 ? (int) (count * 100L / length) : 0;
						mHandler.sendEmptyMessage(DOWNLOAD);
					}
					fos.close();
					is.close();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed when mContext is not an Activity, because starting an activity from another kind
		// of context requires a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
