/*
 * Menu screen that maps each clicked button id to a title and a URL from string resources and
 * opens WebViewActivity with them. The title bar's left icon finishes the activity.
 */
package cn.gov.teltevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class CXZX_Activity extends BaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cxzx);
        
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.title_cxzx);
        titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
	
    /**
     * Extras are set inside the switch and the launch happens once after it, so every click,
     * whether its id is matched or not, starts WebViewActivity.
     */
    public void onClick(View view){
    	Intent intent = new Intent();
    	switch (view.getId()) {
		// The first four cases join a fixed host prefix with the matching cxzx_*_ string to form
		// the URL.
		case R.id.cxzx_1_1:
			intent.putExtra("title", getResources().getString(R.string.cxzx_1_1));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.cxzx_1_1_));
			break;
		case R.id.cxzx_1_2:
			intent.putExtra("title", getResources().getString(R.string.cxzx_1_2));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.cxzx_1_2_));
			break;
		case R.id.cxzx_1_3:
			intent.putExtra("title", getResources().getString(R.string.cxzx_1_3));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.cxzx_1_3_));
			break;
		case R.id.cxzx_2_1:
			intent.putExtra("title", getResources().getString(R.string.cxzx_2_1));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.cxzx_2_1_));
			break;
		case R.id.cxzx_2_2:
			// This case and the next pass the cxzx_2_2_ and cxzx_2_3_ strings as the whole URL
			// with no host prefix, so those resources supply the complete address.
			intent.putExtra("title", getResources().getString(R.string.cxzx_2_2));
    		intent.putExtra("url", getResources().getString(R.string.cxzx_2_2_));
			break;
		case R.id.cxzx_2_3:
			intent.putExtra("title", getResources().getString(R.string.cxzx_2_3));
    		intent.putExtra("url", getResources().getString(R.string.cxzx_2_3_));
			break;

		default:
			break;
		}
		intent.setClass(CXZX_Activity.this, WebViewActivity.class);
		startActivity(intent);
    }
}
