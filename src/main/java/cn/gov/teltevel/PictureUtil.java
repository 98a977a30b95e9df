/*
 * Builds the display options for news list pictures. One drawable stands for loading, an empty URL
 * and a failure. Images are cached in memory and on disc and decoded as RGB_565, two bytes per
 * pixel instead of four.
 */
package cn.gov.teltevel;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PictureUtil {

	/**
	 * 新闻列表图片的options; 列表可能先于Banner打开, 所以这里保证ImageLoader已初始化
	 */
	public static DisplayImageOptions getOptions(Context context) {
		// Only the first call initialises the loader; later calls keep its existing configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_test1)
				.showImageForEmptyUri(R.drawable.ic_test1)
				.showImageOnFail(R.drawable.ic_test1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
