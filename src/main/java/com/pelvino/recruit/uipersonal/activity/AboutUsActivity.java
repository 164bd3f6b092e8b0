/*
 * Builds the About screen: a title bar whose left icon closes it, a contact row that opens the
 * phone dialer, an app version label, and a feedback row that opens FeedBackActivity. Both
 * tappable rows share one NoDoubleClickListener, which dispatches on the view id, and initData has
 * nothing to load.
 */
package com.pelvino.recruit.uipersonal.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.utils.PackagesUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.NoDoubleClickListener;

public class AboutUsActivity extends BaseFragmentActivity {

    private CustomTopTitleView mTitle;
    private RelativeLayout mRlContractUs;
    private TextView mTvPhoneNum;
    private TextView mTvAppVersion;
    private RelativeLayout mRlFeedback;

    /**
     * Shared by the contact and feedback rows; onNoDoubleClick switches on the tapped view's id,
     * and any other id does nothing.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.rl_about_us_phone:
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; the number is read from the label at the moment of the tap.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTvPhoneNum.getText().toString()));
                    mContext.startActivity(dialIntent);
                    break;
                case R.id.rl_about_feedback:
                    startActivity(new Intent(mActivity, FeedBackActivity.class));
                    break;
            }
        }
    };

    @Override
    public void initView() {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_about_us_title);
        mTitle.setCenterTitle("关于");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlContractUs = (RelativeLayout) findViewById(R.id.rl_about_us_phone);
        mRlContractUs.setOnClickListener(clickListener);

        // No code here sets this label's text, so whatever it shows is the number that gets
        // dialed.
        mTvPhoneNum = (TextView) findViewById(R.id.tv_about_us_phone_number);

        mTvAppVersion = (TextView) findViewById(R.id.tv_about_us_app_version);
        // Shows the app name, then a V, then the version name from PackagesUtils.
        mTvAppVersion.setText(mResource.getString(R.string.app_name) + "V" + PackagesUtils.getAppVersionName());

        mRlFeedback = (RelativeLayout) findViewById(R.id.rl_about_feedback);
        mRlFeedback.setOnClickListener(clickListener);
    }

    @Override
    public int getContentView() {
        return R.layout.pv_activity_about_us;
    }

    @Override
    public void initData() {

    }
}
