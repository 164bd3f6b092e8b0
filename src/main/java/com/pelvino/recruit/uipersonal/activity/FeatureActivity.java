/*
 * Editor for the user's feature text. initData prefills it from the feature_info extra and creates
 * FeaturePresenterImpl, a watcher keeps a length label current, and save submits through the
 * presenter. Save submits only non-empty text of at most 140 characters and otherwise shows a
 * toast, while the label displays the length against 1024.
 */
package com.pelvino.recruit.uipersonal.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.presenter.impl.FeaturePresenterImpl;
import com.pelvino.recruit.uipersonal.view.FeatureView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

/**
 * Implements FeatureView so that the presenter, built with this, can call back.
 */
public class FeatureActivity extends BaseFragmentActivity implements FeatureView {
    private CustomTopTitleView mViewTitle;
    private EditText mEtFeature;
    private TextView mTvFeatureLength;
    private Button mBtnSave;
    private FeaturePresenterImpl mPresenter;

    @Override
    public void initView() {
        mViewTitle = (CustomTopTitleView) findViewById(R.id.view_feature_title);
        mViewTitle.setCenterTitle("我的特点");
        mViewTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mViewTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEtFeature = (EditText) findViewById(R.id.et_feature_content);
        mTvFeatureLength = (TextView) findViewById(R.id.tv_feature_length);
        mEtFeature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the length, a backslash and 1024; for example, 12 characters read 12\1024.
                mTvFeatureLength.setText(editable.length() + "\\" + 1024);
            }
        });
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
             switch (view.getId()){
                 case R.id.btn_save:
                     // Only non-empty text of at most 140 characters is submitted.
                     if (!TextUtils.isEmpty(mEtFeature.getText().toString()) && mEtFeature.getText().toString().length() <= 140){
                         mPresenter.submitFeatureInfo(mActivity, mEtFeature.getText().toString());
                     }else {
                         // Reached when the text is empty or longer than 140: 141 characters gets
                         // the length message, and an empty box gets the fill-in prompt.
                         if (mEtFeature.getText().toString().length() > 140){
                             ToastUtils.showToastShort("您填写的信息超过了指定长度");
                         }else {
                             ToastUtils.showToastShort("请先填写您的兴趣爱好信息");
                         }
                     }
                     break;
             }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.pv_activity_feature;
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("feature_info"))) {
            mEtFeature.setText(getIntent().getStringExtra("feature_info"));
            // Moving the cursor to the end lets the user keep typing after the prefilled text.
            mEtFeature.setSelection(mEtFeature.getText().length());
        }
        // Save uses mPresenter, so it depends on this line having run.
        mPresenter = new FeaturePresenterImpl(mContext, this);
    }
}
