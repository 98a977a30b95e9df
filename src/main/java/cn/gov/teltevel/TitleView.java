/*
 * Builds a reusable title bar by inflating R.layout.title_view into itself and keeping references
 * to its left container, right container and centre title text. The left and right setters each
 * create a new ImageView or white TextView, add it to the matching container, and put the click
 * listener on the whole container. Every call adds another child, so calling a setter twice stacks
 * two children, and the later listener replaces the earlier one. The setTitle overloads only
 * change the centre text.
 */
package cn.gov.teltevel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleView extends FrameLayout {
	/**
	 * Set in every constructor and used by the setters to build child views; it must be non-null
	 * before any setter runs.
	 */
	Context context;
	private RelativeLayout title_laytou_left, title_laytou_right;
	private TextView mTitle;

	/**
	 * 只显示返回图片
	 * 
	 * @param id
	 * @param backAct
	 */
	public void setTitleLeftImg(int id, View.OnClickListener backAct) {
		ImageView ib = new ImageView(this.context);
		ib.setBackgroundResource(id);
		title_laytou_left.addView(ib);
		// The listener goes on the container rather than on the image, so a tap anywhere in the
		// left area triggers it.
		title_laytou_left.setOnClickListener(backAct);
	}

	/**
	 * 设置返回文字
	 * 
	 * @param title
	 * @param backAct
	 */
	public void setTitleLeftText(String title, View.OnClickListener backAct) {
		TextView ib = new TextView(this.context);
		ib.setText(title);
		ib.setTextColor(Color.WHITE);
		title_laytou_left.addView(ib);
		title_laytou_left.setOnClickListener(backAct);
	}

	/**
	 * 设置左边文字（带左边距）
	 * 
	 * @param title
	 * @param backAct
	 */
	public void setTitleLeftClose(String title, View.OnClickListener backAct) {
		TextView ib = new TextView(this.context);
		ib.setText(title);
		ib.setTextColor(Color.WHITE);
		LayoutParams pa = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins in layout params are in pixels, so 120 gives a different visual offset on
		// screens of different density.
		pa.leftMargin = 120;
		ib.setLayoutParams(pa);
		title_laytou_left.addView(ib);
		title_laytou_left.setOnClickListener(backAct);
	}

	/**
	 * 设置右边按钮
	 * 
	 * @param id
	 * @param rightAct
	 */
	public void setTitleRightImg(int id, View.OnClickListener rightAct) {
		ImageView ib = new ImageView(this.context);
		ib.setBackgroundResource(id);
		title_laytou_right.addView(ib);
		title_laytou_right.setOnClickListener(rightAct);
	}

	/**
	 * 设置右边文字
	 * 
	 * @param title
	 * @param backAct
	 */
	public void setTitleRightText(String title, View.OnClickListener backAct) {
		TextView ib = new TextView(this.context);
		ib.setText(title);
		ib.setTextColor(Color.WHITE);

		title_laytou_right.addView(ib);
		title_laytou_right.setOnClickListener(backAct);
	}

	public TitleView(Context context) {
		// Delegates down to the three-argument constructor, so inflation and view lookup run
		// exactly once whichever constructor is used.
		this(context, null);
		this.context = context;
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the layout's children are added directly under this FrameLayout,
		// which is what lets the findViewById calls below find them.
		inflater.inflate(R.layout.title_view, this, true);
		title_laytou_left = (RelativeLayout) findViewById(R.id.title_laytou_left);
		title_laytou_right = (RelativeLayout) findViewById(R.id.title_laytou_right);
		mTitle = (TextView) findViewById(R.id.title_text);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Visibility is forced to VISIBLE on every call, so a hidden title in the layout shows
		// once any title is set.
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(title);
	}

	/**
	 * 设置标题
	 * 
	 * @param resId
	 */
	public void setTitle(int resId) {
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(resId);
	}

}
