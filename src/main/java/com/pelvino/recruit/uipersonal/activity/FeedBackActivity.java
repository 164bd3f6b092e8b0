/*
 * Feedback form: a text box and a commit button handled through NoDoubleClickListener. Non-empty
 * text is sent with the stored user id through RecruitService.submitFeedback. On success the
 * response is shown as a toast and the screen closes; on failure the response is shown and the
 * screen keeps its text for another try.
 */
package com.pelvino.recruit.uipersonal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.NoDoubleClickListener;

/*意见反馈*/
public class FeedBackActivity extends BaseFragmentActivity {
    private CustomTopTitleView mTitle;
    private EditText mEtFeedBackContent;
    private Button mBtnCommit;

    @Override
    public void initView() {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_feedback_title);
        mTitle.setCenterTitle("意见反馈");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mEtFeedBackContent = (EditText) findViewById(R.id.et_feedback_content);

        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(clickListener);
    }

    /**
     * Only btn_commit is handled; the listener's onNoDoubleClick receives the tap.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.btn_commit:
                    // TextUtils.isEmpty rejects only null and zero length, so feedback made only
                    // of whitespace is still sent.
                    if (!TextUtils.isEmpty(mEtFeedBackContent.getText().toString())) {
                        submitFeedback(mEtFeedBackContent.getText().toString());
                    } else {
                        ToastUtils.showToastShort("反馈内容不能为空");
                    }
                    break;
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.app_activity_feedback;
    }

    @Override
    public void initData() {

    }

    /**
     * 提交反馈信息
     */
    private void submitFeedback(String content) {
        // The user id is read from DataStorageUtils at submit time, not cached in the activity.
        RecruitService.submitFeedback(DataStorageUtils.getUserId(), content, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // The response string is shown as-is.
                ToastUtils.showToastShort(response);
                finish();
            }

            @Override
            public void onFailure(String response) {
                // There is no finish here, so the typed content stays for a retry.
                ToastUtils.showToastShort(response);
            }
        });
    }
}
