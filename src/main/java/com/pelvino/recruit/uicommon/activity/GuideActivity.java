/*
 * First-run guide shown before login. If the stored first-run flag is already cleared it jumps
 * straight to LoginActivity; otherwise it fills the auto-slide pager with two full-screen images
 * and a final page whose button clears the flag and opens login.
 */
package com.pelvino.recruit.uicommon.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.widget.CustomAutoSildeViewPager;

import java.util.ArrayList;

public class GuideActivity extends BaseFragmentActivity {
    private CustomAutoSildeViewPager vGuidePager;

    @Override
    public void initView() {
        vGuidePager = (CustomAutoSildeViewPager) findViewById(R.id.vGuidePager);
    }

    @Override
    public int getContentView() {
        return R.layout.app_activity_guide;
    }

    @Override
    public void initData() {
        // After the first run the guide is skipped and the login screen opens directly.
        if (!DataStorageUtils.isUserFirst()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            finish();
            return;
        }
        ArrayList<View> itemViews = new ArrayList<>();
        
        itemViews.add(createImageViewItem(R.mipmap.app_guide_1));
        itemViews.add(createImageViewItem(R.mipmap.app_guide_2));
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        View item3 = mInflater.inflate(R.layout.view_guide_enter_recruit, null, false);
        item3.findViewById(R.id.btEnterRecruit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared only by this button, so leaving the guide any other way
                // shows it again on the next launch.
                DataStorageUtils.saveUserIsFirst(false);
                startActivity(new Intent(mActivity, LoginActivity.class));
                finish();
            }
        });
        itemViews.add(item3);

        // Dots are shown centered at the bottom with a bottom margin of 20 passed to
        // setDotsMargins.
        vGuidePager.setItemViews(itemViews);
        vGuidePager.setDotsVisibility(View.VISIBLE);
        vGuidePager.setDotsGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        vGuidePager.setDotsMargins(0,0,0,20);
    }

    /**
     * Builds one guide page: a full-size ImageView that center-crops the given drawable resource.
     */
    private ImageView createImageViewItem(int imgId) {
        ImageView item = new ImageView(mActivity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.setImageResource(imgId);
        item.setLayoutParams(lp);
        return item;
    }
}
