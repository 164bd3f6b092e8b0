/*
 * Info row that inflates a layout with a title, a content TextView and a trailing image into this
 * LinearLayout. It then applies the label, placeholder and value XML attributes through the public
 * setters. The title keeps its layout text unless a non-empty label is given, while hint and
 * content are set whatever their value.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;

public class InfoView extends LinearLayout {
	/* 视图组件 */
	private TextView mTvTitle;
	private TextView mTvContent;
	private ImageView mIvNext;

	public InfoView(Context context) {
		super(context);
		initViews(context, null);
	}

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	/** 初始化组件 **/
	private void initViews(Context context, AttributeSet attrs) {
		// Attaches the layout to this view before the lookups that need it.
		LayoutInflater.from(context).inflate(R.layout.pv_view_info, this);
		mTvTitle = (TextView) findViewById(R.id.tv_info_title);
		mTvContent = (TextView) findViewById(R.id.tv_view_info_content);
		mIvNext = (ImageView) findViewById(R.id.mTvContent);
		parseAttrs(context, attrs);
	}

	/** 解析赋值 **/

	private void parseAttrs(Context context, AttributeSet attrs) {
		// Null when constructed in code, leaving the inflated defaults.
		if (attrs != null) {
			// 从attrs.xml中读取InfoView的自定义属性
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.InfoView);
			// 得到自定义View的设置方法提供的属性值
			String titleText = typedArray.getString(R.styleable.InfoView_label);
			setTitleText(titleText);

			String hintText = typedArray.getString(R.styleable.InfoView_placeholder);
			setHintText(hintText);

			String contentText = typedArray.getString(R.styleable.InfoView_value);
			setContentText(contentText);

			// 回收typedArray
			typedArray.recycle();
		}
	}

	/** 设置标题 **/
	public void setTitleText(String titleText) {
		// Null or empty titles are ignored, so a missing label attribute leaves the inflated title
		// unchanged.
		if (mTvTitle != null && titleText != null && titleText.length() > 0) {
			mTvTitle.setText(titleText);
		}
	}

	/** 设置提示信息 **/
	public void setHintText(String hintText) {
		// Always replaces the hint, even when content text is present; the TextView shows it only
		// while its text is empty.
		mTvContent.setHint(hintText);
	}

	/** 设置输入信息 **/
	public void setContentText(String contentText) {
		mTvContent.setText(contentText);
	}

	/** 获取输入信息 **/
	public String getContentText() {
		// Unlike the other row views, this has no null guard on the content view.
		return mTvContent.getText().toString();
	}

	public TextView getmTvTitle() {
		return mTvTitle;
	}

	public TextView getmTvContent() {
		return mTvContent;
	}

	public ImageView getmIvNext() {
		return mIvNext;
	}
}
