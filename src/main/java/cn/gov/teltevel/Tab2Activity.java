/*
 * Builds the second tab: a title bar and entries whose click handler, matched on the clicked
 * view's id, starts either BSZX_Activity or CXZX_Activity with no extras, or WebViewActivity with
 * a title and a fixed url.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Tab2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_2);

		TitleView titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.title_tab2);
	}

	/**
	 * Uses the same layout-driven click contract as the other tabs, so an unknown id does nothing.
	 * Unlike the first tab, the two native screens here receive no title extra.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.t2_1_1:
			intent.setClass(this, BSZX_Activity.class);
			startActivity(intent);
			break;
		case R.id.t2_1_2:
			intent.setClass(this, CXZX_Activity.class);
			startActivity(intent);
			break;

		case R.id.t2_1_3:
			intent.putExtra("title", getResources().getString(R.string.t2_1_3));
			intent.putExtra("url", "http://203.0.113.10:28084/serviceConsultList.jsp");
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.t2_2_1:
			intent.putExtra("title", getResources().getString(R.string.t2_2_1));
			intent.putExtra("url", "http://203.0.113.10:28084/downloadCenter.jsp");
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.t2_2_2:
			intent.putExtra("title", getResources().getString(R.string.t2_2_2));
			intent.putExtra("url", "http://203.0.113.10:28084/help.html");
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
