/*
 * A single-line text field whose keyboard action is Search. Either that action or a hardware Enter
 * key calls the listener set through setOnSearchClickListener, and that listener may be null.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 搜索输入框: 软键盘"搜索"键或回车键触发 OnSearchClickListener
 */
public class CustomSearchEditText extends EditText {

    private OnSearchClickListener mListener;

    public CustomSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single-line mode keeps Enter from inserting a newline and lets the keyboard show the
        // search action.
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for keyboard action presses, so only a real key event can count as
                // Enter.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
                    // Returning false leaves any other action to the default handling.
                    return false;
                }
                // The Enter key arrives as down and up; only the up starts one search.
                if (mListener != null && (!enter || event.getAction() == KeyEvent.ACTION_UP)) {
                    mListener.onSearchClick(v);
                }
                // Returning true consumes both the Enter down and up events, even with no listener
                // set.
                return true;
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.mListener = listener;
    }

    public interface OnSearchClickListener {
        void onSearchClick(View v);
    }
}
