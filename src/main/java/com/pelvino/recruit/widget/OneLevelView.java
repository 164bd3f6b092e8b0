/*
 * Read-only row with a title and a content TextView, filled in code or through the label,
 * placeholder and value XML attributes. parseAttrs applies those attributes through the public
 * setters after inflation. Unlike the editable row, the content here is a plain TextView that can
 * take a click listener, so taps on the value can be handled and a result written back with
 * setContentText.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;

public class OneLevelView extends LinearLayout {
	/* 视图组件 */
	private TextView mTvTitle;
	private TextView mTvContent;

	public OneLevelView(Context context) {
		super(context);
		initViews(context, null);
	}

	public OneLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	/** 初始化组件 **/
	private void initViews(Context context, AttributeSet attrs) {
		// Attaches the layout to this view before the lookups that need it.
		LayoutInflater.from(context).inflate(R.layout.cv_view_one_level, this);
		mTvTitle = (TextView) findViewById(R.id.tv_one_level_title);
		mTvContent = (TextView) findViewById(R.id.tv_one_level_content);
		parseAttrs(context, attrs);
	}

	/** 解析赋值 **/

	private void parseAttrs(Context context, AttributeSet attrs) {
		// Null when constructed in code, leaving the inflated defaults.
		if (attrs != null) {
			// 从attrs.xml中读取OneLevelView的自定义属性
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.OneLevelView);
			// 得到自定义View的设置方法提供的属性值
			String titleText = typedArray.getString(R.styleable.OneLevelView_label);
			setTitleText(titleText);

			String hintText = typedArray.getString(R.styleable.OneLevelView_placeholder);
			setHintText(hintText);

			String contentText = typedArray.getString(R.styleable.OneLevelView_value);
			setContentText(contentText);

			// 回收typedArray
			typedArray.recycle();
		}
	}

	/** 设置标题 **/
	public void setTitleText(String titleText) {
		mTvTitle.setText(titleText);
	}

	/** 设置提示信息 **/
	public void setHintText(String hintText) {
		// Always sets the hint; the TextView shows it only while its text is empty.
		mTvContent.setHint(hintText);
	}

	/** 设置输入信息 **/
	public void setContentText(String contentText) {
		mTvContent.setText(contentText);
	}

	/** 获取输入信息 **/
	public String getContentText() {
		// Returns an empty string instead of failing when the content view is absent.
		return mTvContent == null ? "" : mTvContent.getText().toString();
	}

	/** 设置输入信息Click监听器 **/
	public void setContentClickListener(View.OnClickListener onClickListener) {
		// The listener is set on the content view only, so taps on the title are not handled by
		// it.
		mTvContent.setOnClickListener(onClickListener);
	}
}
