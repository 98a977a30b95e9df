/*
 * Shows a paged list of news for one category, whose id and title come from the starting intent.
 * getData fetches one page on a background task, appends it to allList and signals the handler to
 * refresh the adapter. Scrolling the footer into view while the list is idle fetches the next
 * page. Tapping an item fetches its detail record and opens a video, web or detail-page screen
 * depending on that record. page and loading are shared between the scroll callbacks and the task
 * results, and all of them run on the main thread.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends Activity implements AbsListView.OnScrollListener {
	private static final String TAG = NewsListActivity.class.getName();

	private Gson gson = new Gson();
	private ListView listView;
	private TitleView titleView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;

	private List<News> allList = new ArrayList<News>();
	private ListAdapter adapter;
	private View moreView;
	/**
	 * Index of the last visible row, footer included, updated on every scroll.
	 */
	private int lastItem;
	/** 请求到第几页数据 */
	private int page = 1;
	/** 请求的个数 */
	private int requestSize = 10;
	/** 正在请求数据 */
	private boolean loading = false;
	private String title = "";
	/**
	 * Category id sent in every list and detail request and used in the generated detail page URL.
	 */
	private String id = "";
	private static final int LOAD_DATA_FINISH = 1;
	/**
	 * Runs on the main thread. It resets the footer to its idle text and redraws the list, either
	 * after new rows are appended or after a failed load.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:// 数据加载完毕
				tv_load_more.setText(R.string.load_more_data);
				pb_load_progress.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.title_activity_news_list);
		titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 以下为listview的配置
		moreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView.findViewById(R.id.pb_load_progress);

		listView = (ListView) findViewById(R.id.n_l_list);
		listView.addFooterView(moreView);
		adapter = new ListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Clicking the footer gives position allList.size(), so get throws and the
					// catch shows the no-more-content toast. Items with an empty or null id are
					// ignored.
					if (allList.get(position).NEWS_ID != null && "".equals(allList.get(position).NEWS_ID) == false) {
						getNewsDetails(allList.get(position).NEWS_ID);
					}
				} catch (Exception e) {

					Toast toast = Toast.makeText(NewsListActivity.this, "没有更多内容", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
		processExtraData(this.getIntent());
		listView.setOnScrollListener(this);
	}

	/** 获取网络数据 */
	public void getData() {
		// Set before the request so that onScrollStateChanged starts no second load until
		// onPostExecute clears the flag.
		loading = true;
		new AsyncTask<Void, Void, Integer>() {
			/** 解析后的数据 */
			private List<News> list;

			@Override
			protected Integer doInBackground(Void... params) {
				try {
					// page is 1-based and is only advanced after a non-empty page arrives, so a
					// failed request retries the same page next time.
					String url = "http://203.0.113.25:28082/exchange/nnb?NEWSTYPEID=" + id + "&currentPage=" + page + "&pageSize=" + requestSize;
					String result = HttpUtil.getInstance().getHttpPost(url, "");
					JSONObject json = new JSONObject(result);
					// A Sum of 0 or less yields an empty list but still counts as success; any
					// network or parsing error returns 0.
					int sum = json.getInt("Sum");
					if (sum > 0) {
						list = gson.fromJson(json.getString("rows"), new TypeToken<List<News>>() {
						}.getType());
						return 1;
					}
					list = new ArrayList<News>();
					return 1;

				} catch (SocketTimeoutException e) {
				} catch (HttpHostConnectException e) {
				} catch (JSONException e) {

				} catch (Exception e) {
				}
				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				loading = false;
				if (result == 1) {
					if (list != null) {
						// A non-empty page is appended and page advances. An empty page leaves the
						// list as it is and, after one second, switches the footer to the
						// no-more-data text.
						if (list.size() > 0) {
							page++;
							allList.addAll(list);
							handler.sendEmptyMessage(LOAD_DATA_FINISH);
						} else {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									tv_load_more.setText(R.string.no_more_data);
									pb_load_progress.setVisibility(View.GONE);
								}
							}, 1000);
						}
					}
				} else {
					// On failure the footer returns to its load-more text, so the user can scroll
					// again to retry.
					handler.sendEmptyMessage(LOAD_DATA_FINISH);
					Toast.makeText(NewsListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	public void getNews(String newsid, String title) {
		// Fallback detail page built from the category id and the item id, opened in
		// WebViewActivity.
		String url = "http://203.0.113.25:28084/newsDetails.jsp?typeid=" + id + "&newsid=" + newsid;
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.setClass(NewsListActivity.this, WebViewActivity.class);
		startActivity(intent);
	}

	/**
	 * 获取详情信息
	 * 
	 * @param did
	 */
	public void getNewsDetails(final String did) {
		new AsyncTask<Void, Void, Integer>() {
			private List<NewsDetails> list;

			@Override
			protected Integer doInBackground(Void... params) {
				try {
					String url = "http://203.0.113.25:28082/exchange/detail?NEWSTYPEID=" + id + "&NEWS_ID=" + did;
					String result = HttpUtil.getInstance().getHttpPost(url, "");
					System.out.println(result);
					JSONObject json = new JSONObject(result);
					// Only a positive total counts as success; a total of 0 falls through to
					// return 0 and a failure toast.
					int sum = json.getInt("total");
					if (sum > 0) {
						list = gson.fromJson(json.getString("rows"), new TypeToken<List<NewsDetails>>() {
						}.getType());
						return 1;
					}

				} catch (SocketTimeoutException e) {
				} catch (HttpHostConnectException e) {
				} catch (JSONException e) {

				} catch (Exception e) {
				}
				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result == 1) {
					if (list != null) {
						Intent intent = new Intent();
						if (list.size() > 0) {
							// Only the first record is used. Type "7" opens the video screen with
							// the HTML contents. Otherwise an ORIGIN starting with http is opened
							// directly, and anything else goes to the generated detail page.
							NewsDetails newsDetails = list.get(0);
							if ("7".equals(newsDetails.NEWSTYPEID)) {
								intent.setClass(NewsListActivity.this, VideoDeailsActivity.class);
								intent.putExtra("title", newsDetails.TITLES);
								intent.putExtra("details", newsDetails.CONTENTS);
								NewsListActivity.this.startActivity(intent);
							} else {
								if (newsDetails.ORIGIN != null && newsDetails.ORIGIN.startsWith("http")) {
									intent.setClass(NewsListActivity.this, WebViewActivity.class);
									intent.putExtra("title", newsDetails.TITLES);
									intent.putExtra("url", newsDetails.ORIGIN);
									NewsListActivity.this.startActivity(intent);
								} else {
									getNews(newsDetails.NEWS_ID, newsDetails.TITLES);
								}
							}
						}
					}
				} else {
					Toast.makeText(NewsListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	// 滑动到末尾后可以加载更多数据
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 10 items and the footer at index 10, a first visible row of 3 and 8
		// visible rows give lastItem 10. That equals getCount, which excludes the footer.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when scrolling has stopped, no load is running, and the footer is the last
		// visible row.
		if (!loading && lastItem == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Log.e(TAG, "load more");
			loadMoreData();
		}
	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {
		tv_load_more.setText(getResources().getString(R.string.loading_data));
		pb_load_progress.setVisibility(View.VISIBLE);
		getData();
	}

	private void processExtraData(Intent intent) {
		try {
			// The id must be set before getData, since the first request URL is built from it.
			title = (String) intent.getSerializableExtra("title");
			id = (String) intent.getSerializableExtra("id");
			titleView.setTitle(title);
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** listview的adapter */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allList.size();
			
		}

		@Override
		public Object getItem(int position) {
			return allList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse their ViewHolder, so every branch below sets the image
			// visibility and the title margin again.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_news_list, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.item_n_l_img);
				holder.title = (TextView) convertView.findViewById(R.id.item_n_l_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			News news = allList.get(position);
			// Restores encoded double quotes in titles before display.
			String titles = news.TITLES.replaceAll("&quot;", "\"");
			holder.title.setText(titles);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();

			// Type "2" items never show an image. Other items show one only when SMALLIMGURL is
			// longer than 2 characters, loaded from the portal host with that path appended. Rows
			// with an image give the title a 10 dp top margin, and rows without one give it 15 dp.
			if ("2".equals(news.NEWSTYPEID)) {
				holder.img.setVisibility(View.GONE);
				rl.topMargin = BaseUtil.dip2px(getApplicationContext(), 15.0F);
			} else {
				if (news.SMALLIMGURL.length() > 2) {
					holder.img.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("http://www.portal.example" + news.SMALLIMGURL, holder.img, PictureUtil.getOptions(NewsListActivity.this));
					rl.topMargin = BaseUtil.dip2px(getApplicationContext(), 10.0F);
				} else {
					holder.img.setVisibility(View.GONE);
					rl.topMargin = BaseUtil.dip2px(getApplicationContext(), 15.0F);
				}
				holder.title.setLayoutParams(rl);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView img;
			TextView title;
		}
	}
}
