/*
 * Shows a sub-menu for one section, chosen by the "type" extra. It sets the title bar from the
 * "title" extra and a back image that finishes the activity. Types "1" to "4" each give the two
 * buttons a label and a click handler that opens NewsListActivity with a fixed title and id; type
 * "3" uses one button only. Any other type leaves both buttons with their layout defaults and no
 * handlers.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 子列表栏目
 * 
 */
public class YGJW_ListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ygjw_list);

		// The layout must contain a TitleView with id title and both buttons, or the calls below
		// fail on a null reference.
		TitleView title = (TitleView) findViewById(R.id.title);
		Button btn_list_1 = (Button) findViewById(R.id.btn_list_1);
		Button btn_list_2 = (Button) findViewById(R.id.btn_list_2);
		title.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Calling toString on the extras directly means a missing "title" or "type" throws a
		// NullPointerException.
		title.setTitle(getIntent().getSerializableExtra("title").toString());
		String type = getIntent().getSerializableExtra("type").toString();
		if ("1".equals(type)) {
			btn_list_1.setText("  行政法律  ");
			btn_list_2.setText("  刑事法律  ");
			btn_list_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View currentView) {
					Intent in = new Intent();
					in.putExtra("title", "行政法律");
					// The id is passed as a string, not an int; each button carries its own fixed
					// title and id pair.
					in.putExtra("id", "25");
					in.setClass(YGJW_ListActivity.this,
							NewsListActivity.class);
					YGJW_ListActivity.this.startActivity(in);
				}
			});
			btn_list_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View currentView) {
					Intent in = new Intent();
					in.putExtra("title", "刑事法律");
					in.putExtra("id", "27");
					in.setClass(YGJW_ListActivity.this,
							NewsListActivity.class);
					YGJW_ListActivity.this.startActivity(in);
				}
			});
		} else if ("2".equals(type)) {
			btn_list_1.setText("  行政案件办理流程  ");
			btn_list_2.setText("  刑事案件办理流程  ");
			btn_list_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View currentView) {
					Intent in = new Intent();
					in.putExtra("title", "行政案件办理流程");
					in.putExtra("id", "29");
					in.setClass(YGJW_ListActivity.this,
							NewsListActivity.class);
					YGJW_ListActivity.this.startActivity(in);
				}
			});
			btn_list_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View currentView) {
					Intent in = new Intent();
					in.putExtra("title", "刑事案件办理流程");
					in.putExtra("id", "30");
					in.setClass(YGJW_ListActivity.this,
							NewsListActivity.class);
					YGJW_ListActivity.this.startActivity(in);
				}
			});
		} else if ("3".equals(type)) {
			btn_list_1.setText("  行政处罚决定文书  ");
			// Type "3" has a single entry, so GONE hides the second button and frees the space it
			// took in the layout.
			btn_list_2.setVisibility(View.GONE);
			btn_list_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View currentView) {
					Intent in = new Intent();
					in.putExtra("title", "行政处罚决定文书");
					in.putExtra("id", "31");
					in.setClass(YGJW_ListActivity.this,
							NewsListActivity.class);
					YGJW_ListActivity.this.startActivity(in);
				}
			});
		} else if ("4".equals(type)) {
			btn_list_1.setText("  行政执法权力清单  ");
			btn_list_2.setText("  刑事执法权力清单  ");
			btn_list_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View currentView) {
					Intent in = new Intent();
					in.putExtra("title", "行政执法权力清单");
					in.putExtra("id", "39");
					in.setClass(YGJW_ListActivity.this,
							NewsListActivity.class);
					YGJW_ListActivity.this.startActivity(in);
				}
			});
			btn_list_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View currentView) {
					Intent in = new Intent();
					in.putExtra("title", "刑事执法权力清单");
					in.putExtra("id", "33");
					in.setClass(YGJW_ListActivity.this,
							NewsListActivity.class);
					YGJW_ListActivity.this.startActivity(in);
				}
			});
		}
	}
}
