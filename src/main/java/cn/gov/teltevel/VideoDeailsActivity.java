/*
 * Plays a single video whose address is cut out of a "details" string extra. onCreate sets a title
 * of at most 18 characters plus an ellipsis, makes the left title area finish the activity,
 * extracts the address, sizes the VideoView to the screen minus 50 pixels in each dimension and
 * centres it. It then attaches a media controller and a completion toast, and starts playback.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.gov.calnovan.Constants;

/**
 * 视频详情播放类
 */
public class VideoDeailsActivity extends Activity {
	private VideoView videoView;
	private String videoUrl = "";
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_deails);

		title_text = (TextView)findViewById(R.id.title_text);
		// Appending "" turns a missing extra into the text "null" instead of throwing; for
		// example, a 20-character title becomes its first 18 characters plus "...", 21 in all.
		String newTitle = getIntent().getSerializableExtra("title")+"";
		if(newTitle.length() > 18){
			newTitle = newTitle.substring(0, 18) + "...";
		}
		title_text.setText(newTitle);
		findViewById(R.id.title_laytou_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VideoDeailsActivity.this.finish();
					}
				});
		// Must run before Uri.parse, which reads videoUrl; if extraction fails, videoUrl keeps its
		// initial empty value.
		processExtraData(getIntent());
		System.out.println(videoUrl);
		Uri uri = Uri.parse(videoUrl);

		videoView = (VideoView) findViewById(R.id.videoView);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int stutasBarHeight = 50;
		// The same 50 pixels are taken off both height and width, so a 1080x1920 display gives a
		// 1030x1870 view.
		int screenHeight = dm.heightPixels-stutasBarHeight;
		int screenWidth = dm.widthPixels-stutasBarHeight;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,screenHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(layoutParams);


		// 设置视频控制器
		videoView.setMediaController(new MediaController(this));

		// 播放完成回调
		videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());

		// 设置视频路径
		videoView.setVideoURI(uri);

		// 开始播放视频
		videoView.start();
	}

	/**
	 * 获取视频播放地址
	 * 
	 * @param intent
	 */
	private void processExtraData(Intent intent) {
		try {
			String details = (String) intent.getSerializableExtra("details");
			System.out.println(details);
			// For details holding "/d/file/a/b.mp4", s points at "/d/file/" and e at just past
			// ".mp4"; that span's prefix is then replaced by Constants.GAGAIMGURL. With no
			// "/d/file/", s is -1 and substring throws; a null details throws too; the catch only
			// prints the trace.
			int s = details.indexOf("/d/file/");
			int e = details.indexOf(".mp4") + 4;
			videoUrl = details.substring(s, e).replace("/d/file/",
					Constants.GAGAIMGURL);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * On completion it only shows a toast; the player is not restarted or released here.
	 */
	class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			Toast.makeText(VideoDeailsActivity.this, "播放完了",
					Toast.LENGTH_SHORT).show();
		}

	}
}
