/*
 * Editable form row that inflates a layout with a title TextView and an EditText into this
 * LinearLayout. When it is built from XML, parseAttrs feeds the label, placeholder and value
 * attributes to the public setters, which callers can also use later. getContentText reads back
 * what the user typed.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;

public class NoLevelView extends LinearLayout {
	/* 视图组件 */
	private TextView mTvTitle;
	private EditText mEtContent;

	public NoLevelView(Context context) {
		super(context);
		initViews(context, null);
	}

	public NoLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	/** 初始化组件 **/
	private void initViews(Context context, AttributeSet attrs) {
		// Attaches the layout to this view; the lookups below depend on it.
		LayoutInflater.from(context)
				.inflate(R.layout.cv_view_no_level, this);
		mTvTitle = (TextView) findViewById(R.id.tv_view_no_level_title);
		mEtContent = (EditText) findViewById(R.id.et_view_no_level_content);
		parseAttrs(context, attrs);
	}

	/** 解析赋值 **/

	private void parseAttrs(Context context, AttributeSet attrs) {
		// Null when constructed in code, leaving the inflated defaults.
		if (attrs != null) {
			// 从attrs.xml中读取NoLevelView的自定义属性
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.NoLevelView);
			// 得到自定义View的设置方法提供的属性值
			String titleText = typedArray.getString(R.styleable.NoLevelView_label);
			setTitleText(titleText);

			String hintText = typedArray.getString(R.styleable.NoLevelView_placeholder);
			// Order does not matter here, because setHintText sets the hint whatever the field
			// holds.
			setHintText(hintText);

			String contentText = typedArray.getString(R.styleable.NoLevelView_value);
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
		// Always sets the hint; the EditText shows it only while the field is empty.
		mEtContent.setHint(hintText);
	}

	/** 设置输入信息 **/
	public void setContentText(String contentText) {
		// Replaces whatever the user typed.
		mEtContent.setText(contentText);
	}

	/** 获取输入信息 **/
	public String getContentText() {
		// Guards against a missing EditText by returning an empty string.
		return mEtContent == null ? "" : mEtContent.getText().toString();
	}
}
