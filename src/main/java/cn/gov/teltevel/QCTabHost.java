/*
 * A TabHost that slides pages left or right when the current tab changes. The animations are
 * loaded in the constructor but only play after setOpenAnimation(true).
 */
package cn.gov.teltevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

public class QCTabHost extends TabHost {
	Context context;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private boolean isOpenAnimation;
	
	public int index = 0;

	public QCTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		/**
		 * 装载动画
		 */
		slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
		slideRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
		slideRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
		isOpenAnimation = false;
	}

	/**
	 * 设置是否打开切换动画
	 * 
	 * @param isOpenAnimation
	 */
	public void setOpenAnimation(boolean isOpenAnimation) {
		this.isOpenAnimation = isOpenAnimation;
	}

	/**
	 * 重写setCurrentTab方法，加入动画效果
	 */
	@Override
	public void setCurrentTab(int index) {
		// Animates only when enabled, when the target differs from the current tab, and when a
		// current view exists. Moving to a lower index slides the old page out to the right and
		// the new one in from the right; a higher index uses the left pair. The out animation
		// starts on the old page's container before super switches tabs, after which
		// getCurrentView returns the new page for the in animation.
		if (isOpenAnimation && getCurrentTab() != index && getCurrentView() != null) {
			if (getCurrentTab() > index) {
				// 切换到前面的页：当前页向右移出屏幕
				((View) getCurrentView().getParent()).startAnimation(slideRightOut);
				super.setCurrentTab(index);
				// 新页移入屏幕
				((View) getCurrentView().getParent()).startAnimation(slideRightIn);
			} else {
				((View) getCurrentView().getParent()).startAnimation(slideLeftOut);
				super.setCurrentTab(index);
				((View) getCurrentView().getParent()).startAnimation(slideLeftIn);
			}
		} else {
			super.setCurrentTab(index);
		}
	}

}
