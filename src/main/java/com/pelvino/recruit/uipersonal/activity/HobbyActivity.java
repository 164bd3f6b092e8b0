/*
 * Editor for the user's hobby text, prefilled from the hobby_info extra, with a length label
 * updated after each edit and a save button that submits through HobbyPresenterImpl. Save sends
 * only non-empty text of at most 140 characters and otherwise shows a toast saying why, while the
 * label counts against 1024.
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
import com.pelvino.recruit.presenter.impl.HobbyPresenterImpl;
import com.pelvino.recruit.uipersonal.view.HobbyView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

/**
 * Implements HobbyView so that HobbyPresenterImpl, built with this, can call back.
 */
public class HobbyActivity extends BaseFragmentActivity implements HobbyView {
    private CustomTopTitleView mViewTitle;
    private EditText mEtHobby;
    private TextView mTvHobbyLength;
    private Button mBtnSave;
    private HobbyPresenterImpl mPresenter;


    @Override
    public void initView() {
        mViewTitle = (CustomTopTitleView) findViewById(R.id.view_hoby_title);
        mViewTitle.setCenterTitle("兴趣爱好");
        mViewTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        // The close listener is set on the whole title view, not on its left icon through
        // setLeftTxtListener, so any tap that reaches the title view finishes the activity.
        mViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mEtHobby = (EditText) findViewById(R.id.ev_hobby);
        mTvHobbyLength = (TextView) findViewById(R.id.tv_hobby_length);
        mEtHobby.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the length, a backslash and 1024; for example, 0 characters read 0\1024.
                mTvHobbyLength.setText(editable.length() + "\\" + 1024);
            }
        });
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_save:
                    // Only non-empty text of at most 140 characters is submitted.
                    if (!TextUtils.isEmpty(mEtHobby.getText().toString()) && mEtHobby.getText().toString().length() <= 140) {
                        mPresenter.submitHobby(mActivity, mEtHobby.getText().toString());
                    } else {
                        // Text longer than 140 characters, for example 141, gets the length
                        // message; an empty box gets the fill-in prompt.
                        if (mEtHobby.getText().toString().length() > 140) {
                            ToastUtils.showToastShort("您填写的信息超过了指定长度");
                        } else {
                            ToastUtils.showToastShort("请先填写您的兴趣爱好信息");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.pv_activity_hobby;
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("hobby_info"))) {
            mEtHobby.setText(getIntent().getStringExtra("hobby_info"));
            // Puts the cursor after the prefilled text so that typing continues at its end.
            mEtHobby.setSelection(mEtHobby.getText().length());
        }
        // Save calls mPresenter, so taps work only after this line has run.
        mPresenter = new HobbyPresenterImpl(mContext, this);
    }
}
