/*
 * Builds the first tab: a title bar whose right-hand search image opens a web page, and a grid of
 * entries that each open another screen. Each entry click goes through onClick, which maps the
 * clicked view's id to a target activity and to the extras that activity reads. NewsListActivity
 * gets a title and an "id" string, WebViewActivity gets a title and a "url", and the remaining
 * screens get only a title or nothing. No state is kept between clicks, and every click builds a
 * fresh Intent.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Tab1Activity  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_1);

        // The cast assumes the layout's view with id title is a TitleView, because the calls below
        // use TitleView methods.
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.title_tab1);
        // set background color
        titleView.setBackgroundColor(Color.WHITE);
        // set right title image
        titleView.setTitleRightImg(R.drawable.search,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the same title and url extra pair that the entry handlers below
                        // send to WebViewActivity, so the search page opens in the shared web
                        // screen.
                        Intent intent = new Intent();
                        intent.putExtra("title", getResources().getString(
                                R.string.t1_0_1));
                        intent.putExtra("url",
                                "http://203.0.113.10:28084/search.jsp");
                        intent.setClass(Tab1Activity.this, WebViewActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Has the public void (View) signature that a layout's android:onClick attribute calls, and
     * nothing in this class registers it as a listener. An id that is not listed falls to default,
     * and the new Intent is dropped without starting anything.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.t1_1_1:
                intent.putExtra("title", getResources().getString(R.string.t1_1_1));
                // The "id" extra is a string, not an int, and picks which list NewsListActivity
                // shows. This entry passes "2", and the other news entries pass "9", "6", "3" and
                // "7".
                intent.putExtra("id", "2");
                intent.setClass(this, NewsListActivity.class);
                startActivity(intent);
                break;
            case R.id.t1_1_2:
                intent.putExtra("title", getResources().getString(R.string.t1_1_2));
                intent.setClass(this, JWZX_Activity.class);
                startActivity(intent);
                break;
            case R.id.t1_1_3:
                intent.putExtra("title", getResources().getString(R.string.t1_1_3));
                intent.putExtra("id", "9");
                intent.setClass(this, NewsListActivity.class);
                startActivity(intent);
                break;

            case R.id.t1_1_4:
                intent.putExtra("title", getResources().getString(R.string.t1_1_4));
                intent.putExtra("id", "6");
                intent.setClass(this, NewsListActivity.class);
                startActivity(intent);
                break;
            case R.id.t1_2_1:
                intent.putExtra("title", getResources().getString(R.string.t1_2_1));
                intent.putExtra("url","http://203.0.113.10:28084/jzxx.jsp");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;

            case R.id.t1_2_2:
                intent.putExtra("title", getResources().getString(R.string.t1_2_2));
                intent.putExtra("id", "3");
                intent.setClass(this, NewsListActivity.class);
                startActivity(intent);
                break;

            case R.id.t1_2_3:
                intent.putExtra("title", getResources().getString(R.string.t1_2_3));
                intent.putExtra("id", "7");
                intent.setClass(this, NewsListActivity.class);
                startActivity(intent);
                break;
            case R.id.t1_2_4:
                intent.putExtra("title", getResources().getString(R.string.t1_2_4));
                intent.putExtra("url","http://203.0.113.10:28084/consultCenter.jsp?type=1");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.t1_3_1:
                intent.putExtra("title", getResources().getString(R.string.t1_3_1));
                intent.putExtra("url","http://weibo.com/u/1000000000?nick=example&is_hot=1");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.t1_3_2:
                // This is the only entry that starts its screen with no extras at all.
                intent.setClass(this, WeiXinActivity.class);
                startActivity(intent);
                break;
            case R.id.t1_4_1:
                intent.putExtra("title", getResources().getString(R.string.t1_4_1));
                intent.setClass(this, BSZX_Activity.class);
                startActivity(intent);
                break;
            case R.id.t1_4_2:
                intent.putExtra("title", getResources().getString(R.string.t1_4_2));
                intent.setClass(this, CXZX_Activity.class);
                startActivity(intent);
                break;
            case R.id.t1_4_3:
                intent.putExtra("title", getResources().getString(R.string.t1_4_3));
                intent.setClass(this, JMHD_Activity.class);
                startActivity(intent);
                break;
            case R.id.t1_4_4:
                intent.putExtra("title", getResources().getString(R.string.t1_4_4));
                intent.setClass(this, FWMS_Activity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
