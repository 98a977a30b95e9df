/*
 * Builds the third tab and routes each entry click by view id. Web entries hand WebViewActivity a
 * title and a url, which is usually formed by joining a fixed host prefix with a path stored in a
 * string resource. List entries start YGJW_ListActivity with a title and a "type" string from "1"
 * to "4" that selects the list.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Tab3Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_3);

		TitleView titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.title_tab3);
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.t3_1_1:
			intent.putExtra("title", getResources().getString(R.string.t3_1_1));
			// The prefix ends at the port, so the resource must supply the whole path, including
			// its leading separator. Changing the host means editing each of these concatenations.
			intent.putExtra("url",
					"http://203.0.113.10:28084"+getResources().getString(R.string.t3_1_1_));
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;

		case R.id.t3_1_2:
			intent.putExtra("title", getResources().getString(R.string.t3_1_2));
			intent.putExtra("url",
					"http://203.0.113.10:28084"+getResources().getString(R.string.t3_1_2_));
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.t3_1_3:
			intent.putExtra("title", getResources().getString(R.string.t3_1_3));
			intent.putExtra("url",
					"http://203.0.113.10:28084"+getResources().getString(R.string.t3_1_3_));
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.t3_2_1:
			intent.putExtra("title", getResources().getString(R.string.t3_2_1));
			// Four entries share YGJW_ListActivity and differ only in this value: t3_2_1 sends
			// "1", t3_2_2 sends "2", t3_2_3 sends "3" and t3_3_1 sends "4".
			intent.putExtra("type", "1");
			intent.setClass(this, YGJW_ListActivity.class);
			startActivity(intent);
			break;
		case R.id.t3_2_2:
			intent.putExtra("title", getResources().getString(R.string.t3_2_2));
			intent.putExtra("type", "2");
			intent.setClass(this, YGJW_ListActivity.class);
			startActivity(intent);
			break;
		case R.id.t3_2_3:
			intent.putExtra("title", getResources().getString(R.string.t3_2_3));
			intent.putExtra("type", "3");
			intent.setClass(this, YGJW_ListActivity.class);
			startActivity(intent);
			break;
		case R.id.t3_3_1:
			intent.putExtra("title", getResources().getString(R.string.t3_3_1));
			intent.putExtra("type", "4");
			intent.setClass(this, YGJW_ListActivity.class);
			startActivity(intent);
			break;
		case R.id.t3_3_2:
			intent.putExtra("title", getResources().getString(R.string.t3_3_2));
			// Unlike the other web entries, this url comes whole from the resource, with no host
			// prefix added.
			intent.putExtra("url", getResources().getString(R.string.t3_3_2_));
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
