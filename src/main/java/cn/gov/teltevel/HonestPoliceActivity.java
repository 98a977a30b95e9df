/*
 * Shows a fixed list of eight entries, each a title and a url read from string resources, and
 * opens WebViewActivity for the tapped one. onCreate calls initData to fill the shared list, then
 * attaches the inner adapter, which draws each title. Last it attaches a click listener that reads
 * the same list by position. The adapter and the listener both read the list, so it must be built
 * before either is used.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HonestPoliceActivity extends Activity{
	private ListView item_h_p_list;
	/**
	 * Filled once by initData and read by both the adapter and the click listener; list index
	 * equals row position, since no header views are added.
	 */
	private List<AdDomain> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honest_police);
		
		TitleView title = (TitleView) findViewById(R.id.title);
		title.setTitle(R.string.title_tab2);
		
		item_h_p_list = (ListView) findViewById(R.id.item_h_p_list);
		
		// Must run before setAdapter, because getCount reads list.size() and would throw on a null
		// list.
		initData();
		item_h_p_list.setAdapter(new ListAdapter());
		item_h_p_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes the list directly; e.g. tapping the third row passes the h_3
				// title and the h_3_ url as extras.
				AdDomain ad = list.get(position);
				Intent intent = new Intent();
				intent.putExtra("title", ad.title);
				intent.putExtra("url", ad.url);
				intent.setClass(HonestPoliceActivity.this, WebViewActivity.class);
				startActivity(intent);	
			}
			
		});
	}

	/**
	 * Builds eight entries in fixed order; each title comes from string h_N and its url from h_N_,
	 * so a new row needs both resources and another block here.
	 */
	private void initData() {
		list = new ArrayList<AdDomain>();

		AdDomain ad1 = new AdDomain();
		ad1.title = getResources().getString(R.string.h_1);
		ad1.url = getResources().getString(R.string.h_1_);
		list.add(ad1);

		AdDomain ad2 = new AdDomain();
		ad2.title = getResources().getString(R.string.h_2);
		ad2.url = getResources().getString(R.string.h_2_);
		list.add(ad2);

		AdDomain ad3 = new AdDomain();
		ad3.title = getResources().getString(R.string.h_3);
		ad3.url = getResources().getString(R.string.h_3_);
		list.add(ad3);

		AdDomain ad4 = new AdDomain();
		ad4.title = getResources().getString(R.string.h_4);
		ad4.url = getResources().getString(R.string.h_4_);
		list.add(ad4);

		AdDomain ad5 = new AdDomain();
		ad5.title = getResources().getString(R.string.h_5);
		ad5.url = getResources().getString(R.string.h_5_);
		list.add(ad5);

		AdDomain ad6 = new AdDomain();
		ad6.title = getResources().getString(R.string.h_6);
		ad6.url = getResources().getString(R.string.h_6_);
		list.add(ad6);

		AdDomain ad7 = new AdDomain();
		ad7.title = getResources().getString(R.string.h_7);
		ad7.url = getResources().getString(R.string.h_7_);
		list.add(ad7);

		AdDomain ad8 = new AdDomain();
		ad8.title = getResources().getString(R.string.h_8);
		ad8.url = getResources().getString(R.string.h_8_);
		list.add(ad8);
	}

	private class ListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, which is the id onItemClick receives.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			// A null view means there is no recycled row: inflate one and cache its TextView in a
			// ViewHolder tag; otherwise reuse the tag, so findViewById runs once per row view.
			if(view== null){
				view = getLayoutInflater().inflate(R.layout.item_honest_police, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) view.findViewById(R.id.item_h_P_title);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			AdDomain adDomain = list.get(position);
			// Text is set on every call, recycled or not, so a reused row never keeps the previous
			// entry's title.
			viewHolder.title.setText(adDomain.title);
			return view;
		}
		
		private class ViewHolder{
			private TextView title;
		}
	}
}
