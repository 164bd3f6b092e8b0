/*
 * Title bar that inflates a layout with left, center and right slots, holding image and text
 * views, under a root RelativeLayout. Each getter for those image and text views also makes that
 * view VISIBLE. Every text, icon and listener setter goes through those getters, so setting any of
 * them reveals the matching view, while untouched views keep the visibility the layout gives them.
 * The background color goes to the inner root instead of this view.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;

/**
 * 自定义的标题栏View,可以设置左右两侧的图标或者文本
 */
public class CustomTopTitleView extends LinearLayout {
    
	private ImageButton mImgBtnLeft;
	private TextView mTvLeft;
	private ImageView mImgCenter;
	private TextView mTvCenter;
	private ImageButton mImgBtnRight;
	private TextView mTvRight;
	private RelativeLayout mRlTitleViewRoot;
	private LinearLayout mLlTitleLeft;
	private LinearLayout mLlTitleCenter;
	private LinearLayout mLlTitleRight;

    public CustomTopTitleView(Context context) {
        super(context);
        initView(context);
    }

    public CustomTopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTopTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_top_title, this,
				true);
		mImgBtnLeft = (ImageButton) findViewById(R.id.view_title_btnLeft);
		mTvLeft = (TextView) findViewById(R.id.view_title_txtLeft);
		mImgCenter=(ImageView) findViewById(R.id.view_title_imgCenter);
		mTvCenter = (TextView) findViewById(R.id.view_title_txtCenter);
		mImgBtnRight = (ImageButton) findViewById(R.id.view_title_btnRight);
		mTvRight = (TextView) findViewById(R.id.view_title_txtRight);
        mRlTitleViewRoot = (RelativeLayout) findViewById(R.id.rl_title_view_root);
        mLlTitleLeft = (LinearLayout) findViewById(R.id.ll_title_view_left);
        mLlTitleCenter = (LinearLayout) findViewById(R.id.ll_title_view_center);
        mLlTitleRight = (LinearLayout) findViewById(R.id.ll_title_view_right);
    }
    
    @Override
    public void setBackgroundColor(int color) {
        getmRlTitleViewRoot().setBackgroundColor(color);
    }
    
    /**
     * 给左侧TextView文本的左边加图标
     * @param iconId
     */
    public void setTxtLeftIcon(int iconId) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to its minimum size; the top, right and bottom drawables are passed as null,
        // which replaces any set before.
        Drawable arrowLeft = getResources().getDrawable(iconId);
        arrowLeft.setBounds(0, 0, arrowLeft.getMinimumWidth(), arrowLeft.getMinimumHeight());
        getmTvLeft().setCompoundDrawables(arrowLeft, null, null, null);
    }
    
    public void setTxtRightIcon(int iconId) {
        Drawable arrowRight = getResources().getDrawable(iconId);
        arrowRight.setBounds(0, 0, arrowRight.getMinimumWidth(), arrowRight.getMinimumHeight());
        // Clears any right text so the right view shows only the icon, placed at its end.
        getmTvRight().setText("");
        getmTvRight().setCompoundDrawables(null, null, arrowRight, null);
    }
    
    public void setCenterTitle(String titleText) {
    	getmTvCenter().setText(titleText);
    }
    
    public void setLeftTitle(String leftText) {
    	getmTvLeft().setText(leftText);
    }

    public void setRightTitle(String rightText) {
    	getmTvRight().setText(rightText);
    }


	/**
	 * Setting a listener also makes the view visible through the getter.
	 */
	public void setLeftTxtListener(View.OnClickListener listener) {
		getmTvLeft().setOnClickListener(listener);
    }
    
    public void setCenterTxtListener(View.OnClickListener listener) {
    	getmTvCenter().setOnClickListener(listener);
    }

	public void setRightTxtListener(View.OnClickListener listener) {
		getmTvRight().setOnClickListener(listener);
    }
    
	/**
	 * Returns the view after forcing it visible, so even a read-only call shows it.
	 */
	public ImageButton getmImgBtnLeft() {
		mImgBtnLeft.setVisibility(View.VISIBLE);
		return mImgBtnLeft;
	}

	public TextView getmTvLeft() {
		mTvLeft.setVisibility(View.VISIBLE);
		return mTvLeft;
	}

	public ImageView getmImgCenter() {
		mImgCenter.setVisibility(View.VISIBLE);
		return mImgCenter;
	}

	public TextView getmTvCenter() {
		mTvCenter.setVisibility(View.VISIBLE);
		return mTvCenter;
	}

	public ImageButton getmImgBtnRight() {
		mImgBtnRight.setVisibility(View.VISIBLE);
		return mImgBtnRight;
	}

	public TextView getmTvRight() {
		mTvRight.setVisibility(View.VISIBLE);
		return mTvRight;
	}

    /**
     * The container getters, unlike the view getters above, leave visibility unchanged.
     */
    public RelativeLayout getmRlTitleViewRoot() {
        return mRlTitleViewRoot;
    }

    public LinearLayout getmLlTitleLeft() {
        return mLlTitleLeft;
    }

    public LinearLayout getmLlTitleCenter() {
        return mLlTitleCenter;
    }

    public LinearLayout getmLlTitleRight() {
        return mLlTitleRight;
    }
}
