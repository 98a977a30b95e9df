/*
 * Clicks every entry on the four tabs and on the sub screens they open, and checks the screen each
 * one starts with its exact extras. opens also compares the number of extras with the listed
 * pairs, so an unlisted extra fails the check. Sub screens are reached by following the Intent
 * that the entry produced, so the extras a screen receives are the ones checked here.
 */
package cn.gov.teltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.Scanner;

import org.junit.Test;

public class EntryScreensTest extends AppTest {
	/**
	 * Base URLs of the portal's two page hosts, shared by the URL expectations below.
	 */
	static final String H10 = "http://203.0.113.10:28084";
	static final String H25 = "http://203.0.113.25:28084";

	@Test
	public void tab1EntriesAndSearch() throws Exception {
		Activity a = tab(1);
		// The "id" extra is the news category number passed to NewsListActivity: 2 here, 9 for
		// notices.
		opens(a, R.id.t1_1_1, NewsListActivity.class, "title", "工作动态", "id", "2");
		opens(a, R.id.t1_1_2, JWZX_Activity.class, "title", "警务资讯");
		opens(a, R.id.t1_1_3, NewsListActivity.class, "title", "通知公告", "id", "9");
		opens(a, R.id.t1_1_4, NewsListActivity.class, "title", "警方提示", "id", "6");
		opens(a, R.id.t1_2_1, WebViewActivity.class, "title", "局长信箱", "url", H10 + "/jzxx.jsp");
		opens(a, R.id.t1_2_2, NewsListActivity.class, "title", "媒体聚焦", "id", "3");
		opens(a, R.id.t1_2_3, NewsListActivity.class, "title", "视频新闻", "id", "7");
		opens(a, R.id.t1_2_4, WebViewActivity.class, "title", "咨询中心", "url", H10 + "/consultCenter.jsp?type=1");
		opens(a, R.id.t1_3_1, WebViewActivity.class, "title", "官方微博", "url", "http://weibo.com/u/1000000000?nick=example&is_hot=1");
		// The WeiXin entry passes no extras at all.
		opens(a, R.id.t1_3_2, WeiXinActivity.class);
		opens(a, R.id.t1_4_1, BSZX_Activity.class, "title", "办事中心");
		opens(a, R.id.t1_4_2, CXZX_Activity.class, "title", "查询中心");
		opens(a, R.id.t1_4_3, JMHD_Activity.class, "title", "警民互动");
		opens(a, R.id.t1_4_4, FWMS_Activity.class, "title", "服务民生");
		// The right button of the title bar opens the site search.
		opens(a, R.id.title_laytou_right, WebViewActivity.class, "title", "站内搜索", "url", H10 + "/search.jsp");
	}

	@Test
	public void tab2Entries() throws Exception {
		Activity a = tab(2);
		// From tab 2 the two centre screens open without a title extra, unlike tab 1; cxzxEntries
		// shows the title still appears.
		opens(a, R.id.t2_1_1, BSZX_Activity.class);
		opens(a, R.id.t2_1_2, CXZX_Activity.class);
		opens(a, R.id.t2_1_3, WebViewActivity.class, "title", "服务咨询", "url", H10 + "/serviceConsultList.jsp");
		opens(a, R.id.t2_2_1, WebViewActivity.class, "title", "下载中心", "url", H10 + "/downloadCenter.jsp");
		opens(a, R.id.t2_2_2, WebViewActivity.class, "title", "使用帮助", "url", H10 + "/help.html");
	}

	@Test
	public void tab3Entries() throws Exception {
		Activity a = tab(3);
		opens(a, R.id.t3_1_1, WebViewActivity.class, "title", "机构设置", "url", H10 + "/organization.jsp");
		opens(a, R.id.t3_1_2, WebViewActivity.class, "title", "领导信息", "url", H10 + "/leaders.jsp");
		opens(a, R.id.t3_1_3, WebViewActivity.class, "title", "工作职责", "url", H10 + "/duty.jsp");
		opens(a, R.id.t3_2_1, YGJW_ListActivity.class, "title", "法律法规", "type", "1");
		opens(a, R.id.t3_2_2, YGJW_ListActivity.class, "title", "办案流程", "type", "2");
		opens(a, R.id.t3_2_3, YGJW_ListActivity.class, "title", "处罚文书", "type", "3");
		opens(a, R.id.t3_3_1, YGJW_ListActivity.class, "title", "权力清单", "type", "4");
		opens(a, R.id.t3_3_2, WebViewActivity.class, "title", "廉政监督", "url", "http://www.supervision.example/");
	}

	@Test
	public void bszxEntries() throws Exception {
		Activity a = follow(opens(tab(1), R.id.t1_4_1, BSZX_Activity.class, "title", "办事中心"));
		assertEquals("办事中心", title(a));
		int[] ids = { R.id.bszx_1_1, R.id.bszx_1_2, R.id.bszx_1_3, R.id.bszx_2_1, R.id.bszx_2_2, R.id.bszx_2_3, R.id.bszx_3_1, R.id.bszx_3_2, R.id.bszx_3_3 };
		String[] labels = { "户政业务", "出入境业务", "交管业务", "治安业务", "消防业务", "网安业务", "禁毒业务", "边防业务", "监管业务" };
		for (int i = 0; i < ids.length; i++) {
			// The type is the position plus one: i=4 "消防业务" opens serviceGuide.jsp?type=5.
			opens(a, ids[i], WebViewActivity.class, "title", labels[i], "url", H25 + "/serviceGuide.jsp?type=" + (i + 1));
		}
	}

	@Test
	public void cxzxEntries() throws Exception {
		Activity a = follow(opens(tab(2), R.id.t2_1_2, CXZX_Activity.class));
		assertEquals("查询中心", title(a));
		int[] ids = { R.id.cxzx_1_1, R.id.cxzx_1_2, R.id.cxzx_1_3, R.id.cxzx_2_1 };
		String[] labels = { "违章查询", "驾驶证查询", "身份证办理进度", "出入境办理进度" };
		for (int i = 0; i < ids.length; i++) {
			// Query types run 1 to 4 in button order; the last two entries open outside sites
			// instead.
			opens(a, ids[i], WebViewActivity.class, "title", labels[i], "url", H25 + "/query.jsp?type=" + (i + 1));
		}
		opens(a, R.id.cxzx_2_2, WebViewActivity.class, "title", "重名查询", "url", "http://www.names.example/query");
		opens(a, R.id.cxzx_2_3, WebViewActivity.class, "title", "快递查询", "url", "http://www.express.example/query");
	}

	@Test
	public void jmhdEntries() throws Exception {
		Activity a = follow(opens(tab(1), R.id.t1_4_3, JMHD_Activity.class, "title", "警民互动"));
		assertEquals("警民互动", title(a));
		// jmhd_2_2 is left out of the loop because it opens a news list (category 10) rather than
		// a page.
		int[] ids = { R.id.jmhd_1_1, R.id.jmhd_1_2, R.id.jmhd_1_3, R.id.jmhd_1_4, R.id.jmhd_2_1, R.id.jmhd_2_3, R.id.jmhd_2_4, R.id.jmhd_3_1 };
		String[] labels = { "在线咨询", "网上信访", "举报投诉", "民意调查", "在线访谈", "意见征集", "网上预约", "失物招领" };
		String[] pages = { "/consult.jsp", "/petition.jsp", "/report.jsp", "/survey.jsp", "/interview.jsp", "/opinion.jsp", "/reservation.jsp", "/lostFound.jsp" };
		for (int i = 0; i < ids.length; i++) {
			opens(a, ids[i], WebViewActivity.class, "title", labels[i], "url", H10 + pages[i]);
		}
		opens(a, R.id.jmhd_2_2, NewsListActivity.class, "title", "警营文化", "id", "10");
	}

	@Test
	public void jwzxEntries() throws Exception {
		Activity a = follow(opens(tab(1), R.id.t1_1_2, JWZX_Activity.class, "title", "警务资讯"));
		assertEquals("警务资讯", title(a));
		int[] ids = { R.id.jwzx_1_1, R.id.jwzx_1_2, R.id.jwzx_1_3, R.id.jwzx_1_4, R.id.jwzx_2_1, R.id.jwzx_2_2, R.id.jwzx_2_3, R.id.jwzx_2_4 };
		String[] labels = { "工作动态", "警务要闻", "通知公告", "基层风采", "专项行动", "媒体聚焦", "英模风采", "警方提示" };
		// The category numbers are not sequential, so each id is listed beside its label.
		String[] types = { "2", "5", "9", "24", "4", "3", "23", "6" };
		for (int i = 0; i < ids.length; i++) {
			opens(a, ids[i], NewsListActivity.class, "title", labels[i], "id", types[i]);
		}
	}

	@Test
	public void fwmsEntries() throws Exception {
		Activity a = follow(opens(tab(1), R.id.t1_4_4, FWMS_Activity.class, "title", "服务民生"));
		assertEquals("服务民生", title(a));
		int[] lists = { R.id.fwms_1_1, R.id.fwms_1_2, R.id.fwms_1_3, R.id.fwms_1_4, R.id.fwms_2_1 };
		String[] listLabels = { "便民服务", "安全防范", "办事指南", "常见问题", "服务承诺" };
		String[] types = { "17", "18", "19", "22", "38" };
		for (int i = 0; i < lists.length; i++) {
			opens(a, lists[i], NewsListActivity.class, "title", listLabels[i], "id", types[i]);
		}
		a.findViewById(R.id.fwms_2_2).performClick();
		// started is used directly because only the title and the URL's start are fixed; the rest
		// of the map URL is not checked.
		Intent map = started(a);
		assertEquals("警务地图", map.getStringExtra("title"));
		assertTrue(map.getStringExtra("url").startsWith("http://map.baidu.com/?newmap=1"));
		int[] pages = { R.id.fwms_2_3, R.id.fwms_2_4, R.id.fwms_3_1, R.id.fwms_3_2, R.id.fwms_3_3, R.id.fwms_3_4 };
		String[] labels = { "天气预报", "公交查询", "航班查询", "火车票查询", "医院挂号", "水电缴费" };
		String[] sites = { "weather", "bus", "flight", "train", "hospital", "utility" };
		for (int i = 0; i < pages.length; i++) {
			opens(a, pages[i], WebViewActivity.class, "title", labels[i], "url", "http://www." + sites[i] + ".example/");
		}
	}

	@Test
	public void ygjwListsForTypesOneToFour() throws Exception {
		Activity tab3 = tab(3);
		int[] entries = { R.id.t3_2_1, R.id.t3_2_2, R.id.t3_2_3, R.id.t3_3_1 };
		// Each row holds label/category pairs for one list screen. The third row has a single
		// pair, so its second button must be hidden.
		String[][] lists = { { "行政法律", "25", "刑事法律", "27" }, { "行政案件办理流程", "29", "刑事案件办理流程", "30" },
				{ "行政处罚决定文书", "31" }, { "行政执法权力清单", "39", "刑事执法权力清单", "33" } };
		for (int i = 0; i < entries.length; i++) {
			tab3.findViewById(entries[i]).performClick();
			// The extras for these entries are already checked in tab3Entries, so the Intent is
			// followed without opens.
			Activity a = follow(started(tab3));
			int[] buttons = { R.id.btn_list_1, R.id.btn_list_2 };
			for (int b = 0; b < 2; b++) {
				Button button = (Button) a.findViewById(buttons[b]);
				// Button b is used when its pair exists: for the third row, b=1 gives 2 < 2,
				// false, so btn_list_2 must be GONE.
				if (b * 2 < lists[i].length) {
					// Surrounding spaces in the button text are ignored.
					assertEquals(lists[i][b * 2], button.getText().toString().trim());
					opens(a, buttons[b], NewsListActivity.class, "title", lists[i][b * 2], "id", lists[i][b * 2 + 1]);
				} else {
					assertEquals(View.GONE, button.getVisibility());
				}
			}
		}
	}

	@Test
	public void honestPoliceListsEightPages() throws Exception {
		HonestPoliceActivity a = start(HonestPoliceActivity.class);
		ListView list = (ListView) a.findViewById(R.id.item_h_p_list);
		assertEquals(8, list.getAdapter().getCount());
		// The list has 8 items; item 3 opens the reporting page.
		shadowOf(list).performItemClick(3);
		assertEquals("http://www.clean.example/report", started(a).getStringExtra("url"));
	}

	@Test
	public void agreementWeiXinAndForgetPwdScreens() throws Exception {
		Activity register = follow(opens(start(LoginActivity.class), R.id.btn_register, RegisterActivity.class));
		Activity agreement = follow(opens(register, R.id.txt_xieyi, AgreementActivity.class));
		assertEquals("用户协议", title(agreement));
		assertEquals("file:///android_asset/xieyi.htm", shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
		// The \A delimiter makes Scanner return the whole asset as one token, so the check
		// searches the full page text.
		assertTrue(new Scanner(agreement.getAssets().open("xieyi.htm"), "UTF-8").useDelimiter("\\A").next().contains("用户协议"));

		Activity weixin = follow(opens(tab(1), R.id.t1_3_2, WeiXinActivity.class));
		Activity forget = start(ForgetPwdActivity.class);
		assertEquals("官方微信", title(weixin));
		assertEquals("找回密码", title(forget));
		// The left title button must close each of the three screens.
		for (Activity a : new Activity[] { weixin, forget, agreement }) {
			a.findViewById(R.id.title_laytou_left).performClick();
			assertTrue(a.isFinishing());
		}
	}
}
