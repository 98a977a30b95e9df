/*
 * Screen that shows a bundled HTML agreement page from the app's assets in a WebView, under a
 * title bar whose left icon closes the screen.
 */
package cn.gov.teltevel;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class AgreementActivity extends BaseActivity {
	private WebView webView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle("用户协议");
        titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        

        // Any failure in finding the WebView or loading the asset is only printed, and the screen
        // stays open with its title bar.
        try {
	        webView = (WebView) findViewById(R.id.webView);
	        //加载需要显示的网页
	        webView.loadUrl("file:///android_asset/xieyi.htm");
	        
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
    }
    
}
