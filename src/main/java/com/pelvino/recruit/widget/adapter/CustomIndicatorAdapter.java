/*
 * Shows banner entries in a looping RollPagerView, one full-size, center-cropped SimpleDraweeView
 * per entry, with images loaded through FrescoUtils. Tapping a page opens LookAdPageActivity with
 * that entry's content URL and the isPersonal flag. getRealCount reports at least one page, so the
 * pager still has a page to show when the list is empty.
 */
package com.pelvino.recruit.widget.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.pelvino.recruit.model.bean.BannerBean;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.uicommon.activity.LookAdPageActivity;

import java.util.List;

public class CustomIndicatorAdapter extends LoopPagerAdapter {

    private List<BannerBean.ListObjectBean> mList;
    private Activity mActivity;
    /**
     * Passed unchanged to LookAdPageActivity.start on every click.
     */
    private boolean isPersonal;

    public CustomIndicatorAdapter(Activity activity, RollPagerView viewPager, List<BannerBean.ListObjectBean> list, boolean isPersonal) {
        super(viewPager);
        mList = list;
        mActivity = activity;
        this.isPersonal = isPersonal;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        // With an empty list getRealCount still asks for position 0, so this guard avoids
        // mList.get(0) and leaves the page without an image.
        if (mList.size() > 0) {
            view.setController(FrescoUtils.getController(Uri.parse(mList.get(position).getImageUrl()), view));
        }
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // an empty list still shows one placeholder page
                if (position < mList.size() && !TextUtils.isEmpty(mList.get(position).getContentUrl())) {
                    LookAdPageActivity.start(mActivity, mList.get(position).getContentUrl(), isPersonal);
                }
            }
        });
        return view;
    }


    @Override
    protected int getRealCount() {
        // An empty list counts as one page and any other list as its own size, e.g. 0 entries
        // gives 1 and 3 entries gives 3.
        return mList.size() <= 0 ? 1 : mList.size();
    }
}
