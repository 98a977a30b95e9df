/*
 * A menu screen whose onClick picks a target by the clicked view's id. Most ids open
 * WebViewActivity with a title and a url, and one id opens NewsListActivity with a title and a
 * fixed id string. The left title icon closes the screen.
 */
package cn.gov.teltevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class JMHD_Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmhd);
		TitleView title = (TitleView) findViewById(R.id.title);
		title.setTitle(R.string.title_jmhd);

		// The left icon only finishes this activity, returning to whatever started it.
		title.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * An id not matched by any case leaves the new Intent unused, so nothing starts.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.jmhd_1_1:
			intent.putExtra("title", getResources().getString(R.string.jmhd_1_1));
			// The url is a fixed host prefix joined to a path string resource; e.g. tapping
			// jmhd_1_1 sends the prefix followed by the value of jmhd_1_1_. The prefix is repeated
			// in each url case, so changing the server means editing every one of them.
			intent.putExtra("url", "http://203.0.113.10:28084" + getResources().getString(R.string.jmhd_1_1_));
			intent.setClass(JMHD_Activity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.jmhd_1_2:
			intent.putExtra("title", getResources().getString(R.string.jmhd_1_2));
			intent.putExtra("url", "http://203.0.113.10:28084" + getResources().getString(R.string.jmhd_1_2_));
			intent.setClass(JMHD_Activity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.jmhd_1_3:
			intent.putExtra("title", getResources().getString(R.string.jmhd_1_3));
			intent.putExtra("url", "http://203.0.113.10:28084" + getResources().getString(R.string.jmhd_1_3_));
			intent.setClass(JMHD_Activity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.jmhd_1_4:
			intent.putExtra("title", getResources().getString(R.string.jmhd_1_4));
			intent.putExtra("url", "http://203.0.113.10:28084" + getResources().getString(R.string.jmhd_1_4_));
			intent.setClass(JMHD_Activity.this, WebViewActivity.class);
			startActivity(intent);
			break;

		case R.id.jmhd_2_1:
			intent.putExtra("title", getResources().getString(R.string.jmhd_2_1));
			intent.putExtra("url", "http://203.0.113.10:28084" + getResources().getString(R.string.jmhd_2_1_));
			intent.setClass(JMHD_Activity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.jmhd_2_2:
			intent.putExtra("title", getResources().getString(R.string.jmhd_2_2));
			// The only case that opens NewsListActivity: it sends a fixed id string instead of a
			// url, so the extras are just title and id.
			intent.putExtra("id", "10");
			intent.setClass(JMHD_Activity.this, NewsListActivity.class);
			startActivity(intent);
			break;
		case R.id.jmhd_2_3:
			intent.putExtra("title", getResources().getString(R.string.jmhd_2_3));
			intent.putExtra("url", "http://203.0.113.10:28084" + getResources().getString(R.string.jmhd_2_3_));
			intent.setClass(JMHD_Activity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.jmhd_2_4:
			intent.putExtra("title", getResources().getString(R.string.jmhd_2_4));
			intent.putExtra("url", "http://203.0.113.10:28084" + getResources().getString(R.string.jmhd_2_4_));
			intent.setClass(JMHD_Activity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.jmhd_3_1:
			intent.putExtra("title", getResources().getString(R.string.jmhd_3_1));
			intent.putExtra("url", "http://203.0.113.10:28084" + getResources().getString(R.string.jmhd_3_1_));
			intent.setClass(JMHD_Activity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		}
	}

}
