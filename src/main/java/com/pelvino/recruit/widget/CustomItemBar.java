/*
 * Item bar that inflates a layout with a left icon, center text and right icon into this
 * RelativeLayout and fills them through setters. The single-property setters return this, so calls
 * chain, e.g. bar.setLeftIconRes(a).setCenterTxt("x"). XML attributes reach only the
 * RelativeLayout superclass, because initView receives no AttributeSet.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;

/**
 * 自定义item显示的bar
 */

public class CustomItemBar extends RelativeLayout {
    
    private ImageView mIvLeft;
    private TextView mTvContent;
    private ImageView mIvRight;
    
    public CustomItemBar(Context context) {
        super(context);
        initView(context);
    }

    public CustomItemBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomItemBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    /** 绑定布局 **/
    private void initView(Context context) {
        // Attaches the inflated views to this bar; the three lookups below depend on it.
        LayoutInflater.from(context).inflate(R.layout.view_item_bar, this, true);
        mIvLeft = (ImageView) findViewById(R.id.iv_item_left);
        mTvContent = (TextView) findViewById(R.id.tv_item_content);
        mIvRight = (ImageView) findViewById(R.id.iv_item_right);
    }
    
    public void setItemAttribute(int leftIconRes, String txtContent, int rightIconRes) {
        // Icons are applied as view backgrounds, so a resource id of 0 removes the icon.
        mIvLeft.setBackgroundResource(leftIconRes);
        mTvContent.setText(txtContent);
        mIvRight.setBackgroundResource(rightIconRes);
    }
    
    public CustomItemBar setLeftIconRes(int leftIconRes) {
        mIvLeft.setBackgroundResource(leftIconRes);
        return this;
    }
    
    public CustomItemBar setCenterTxt(String txtContent) {
        mTvContent.setText(txtContent);
        return this;
    }
    
    public CustomItemBar setRightIconRes(int rightIconRes) {
        mIvRight.setBackgroundResource(rightIconRes);
        return this;
    }
}
