/*
 * Menu screen that sends each clicked button either to NewsListActivity with a title and a
 * category id string, or to WebViewActivity with a title and a URL. Each case sets its own target
 * class and starts it, so an id without a case starts nothing. The title bar's left icon finishes
 * the activity.
 */
package cn.gov.teltevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class FWMS_Activity extends BaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwms);
        
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.title_fwms);
        titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
	
    /**
     * Has the public (View) signature that an android:onClick layout attribute needs, and nothing
     * in this class registers it as a listener.
     */
    public void onClick(View view){
    	// A fresh Intent is made for each click, and its target is chosen inside each case.
    	Intent intent = new Intent();
    	switch (view.getId()) {
		// Cases fwms_1_1 through fwms_1_4 open NewsListActivity. The extra named "id" is a String,
		// not an int, and the values 17, 18, 19 and 22 are passed to the list screen unchanged.
		case R.id.fwms_1_1:
			intent.putExtra("title", getResources().getString(R.string.fwms_1_1));
    		intent.putExtra("id", "17");
    		intent.setClass(FWMS_Activity.this, NewsListActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_1_2:
			intent.putExtra("title", getResources().getString(R.string.fwms_1_2));
    		intent.putExtra("id", "18");
    		intent.setClass(FWMS_Activity.this, NewsListActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_1_3:
			intent.putExtra("title", getResources().getString(R.string.fwms_1_3));
			intent.putExtra("id", "19");
    		intent.setClass(FWMS_Activity.this, NewsListActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_1_4:
			intent.putExtra("title", getResources().getString(R.string.fwms_1_4));
			intent.putExtra("id", "22");
    		intent.setClass(FWMS_Activity.this, NewsListActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_2_1:
			// fwms_2_1 also goes to the list screen with id 38, unlike the other fwms_2_* cases,
			// which open web pages.
			intent.putExtra("title", getResources().getString(R.string.fwms_2_1));
    		intent.putExtra("id", "38");
    		intent.setClass(FWMS_Activity.this, NewsListActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_2_2:
			intent.putExtra("title", getResources().getString(R.string.fwms_2_2));
    		// The map URL is written inline rather than in a string resource, so it can only be
    		// changed here.
    		intent.putExtra("url", "http://map.baidu.com/?newmap=1&shareurl=1&l=15&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=11873907,3539563&poiShareUid=e308284850198cbeb34c49d0");
    		intent.setClass(FWMS_Activity.this, WebViewActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_2_3:
			intent.putExtra("title", getResources().getString(R.string.fwms_2_3));
    		// The remaining cases read the full URL from the matching fwms_*_ resource, with no
    		// host prefix added.
    		intent.putExtra("url", getResources().getString(R.string.fwms_2_3_));
    		intent.setClass(FWMS_Activity.this, WebViewActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_2_4:
			intent.putExtra("title", getResources().getString(R.string.fwms_2_4));
    		intent.putExtra("url", getResources().getString(R.string.fwms_2_4_));
    		intent.setClass(FWMS_Activity.this, WebViewActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_3_1:
			intent.putExtra("title", getResources().getString(R.string.fwms_3_1));
    		intent.putExtra("url", getResources().getString(R.string.fwms_3_1_));
    		intent.setClass(FWMS_Activity.this, WebViewActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_3_2:
			intent.putExtra("title", getResources().getString(R.string.fwms_3_2));
    		intent.putExtra("url", getResources().getString(R.string.fwms_3_2_));
    		intent.setClass(FWMS_Activity.this, WebViewActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_3_3:
			intent.putExtra("title", getResources().getString(R.string.fwms_3_3));
    		intent.putExtra("url", getResources().getString(R.string.fwms_3_3_));
    		intent.setClass(FWMS_Activity.this, WebViewActivity.class);
    		startActivity(intent);
			break;
		case R.id.fwms_3_4:
			intent.putExtra("title", getResources().getString(R.string.fwms_3_4));
    		intent.putExtra("url", getResources().getString(R.string.fwms_3_4_));
    		intent.setClass(FWMS_Activity.this, WebViewActivity.class);
    		startActivity(intent);
			break;
		default:
			break;
		}
    }
}
