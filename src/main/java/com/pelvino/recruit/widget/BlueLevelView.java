/*
 * Compound row that inflates a layout with a title TextView, a Fresco SimpleDraweeView preview and
 * a content TextView into this LinearLayout. When it is built from XML, parseAttrs reads the
 * label, placeholder and value attributes and passes them to the public setters in that order, so
 * XML and later code take the same paths. The content hint is only changed while the content text
 * is empty.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;

public class BlueLevelView extends LinearLayout {
	/* 视图组件 */
	private TextView mTvTitle;
	private SimpleDraweeView mImagePreview;
	private TextView mTvContent;

	public BlueLevelView(Context context) {
		super(context);
		initViews(context, null);
	}

	public BlueLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	/** 初始化组件 **/
	private void initViews(Context context, AttributeSet attrs) {
		// Inflating with this as root attaches the layout's views to this view, so the
		// findViewById lookups below must come after it.
		LayoutInflater.from(context)
				.inflate(R.layout.cv_view_blue_level, this);
		mTvTitle = (TextView) findViewById(R.id.tv_view_blue_level_title);
		mImagePreview = (SimpleDraweeView) findViewById(R.id.iv_file_preview);
		mTvContent = (TextView) findViewById(R.id.tv_view_blue_level_content);
		parseAttrs(context, attrs);
	}

	/** 解析赋值 **/

	private void parseAttrs(Context context, AttributeSet attrs) {
		// Construction in code passes null attrs, leaving the views as the layout defines them.
		if (attrs != null) {
			// 从attrs.xml中读取BlueLevelView的自定义属性
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.BlueLevelView);
			// 得到自定义View的设置方法提供的属性值
			String titleText = typedArray.getString(R.styleable.BlueLevelView_label);
			setTitleText(titleText);

			String hintText = typedArray.getString(R.styleable.BlueLevelView_placeholder);
			// Runs before setContentText so the hint is set while the content is still as
			// inflated; in the other order, any non-empty value attribute would make the hint be
			// skipped.
			setHintText(hintText);

			String contentText = typedArray.getString(R.styleable.BlueLevelView_value);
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
		// For example, after setContentText("A") this call has no effect until the text is cleared
		// again.
		if (TextUtils.isEmpty(mTvContent.getText())) {
			mTvContent.setHint(hintText);
		}
	}

	/** 设置输入信息 **/
	public void setContentText(String contentText) {
		mTvContent.setText(contentText);
	}

	/** 获取输入信息 **/
	public String getContentText() {
		// Guards against a missing content view by returning an empty string.
		return mTvContent == null ? "" : mTvContent.getText().toString();
	}

	/** 设置输入信息Click监听器 **/
	public void setContentClickListener(View.OnClickListener onClickListener) {
		mTvContent.setOnClickListener(onClickListener);
	}

	public SimpleDraweeView getmImagePreview() {
		return mImagePreview;
	}

	public TextView getmTvContent() {
		return mTvContent;
	}

}
