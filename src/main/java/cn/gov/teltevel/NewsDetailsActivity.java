/*
 * Shows one news item's HTML body in a WebView under a shortened title, both taken from the
 * starting intent, with a placeholder shown when the body is empty.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class NewsDetailsActivity extends Activity {
	private WebView contentWebView;
	private TextView title_text;
	long exitTime;
	private String details;
	private TextView txt_nothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		contentWebView = (WebView) findViewById(R.id.txt_contents);
		title_text = (TextView) findViewById(R.id.title_text);
		txt_nothing = (TextView) findViewById(R.id.txt_nothing);
		String title = "" + this.getIntent().getSerializableExtra("title");
		// Titles longer than 18 characters are cut: a 25-character title becomes its first 18
		// characters plus three dots.
		if (title.length() > 18) {
			title = title.substring(0, 18) + "...";
		}
		title_text.setText(title);
		findViewById(R.id.title_laytou_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap more than a second after the previous one steps back through WebView
				// history, or closes the screen when there is none. A second tap within 1000 ms
				// always closes it. exitTime starts at 0, so the first tap takes the first path.
				if (System.currentTimeMillis() - exitTime > 1000) {
					exitTime = System.currentTimeMillis();
					if (contentWebView.canGoBack()) {
						contentWebView.goBack();
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});
		processExtraData(getIntent());
	}

	private void processExtraData(Intent intent) {
		try {
			contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			details = (String) intent.getSerializableExtra("details");
			contentWebView.loadDataWithBaseURL(null, details, "text/html", "UTF-8", null);
			// The placeholder is toggled after loading, depending on whether the details extra was
			// null or empty.
			if (TextUtils.isEmpty(details)) {
				txt_nothing.setVisibility(View.VISIBLE);
			} else {
				txt_nothing.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
