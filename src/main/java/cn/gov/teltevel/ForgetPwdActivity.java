/*
 * Screen that inflates its layout under a title bar whose left icon finishes it; it extends
 * Activity directly rather than BaseActivity.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ForgetPwdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		
		TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.title_activity_forget_pwd);
        titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * Every id falls to the empty default branch, so clicks routed here do nothing.
	 */
	public void onClick(View v) {
    	switch (v.getId()) {
    	default:
    		break;
    	}
	}
    
}
