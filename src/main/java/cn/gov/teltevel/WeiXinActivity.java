/*
 * Screen whose layout carries the QR code; the code only sets the title and makes the left title
 * image close the screen.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 官方微信: 显示微信二维码
 */
public class WeiXinActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_xin);

		TitleView titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.title_activity_wei_xin);
		titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
