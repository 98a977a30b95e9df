/*
 * News carousel that inflates its layout, sets up the global image loader and fetches recommended
 * news over HTTP in an AsyncTask; on success it builds one ImageView per item, at most five, and
 * hands them to a ViewPager. A single-thread scheduler advances currentItem every five seconds,
 * and a Handler applies it to the pager on the thread that built the view. Page changes update the
 * caption and the highlighted dot, and tapping a page or calling getNewsDetails opens a detail
 * screen. The scheduler stops only when onStop is called.
 */
package cn.gov.teltevel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class Banner extends FrameLayout {
	Context context;

	private ViewPager adViewPager;
	private List<ImageView> imageViews;
	
	private View dot0;
	private View dot1;
	private View dot2;
	private View dot3;
	private View dot4;
	/**
	 * Five indicator dots in layout order, where index i marks page i; their count caps how many
	 * items are shown.
	 */
	private List<View> dots;
	//小点的元素
	private List<View> dotList;
	private TextView txt_info;
	/**
	 * Items from the last successful fetch, assigned on the worker thread and trimmed by
	 * addDynamicView before the adapter reads them.
	 */
	private List<News> adList;
	private ScheduledExecutorService scheduledExecutorService;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";
	
	private Gson gson = new Gson(); 

	// 当前轮播页
	private volatile int currentItem = 0;

	/**
	 * Created without a Looper, so it binds to the constructing thread's looper and setCurrentItem
	 * runs there rather than on the scheduler thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);
		};
	};

	
	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.banner, this, true);
		
		// 初始化图片加载器
		initImageLoader();
		
		// Relies on initImageLoader having just configured the singleton. The options below show
		// one drawable while loading, for an empty URI and on failure, and decode as RGB_565,
		// which uses two bytes per pixel instead of four for ARGB_8888.
		mImageLoader = ImageLoader.getInstance();
		// 初始化异步加载图片的options
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_test1)
				.showImageForEmptyUri(R.drawable.ic_test1)
				.showImageOnFail(R.drawable.ic_test1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();// 创建配置过得DisplayImageOption对象
		
		
		imageViews = new ArrayList<ImageView>();

		// 点
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		dot0 = findViewById(R.id.v_dot0);
		dot1 = findViewById(R.id.v_dot1);
		dot2 = findViewById(R.id.v_dot2);
		dot3 = findViewById(R.id.v_dot3);
		dot4 = findViewById(R.id.v_dot4);
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);

		txt_info = (TextView) findViewById(R.id.txt_info);

		adViewPager = (ViewPager) findViewById(R.id.vp);
		
		//获取最新动态
	    new AsyncTask<Void, Void, Integer>() {
			
			@Override
			protected Integer doInBackground(Void... params) {
				String result;
				int totals = 0;
				try {
					// Posts an empty body; the reply's Sum field gives the item count, and rows
					// holds the items as a JSON array.
					result = HttpUtil.getInstance().getHttpPost("http://203.0.113.25:28082/exchange/newsrecommend?role=3", "");
					System.out.println(result);
					JSONObject obj = new JSONObject(result);
					totals = obj.getInt("Sum");
					
					if(totals > 0){
						// The anonymous TypeToken subclass keeps the List<News> element type that
						// erasure would lose, so Gson builds News objects.
						adList = gson.fromJson(obj.getString("rows"), new TypeToken<List<News>>(){}.getType());
						return 1;
					}
				}catch(SocketTimeoutException e){
					// Timeouts, refused connections, bad JSON and any other exception all yield 0,
					// so onPostExecute builds nothing.
					return 0;
					
				} catch (HttpHostConnectException e) {
					return 0;
					
				}catch (JSONException e) {
					return 0;
					
				}catch(Exception e) {
					return 0;
					
				}
				
				return 0;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				// Runs on the UI thread, where views may be built. addDynamicView must come before
				// setAdapter, because getCount reads the trimmed adList and instantiateItem
				// indexes imageViews.
				if(result == 1 && adList != null) {
					addDynamicView();
					
					adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
			        
			        adViewPager.setOnPageChangeListener(new MyPageChangeListener());
					
				}
			}
		}.execute();
	    
	    //启动自动滑动
	    startAd();
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public Banner(Context context) {
		this(context, null);
		this.context = context;
	}
	
	/**
	 * Configures the process-wide ImageLoader with a 12 MB LRU memory cache (12*1024*1024 =
	 * 12,582,912 bytes), an unlimited disc cache under IMAGE_CACHE_PATH in the app's own cache
	 * directory, and thread priority 3. LIFO queueing loads the newest requests first.
	 */
	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(),
				IMAGE_CACHE_PATH);// 获取到缓存的目录地址
		
		// 创建配置ImageLoader
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				// 内存缓存最大12M
				.memoryCacheSize(12 * 1024 * 1024)
				.discCacheSize(32 * 1024 * 1024)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir)).threadPriority(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		
		ImageLoader.getInstance().init(config);
	}
	
    
	/**
	 * Pages are the prebuilt ImageViews. The adapter is attached only after addDynamicView, so
	 * adList and imageViews have the same size whenever getCount and instantiateItem read them.
	 */
	private class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		/**
		 * Detaching matters: instantiateItem later re-adds the same ImageView, and a view that
		 * still has a parent cannot be added again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			//container 最外层的ViewPager
			ImageView iv = imageViews.get(position);
			container.addView(iv);
			final News news = adList.get(position);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("title", news.TITLES);
		    		intent.putExtra("url", "http://203.0.113.25:28084/newsDetails.jsp?typeid="+news.NEWSTYPEID+"&newsid="+news.NEWS_ID);
		    		intent.setClass(context, WebViewActivity.class);
		    		context.startActivity(intent);
				}
			});
			
			return iv;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * 
	 * ViewPager的监听器
	 * 
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		
		private int oldPosition=0;
		
        /**
         * This method will be invoked when a new page becomes selected. 
         * position: Position index of the new selected page.
         */
        public void onPageSelected(int position) {
        	// Keeps auto-scroll in step with manual swipes, so the next tick advances from the
        	// page the user chose.
        	currentItem = position;
        	News news = adList.get(position);
        	String title = news.TITLES;
        	// Long captions are cut: a 25-character title shows its first 20 characters followed
        	// by "...", 23 characters in all.
        	if(title.length() > 20){
        		title = title.substring(0, 20)+ "...";
        	}
        	txt_info.setText(title);
            // The old dot is cleared before the new one is lit, so when position equals
            // oldPosition the second call wins and the dot stays focused.
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);            
            oldPosition = position;
        }

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        	
        }
    }

	/**
	 * 执行轮播图切换任务
	 * 
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {

			synchronized (adViewPager) {
				// 图片尚未加载时跳过
				if (imageViews.size() > 0) {
					// Wraps around: with 3 images and currentItem 2, (2 + 1) % 3 gives 0, and the
					// size guard keeps the modulo from dividing by zero.
					currentItem = (currentItem + 1)%imageViews.size();
					handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
				}
			}
		}

	}

	/**
	 * Builds one ImageView per item and reveals its dot. adList keeps at most five entries,
	 * since only five dots exist.
	 */
	private void addDynamicView() {
		if (adList.size() > dots.size()) {
			// subList returns a view backed by the fetched list; for example, 8 items become the
			// first 5.
			adList = adList.subList(0, dots.size());
		}
		//动态添加图片和下面指示的圆点
		//初始化图片资源
		for(int i=0;i<adList.size();i++){
			ImageView imageView = new ImageView(context);
			
			// 下载图片  
			mImageLoader.displayImage("http://www.portal.example" + adList.get(i).SMALLIMGURL, imageView, options);
			// 设置图片拉伸或裁剪充满View
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
			
			// Only the first adList.size() dots are made visible, and the rest keep their layout
			// visibility.
			dots.get(i).setVisibility(View.VISIBLE);
			dotList.add(dots.get(i));
		}
	}
	
	/**
	 * 开始轮播
	 * 
	 * 
	 */
	private void startAd() {

		// 每五秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after 1 second and then one every 5 seconds; ticks before the fetch
		// finishes find imageViews empty and do nothing.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);

	}

	/**
	 * 当Activity不可见的时候停止切换
	 * 
	 */
	public void onStop() {
		// 取消轮播任务
		scheduledExecutorService.shutdown();
	}
	
	/**
     * 获取业务信息详细信息
     */
    public void getNewsDetails(final String id, final String did) {
    	// Queries the detail endpoint with id as NEWSTYPEID and did as NEWS_ID. The reply's total
    	// must be positive, and rows is parsed as a List<NewsDetails>.
    	new AsyncTask<Void, Void, Integer>() {
    		private List<NewsDetails> list;
    			
			@Override
			protected Integer doInBackground(Void... params) {
				String result;
				int totals = 0;
				try {
					result = HttpUtil.getInstance().getHttpPost("http://203.0.113.25:28082/exchange/detail?NEWSTYPEID="+id+"&NEWS_ID="+did, "");
					System.out.println(result);
					JSONObject obj = new JSONObject(result);
					totals = obj.getInt("total");
					
					if(totals > 0){
						list = gson.fromJson(obj.getString("rows"), new TypeToken<List<NewsDetails>>(){}.getType());
						return 1;
					}
				}catch(SocketTimeoutException e){
					return 0;
					
				} catch (HttpHostConnectException e) {
					return 0;
					
				}catch (JSONException e) {
					return 0;
					
				}catch(Exception e) {
					return 0;
					
				}
				
				return 0;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				if(result == 1 && list != null) {
					//跳转页面
					Intent intent = new Intent();
					// WebViewActivity is the default target. A non-empty list switches it to
					// NewsDetailsActivity with the first row's title and contents; otherwise a
					// placeholder title and an empty url are sent.
					intent.setClass(context, WebViewActivity.class);
					if(list.size() > 0) {
						//加载成功
						NewsDetails news = list.get(0);
						intent.putExtra("title", news.TITLES);
						intent.setClass(context, NewsDetailsActivity.class);
						intent.putExtra("title", news.TITLES);
						intent.putExtra("details", news.CONTENTS);
					} else {
						//加载失败
						intent.putExtra("title", "未找到页面");
			    		intent.putExtra("url", "");
					}
					
					context.startActivity(intent);
				}
			}
		}.execute();
    }

}
