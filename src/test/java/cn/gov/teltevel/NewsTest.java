package cn.gov.teltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;

public class NewsTest extends AppTest {

	/** the list screen of a Tab1 entry, once its first page has come */
	private static NewsListActivity list(int entry, int items) throws Exception {
		Activity tab1 = tab(1);
		tab1.findViewById(entry).performClick();
		NewsListActivity a = (NewsListActivity) follow(started(tab1));
		ListView list = (ListView) a.findViewById(R.id.n_l_list);
		waitFor(() -> list.getAdapter().getCount() == items + 1);
		return a;
	}

	private static String text(ListView list, int position) {
		View item = list.getAdapter().getView(position, null, list);
		return ((TextView) item.findViewById(R.id.item_n_l_title)).getText().toString();
	}

	@Test
	public void listShowsTenTitlesThenTheNextPageThenNoMore() throws Exception {
		NewsListActivity a = list(R.id.t1_1_1, 10);
		ListView list = (ListView) a.findViewById(R.id.n_l_list);
		assertEquals("工作动态", title(a));
		for (int i = 0; i < 10; i++) {
			assertEquals("工作动态第" + (i + 1) + "期：全市公安机关工作简报", text(list, i));
		}
		a.onScroll(list, 0, 11, 11);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 13);
		assertEquals("工作动态第12期：全市公安机关工作简报", text(list, 11));
		a.onScroll(list, 0, 13, 13);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TextView more = (TextView) a.findViewById(R.id.tv_load_more);
		waitFor(() -> "没有更多数据了".equals(more.getText().toString()));
		assertEquals(13, list.getAdapter().getCount());
	}

	@Test
	public void tapsOpenVideoOriginOrPortalPage() throws Exception {
		NewsListActivity videos = list(R.id.t1_2_3, 1);
		shadowOf((ListView) videos.findViewById(R.id.n_l_list)).performItemClick(0);
		Activity video = follow(waitForStart(videos));
		assertEquals("视频新闻：反诈宣传走进校园", title(video));
		VideoView view = (VideoView) video.findViewById(R.id.videoView);
		assertEquals("http://www.portal.example/d/file/video/7.mp4", shadowOf(view).getVideoURIString());

		NewsListActivity media = list(R.id.t1_2_2, 2);
		ListView list = (ListView) media.findViewById(R.id.n_l_list);
		shadowOf(list).performItemClick(0);
		Intent origin = waitForStart(media);
		assertEquals(WebViewActivity.class.getName(), origin.getComponent().getClassName());
		assertEquals("http://www.media.example/report/1", origin.getStringExtra("url"));
		shadowOf(list).performItemClick(1);
		Intent page = waitForStart(media);
		assertEquals("媒体聚焦：交通秩序整治成效明显", page.getStringExtra("title"));
		assertEquals("http://203.0.113.25:28084/newsDetails.jsp?typeid=3&newsid=114", page.getStringExtra("url"));
	}

	@Test
	public void bannerShowsRecommendedNewsAndOpensThem() throws Exception {
		Activity tab1 = tab(1);
		tab1.findViewById(R.id.t1_1_2).performClick();
		Activity jwzx = follow(started(tab1));
		Banner banner = (Banner) jwzx.findViewById(R.id.banner);
		ViewPager pager = (ViewPager) banner.findViewById(R.id.vp);
		waitFor(() -> pager.getAdapter() != null);
		int[] dots = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4 };
		for (int dot : dots) {
			assertEquals(View.VISIBLE, banner.findViewById(dot).getVisibility());
		}
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		pager.setCurrentItem(0);
		TextView info = (TextView) banner.findViewById(R.id.txt_info);
		assertEquals("媒体聚焦：社区警务走进千家万户", info.getText().toString());
		String opened = "";
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent page = started(jwzx);
			opened += page.getStringExtra("title") + " " + page.getStringExtra("url") + "\n";
		}
		assertTrue(opened.contains("媒体聚焦：社区警务走进千家万户 http://203.0.113.25:28084/newsDetails.jsp?typeid=3&newsid=113\n"));

		banner.getNewsDetails("9", "120");
		Activity details = follow(waitForStart(jwzx));
		assertEquals(NewsDetailsActivity.class, details.getClass());
		assertEquals("通知公告：户籍业务办理时间调整", title(details));
		WebView content = (WebView) details.findViewById(R.id.txt_contents);
		assertEquals("<p style=\"width:100%\">通知公告：户籍业务办理时间调整。</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
		assertEquals(View.GONE, details.findViewById(R.id.txt_nothing).getVisibility());
	}
}
