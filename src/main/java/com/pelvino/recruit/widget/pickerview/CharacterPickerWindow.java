/*
 * Builds its whole UI in code: a title bar with a confirm button, above a row of five NumberPicker
 * wheels that stay hidden until a setPicker call fills them. setPicker and setPickerRight store
 * the dependent lists and fill the first wheel of each side. link then refills every dependent
 * wheel from the current values to its left, both after selection from code and after the user
 * scrolls a wheel. The confirm button reads all five values, passes them to the listener and
 * closes the window.
 */
package com.pelvino.recruit.widget.pickerview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的联动滚轮选择窗口: 左边最多三列联动(省/市, 年/月/日), 右边可选两列联动(时/分).
 * 点击"确定"回调五列的下标, 未使用的列为0.
 */
public class CharacterPickerWindow extends PopupWindow {

    private TextView mTvTitle;
    // 0-2: 左边三列, 3-4: 右边两列
    private NumberPicker[] mPickers = new NumberPicker[5];
    /**
     * These lists feed the dependent wheels and are indexed by the values of the wheels to their
     * left; when a list is null, link leaves that wheel alone.
     */
    private List<List<Object>> mOptions2Items;
    private List<List<List<Object>>> mOptions3Items;
    private List<List<Object>> mRightOptions2Items;
    private OnOptionsSelectListener mListener;

    public CharacterPickerWindow(Activity activity) {
        super(activity);
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 标题栏: 居中标题, 右边确定按钮
        FrameLayout titleBar = new FrameLayout(activity);
        titleBar.setBackgroundColor(0xFFF2F2F2);
        mTvTitle = new TextView(activity);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(0xFF333333);
        mTvTitle.setTextSize(16);
        titleBar.addView(mTvTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * dp)));
        TextView btnSubmit = new TextView(activity);
        btnSubmit.setText("确定");
        btnSubmit.setTextColor(0xFFFF8A00);
        btnSubmit.setTextSize(16);
        btnSubmit.setGravity(Gravity.CENTER);
        btnSubmit.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        titleBar.addView(btnSubmit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * dp), Gravity.END));
        root.addView(titleBar);

        LinearLayout wheels = new LinearLayout(activity);
        for (int i = 0; i < mPickers.length; i++) {
            NumberPicker picker = new NumberPicker(activity);
            // The wheels are only scrolled, never typed into.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Wheels start hidden and setColumn makes a wheel visible, so unused wheels take no
            // room and keep value 0.
            picker.setVisibility(View.GONE);
            // Zero width with weight 1 splits the row evenly among the visible wheels.
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            final int column = i;
            // A user scroll on any wheel calls link for its column; only columns 0, 1 and 3 have
            // wheels that depend on them.
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    link(column);
                }
            });
            mPickers[i] = picker;
        }
        root.addView(wheels);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the button only closes the window.
                if (mListener != null) {
                    mListener.onOptionsSelect(mPickers[0].getValue(), mPickers[1].getValue(), mPickers[2].getValue(),
                            mPickers[3].getValue(), mPickers[4].getValue());
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable, focus and outside touches enabled, a touch outside the
        // window dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setPicker(List<Object> options1Items) {
        // The one- and two-list forms pass null for the missing levels, so those wheels are not
        // refilled.
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<Object> options1Items, List<List<Object>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /**
     * 第二列为 options2Items.get(第一列下标), 第三列为 options3Items.get(第一列下标).get(第二列下标)
     */
    public void setPicker(List<Object> options1Items, List<List<Object>> options2Items,
                          List<List<List<Object>>> options3Items) {
        // The lists are stored before the first wheel is filled, because link(0) reads them to
        // fill columns 1 and 2 from column 0's current value.
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        setColumn(mPickers[0], options1Items);
        link(0);
    }

    /**
     * 右边两列, 第二列为 options2Items.get(第一列下标)
     */
    public void setPickerRight(List<Object> options1Items, List<List<Object>> options2Items) {
        mRightOptions2Items = options2Items;
        setColumn(mPickers[3], options1Items);
        link(3);
    }

    /**
     * Column 0 is set first, so column 1 already holds the list for option1 when option2 is
     * applied; an option2 outside that list is clamped by NumberPicker.
     */
    public void setSelectOptions(int option1, int option2) {
        select(0, option1);
        select(1, option2);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2);
        select(2, option3);
    }

    public void setSelectRightOptions(int option1, int option2) {
        select(3, option1);
        select(4, option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * setValue does not call the change listener, so the linked columns are refreshed here.
     */
    private void select(int column, int index) {
        mPickers[column].setValue(index);
        link(column);
    }

    /**
     * 某列变化后刷新其右边联动的列, 联动列保留原下标(超出时取最后一项)
     */
    private void link(int column) {
        if (column == 0 && mOptions2Items != null) {
            // Example: moving column 0 to 2 loads options2Items.get(2) into column 1, and column 2
            // then reads options3Items.get(2) at column 1's resulting index.
            setColumn(mPickers[1], mOptions2Items.get(mPickers[0].getValue()));
        }
        // Column 2 depends on both wheels to its left, so a change in column 0 or 1 refills it,
        // always after column 1 has been refilled.
        if (column <= 1 && mOptions3Items != null) {
            setColumn(mPickers[2], mOptions3Items.get(mPickers[0].getValue()).get(mPickers[1].getValue()));
        }
        if (column == 3 && mRightOptions2Items != null) {
            setColumn(mPickers[4], mRightOptions2Items.get(mPickers[3].getValue()));
        }
    }

    private void setColumn(NumberPicker picker, List<Object> items) {
        int size = items == null ? 0 : items.size();
        // An empty list shows one blank row.
        String[] values = new String[Math.max(size, 1)];
        // values[0] is set before the loop so that the single row of an empty column shows blank;
        // with items it is overwritten.
        values[0] = "";
        for (int i = 0; i < size; i++) {
            values[i] = items.get(i).toString();
        }
        // The old values are cleared first, because the picker checks them against the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setVisibility(View.VISIBLE);
    }

    /**
     * The indexes are positions within each wheel's list, ordered from the leftmost wheel to the
     * rightmost.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, int option4, int option5);
    }
}
