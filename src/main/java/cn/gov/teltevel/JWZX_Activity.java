/*
 * A menu screen with a Banner and eight entries, each opening NewsListActivity with a title and a
 * fixed id string. onStop passes the stop on to the banner, and the left title icon closes the
 * screen.
 */
package cn.gov.teltevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class JWZX_Activity extends BaseActivity{
	/**
	 * Looked up in onCreate, which always runs before onStop, so onStop can use it without a null
	 * check.
	 */
	private Banner banner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jwzx);
		banner = (Banner) findViewById(R.id.banner);
		TitleView title = (TitleView) findViewById(R.id.title);
		title.setTitle(R.string.title_jwzx);

		title.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Passes the stop on to the banner after the framework's own onStop, so the banner can
		// halt its work while the screen is hidden.
		banner.onStop();
	}
	
	/**
	 * Each case sends a title from the matching string resource and a fixed id as a String extra,
	 * so a receiver reading it with getIntExtra would get its default instead. Unmatched ids start
	 * nothing.
	 */
	public void onClick(View v){
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.jwzx_1_1:
				intent.putExtra("title", getResources().getString(R.string.jwzx_1_1));
				intent.putExtra("id", "2");
				intent.setClass(JWZX_Activity.this, NewsListActivity.class);
				startActivity(intent);
				break;
			case R.id.jwzx_1_2:
				intent.putExtra("title", getResources().getString(R.string.jwzx_1_2));
				intent.putExtra("id", "5");
				intent.setClass(JWZX_Activity.this, NewsListActivity.class);
				startActivity(intent);
				break;
			case R.id.jwzx_1_3:
				intent.putExtra("title", getResources().getString(R.string.jwzx_1_3));
				intent.putExtra("id", "9");
				intent.setClass(JWZX_Activity.this, NewsListActivity.class);
				startActivity(intent);
				break;
			case R.id.jwzx_1_4:
				intent.putExtra("title", getResources().getString(R.string.jwzx_1_4));
				intent.putExtra("id", "24");
				intent.setClass(JWZX_Activity.this, NewsListActivity.class);
				startActivity(intent);
				break;
				
			case R.id.jwzx_2_1:
				intent.putExtra("title", getResources().getString(R.string.jwzx_2_1));
				intent.putExtra("id", "4");
				intent.setClass(JWZX_Activity.this, NewsListActivity.class);
				startActivity(intent);
				break;
			case R.id.jwzx_2_2:
				intent.putExtra("title", getResources().getString(R.string.jwzx_2_2));
				intent.putExtra("id", "3");
				intent.setClass(JWZX_Activity.this, NewsListActivity.class);
				startActivity(intent);
				break;
			case R.id.jwzx_2_3:
				intent.putExtra("title", getResources().getString(R.string.jwzx_2_3));
				intent.putExtra("id", "23");
				intent.setClass(JWZX_Activity.this, NewsListActivity.class);
				startActivity(intent);
				break;
			case R.id.jwzx_2_4:
				intent.putExtra("title", getResources().getString(R.string.jwzx_2_4));
				intent.putExtra("id", "6");
				intent.setClass(JWZX_Activity.this, NewsListActivity.class);
				startActivity(intent);
				break;
		}
	}
	
}
