/*
 * Menu screen whose buttons each open WebViewActivity with a title and a page URL taken from
 * paired string resources. onClick maps the clicked view id to its resource pair and then launches
 * the same target, while the title bar's left icon finishes the activity.
 */
package cn.gov.teltevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class BSZX_Activity extends BaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bszx);
        
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.title_bszx);
        titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
	
    /**
     * Has the public (View) signature that an android:onClick layout attribute needs, and nothing
     * in this class registers it as a listener. For button bszx_X_Y the title comes from string
     * bszx_X_Y and the URL is a fixed host prefix joined with string bszx_X_Y_, so a link is
     * changed by editing the resource whose name ends in an underscore.
     */
    public void onClick(View view){
    	// One Intent is reused: the switch only adds extras, and the target class is set after it.
    	Intent intent = new Intent();
    	switch (view.getId()) {
		case R.id.bszx_1_1:
			intent.putExtra("title", getResources().getString(R.string.bszx_1_1));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.bszx_1_1_));
			break;
		case R.id.bszx_1_2:
			intent.putExtra("title", getResources().getString(R.string.bszx_1_2));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.bszx_1_2_));
			break;
		case R.id.bszx_1_3:
			intent.putExtra("title", getResources().getString(R.string.bszx_1_3));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.bszx_1_3_));
			break;
		case R.id.bszx_2_1:
			intent.putExtra("title", getResources().getString(R.string.bszx_2_1));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.bszx_2_1_));
			break;
		case R.id.bszx_2_2:
			intent.putExtra("title", getResources().getString(R.string.bszx_2_2));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.bszx_2_2_));
			break;
		case R.id.bszx_2_3:
			intent.putExtra("title", getResources().getString(R.string.bszx_2_3));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.bszx_2_3_));
			break;
		case R.id.bszx_3_1:
			intent.putExtra("title", getResources().getString(R.string.bszx_3_1));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.bszx_3_1_));
			break;
		case R.id.bszx_3_2:
			intent.putExtra("title", getResources().getString(R.string.bszx_3_2));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.bszx_3_2_));
			break;
		case R.id.bszx_3_3:
			intent.putExtra("title", getResources().getString(R.string.bszx_3_3));
    		intent.putExtra("url", "http://203.0.113.25:28084" + getResources().getString(R.string.bszx_3_3_));
			break;

		default:
			break;
		}
		// Runs after the switch for every id, so an id without a case reaches WebViewActivity with
		// no extras.
		intent.setClass(BSZX_Activity.this, WebViewActivity.class);
		startActivity(intent);
    }
}
