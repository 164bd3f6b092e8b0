/*
 * Lets a company edit its introduction and submit it through CompanyIntroduceImpl: one required
 * publicity image, one optional poster image and three text sections. Each image goes through the
 * same cycle. A storage permission check comes first, then a single-image pick in ImgSelActivity
 * that returns to onActivityResult, then a local preview with the upload label selected. A tap on
 * the label asks the presenter to upload, and the uploadFile or uploadFileFailure callback stores
 * the remote URL and clears the selection. initData prefills the screen from an existing publicity
 * record when one is passed in, and the commit handler submits only after isLegal accepts the
 * stored publicity URL and the text lengths.
 */
package com.pelvino.recruit.uicompany.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.constant.Constant;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.presenter.impl.CompanyIntroduceImpl;
import com.pelvino.recruit.support.ImageLibrary.ImageLoader;
import com.pelvino.recruit.support.ImageLibrary.ImgSelActivity;
import com.pelvino.recruit.support.ImageLibrary.ImgSelConfig;
import com.pelvino.recruit.uicompany.view.CompanyIntroduceView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

import java.util.List;

public class CompanyIntroduceActivity extends BaseFragmentActivity implements CompanyIntroduceView {
    /**
     * Picker request codes keep publicity (REQUEST_CODE_1) and poster (REQUEST_CODE_2) results
     * apart in onActivityResult; the permission requests use the plain numbers 1 and 2 for the
     * same split.
     */
    private static final int REQUEST_CODE_1 = 0x00;
    private static final int REQUEST_CODE_2 = 0x01;
    private CustomTopTitleView mViewTitle;
    private SimpleDraweeView mViewPreach;
    private TextView mTvUploadPreach;
    private TextView mTvPreachPrompt;
    private SimpleDraweeView mViewPoster;
    private TextView mTvUploadPoster;
    private TextView mTvPosterPrompt;
    private EditText mEtIntroduce1;
    private EditText mEtIntroduce2;
    private EditText mEtIntroduce3;
    private TextView mTvIntroduceLength1;
    private TextView mTvIntroduceLength2;
    private TextView mTvIntroduceLength3;
    private Button mBtnCommit;
    private CompanyIntroduceImpl mPresenter;
    /**
     * Local paths of the last picked files, which are what gets uploaded; preachUrl and posterUrl
     * hold the remote addresses the presenter returns, and those are what gets submitted.
     */
    private String preachPath;
    private String posterPath;
    /**
     * Starts empty rather than null so the poster counts as absent until an upload succeeds; the
     * remove action sets it back to empty.
     */
    private String posterUrl = "";   // 海报图url
    private String preachUrl;
    private SearchCompanyInfoBean.RecruitEnterprisePublicityInfoBean infoBean;

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, SimpleDraweeView imageView) {
            imageView.setController(FrescoUtils.getController(Uri.parse("file://" + path), imageView));
        }
    };
    /**
     * Single selection and no crop, so the picker hands back one path; camera capture is offered
     * alongside the gallery.
     */
    private ImgSelConfig imgSelConfig = new ImgSelConfig.Builder(loader)
            .multiSelect(false)
            .title("图片")
            .titleColor(0xffffffff)
            .needCrop(false)
            .needCamera(true)
            .titleBgColor(0xff353535)
            .build();
    /**
     * Shared by both previews, both upload labels and the commit button, and dispatched on the
     * tapped view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_company_preach_preview:  // 点击查看预览
                    // Tapping the publicity preview always opens the picker again; on Android 6.0
                    // and later without storage permission it asks first, and
                    // onRequestPermissionsResult opens the picker after a grant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                    }
                    ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_1);
                    break;
                case R.id.tv_view_blue_level_content:  // 上传宣传图片
                    // The label's selected state means a picked file is waiting to be uploaded;
                    // onActivityResult sets it and both presenter callbacks clear it, so a tap
                    // while unselected picks again instead.
                    if (mTvUploadPreach.isSelected()) {  // 开始上传
                        mPresenter.uploadFile(preachPath, Constant.FileType.COMPANY_PREACH.type);
                        // This text stays until the presenter reports back, and either callback
                        // replaces it.
                        mTvUploadPreach.setText("正在上传...");
                    } else {    // 重新上传
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int checkPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                return;
                            }
                        }
                        ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_1);
                    }
                    break;
                case R.id.iv_company_poster_preview:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            return;
                        }
                    }
                    ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_2);
                    break;
                case R.id.tv_company_poster_upload: // 上传海报
                    if (mTvUploadPoster.isSelected()) {
                        mPresenter.uploadFile(posterPath, Constant.FileType.COMPANY_POSTER.type);
                        mTvUploadPoster.setText("正在上传...");
                    } else {
                        // After a successful poster upload, uploadFile sets the label to this
                        // remove text, so a tap on an unselected label with that text clears the
                        // uploaded poster instead of picking; any other text, the initial one or
                        // the failure one, opens the picker.
                        if (TextUtils.equals("移除", mTvUploadPoster.getText().toString())) {
                            // Emptying posterUrl makes commit send no poster; posterPath stays as
                            // it was and is read only by the next upload.
                            posterUrl = "";
                            mTvUploadPoster.setText("上传文件...");
                            mViewPoster.setVisibility(View.GONE);
                            mTvPosterPrompt.setVisibility(View.VISIBLE);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int checkPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                    return;
                                }
                            }
                            ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_2);
                        }
                    }
                    break;
                case R.id.btn_company_introduce_commit:
                    // The publicity image and intro texts are validated first, with or without
                    // a poster.
                    if (TextUtils.isEmpty(posterUrl)) {
                        // isLegal checks preachUrl, so a publicity image that was picked but not
                        // yet uploaded fails validation here.
                        if (isLegal(preachPath, mEtIntroduce1.getText().toString(), mEtIntroduce2.getText().toString(), mEtIntroduce3.getText().toString())) {
                            posterUrl = "";
                            // The first argument is always 0 at this call; posterUrl is sent empty
                            // when no poster was uploaded or it was removed.
                            mPresenter.submitCompanyIntroduce(0, preachUrl, posterUrl, mEtIntroduce1.getText().toString(), mEtIntroduce2.getText().toString(), mEtIntroduce3.getText().toString());
                        }
                    } else if (isLegal(preachPath, mEtIntroduce1.getText().toString(), mEtIntroduce2.getText().toString(), mEtIntroduce3.getText().toString())) {
                        mPresenter.submitCompanyIntroduce(0, preachUrl, posterUrl, mEtIntroduce1.getText().toString(), mEtIntroduce2.getText().toString(), mEtIntroduce3.getText().toString());
                    }
                    break;
            }
        }
    };
    /**
     * Each watcher rewrites its counter as the length, a backslash and 1024, so 12 characters show
     * as 12\1024; 1024 is the same limit isLegal enforces. setText also fires the watchers, so
     * text prefilled in initData gets a count too.
     */
    private TextWatcher mTextWatch1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mTvIntroduceLength1.setText(s.length() + "\\1024");
        }
    };
    private TextWatcher mTextWatch2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mTvIntroduceLength2.setText(s.length() + "\\1024");
        }
    };
    private TextWatcher mTextWatch3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mTvIntroduceLength3.setText(s.length() + "\\1024");
        }
    };

    @Override
    public void initView() {
        // title
        mViewTitle = (CustomTopTitleView) findViewById(R.id.view_company_introduce_title);
        mViewTitle.setCenterTitle("企业介绍");
        mViewTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mViewTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 宣传图片
        mViewPreach = (SimpleDraweeView) findViewById(R.id.iv_company_preach_preview);
        mTvUploadPreach = (TextView) findViewById(R.id.tv_view_blue_level_content);
        mTvPreachPrompt = (TextView) findViewById(R.id.tv_company_preach_prompt);

        // 海报图片
        mViewPoster = (SimpleDraweeView) findViewById(R.id.iv_company_poster_preview);
        mTvUploadPoster = (TextView) findViewById(R.id.tv_company_poster_upload);
        mTvPosterPrompt = (TextView) findViewById(R.id.tv_company_poster_prompt);


        // 企业简介
        mEtIntroduce1 = (EditText) findViewById(R.id.et_company_introduce_1);
        mEtIntroduce1.addTextChangedListener(mTextWatch1);
        mEtIntroduce2 = (EditText) findViewById(R.id.et_company_introduce_2);
        mEtIntroduce2.addTextChangedListener(mTextWatch2);
        mEtIntroduce3 = (EditText) findViewById(R.id.et_company_introduce_3);
        mEtIntroduce3.addTextChangedListener(mTextWatch3);

        mTvIntroduceLength1 = (TextView) findViewById(R.id.et_company_introduce_length_1);
        mTvIntroduceLength2 = (TextView) findViewById(R.id.et_company_introduce_length_2);
        mTvIntroduceLength3 = (TextView) findViewById(R.id.et_company_introduce_length_3);

        // 提交按钮
        mBtnCommit = (Button) findViewById(R.id.btn_company_introduce_commit);
        mTvUploadPreach.setOnClickListener(clickListener);
        mTvUploadPoster.setOnClickListener(clickListener);
        mViewPreach.setOnClickListener(clickListener);
        mViewPoster.setOnClickListener(clickListener);
        mBtnCommit.setOnClickListener(clickListener);
    }

    @Override
    public int getContentView() {
        return R.layout.cv_activity_company_introduce;
    }

    @Override
    public void initData() {
        // Present only when editing an existing introduction; without it the screen starts blank,
        // and a publicity image must be uploaded before commit can pass. The views filled below
        // must already be bound by initView.
        infoBean = (SearchCompanyInfoBean.RecruitEnterprisePublicityInfoBean) getIntent().getSerializableExtra("company_introduce_data");
        if (infoBean != null) {
            mViewPreach.setController(FrescoUtils.getController(Uri.parse(infoBean.getTitleImgUrl()), mViewPreach));
            // Seeding preachUrl with the existing remote address lets commit pass without a new
            // publicity upload; no poster is restored, so posterUrl stays empty until a new one is
            // uploaded.
            preachUrl = infoBean.getTitleImgUrl();
            mViewPreach.setVisibility(View.VISIBLE);
            mTvPreachPrompt.setVisibility(View.GONE);
            // The label is set without being selected, so the next tap on it opens the picker
            // rather than uploading.
            mTvUploadPreach.setText("重新上传");
            //  再次编辑
            mEtIntroduce1.setText(infoBean.getIntroductionHeader());
            mEtIntroduce2.setText(infoBean.getIntroductionBody());
            mEtIntroduce3.setText(infoBean.getFooterBody());

        }

        mPresenter = new CompanyIntroduceImpl(mActivity, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_1) {
            if (resultCode == RESULT_OK) {
                // The picker returns paths in the "result" extra, and with single selection only
                // the first entry is used. An empty or missing list leaves the earlier pick and
                // labels as they were and shows a toast; a result other than RESULT_OK does
                // nothing.
                List<String> pathList = data.getStringArrayListExtra("result");
                if (pathList != null && pathList.size() > 0) {
                    preachPath = pathList.get(0).toString();
                    String url = "file://" + preachPath.trim();
                    FrescoUtils.showThumb(Uri.parse(url), mViewPreach);
                    mViewPreach.setVisibility(View.VISIBLE);
                    mTvPreachPrompt.setVisibility(View.GONE);
                    mTvUploadPreach.setText("开始上传");
                    // Visibility was set to VISIBLE just above, so this selects the label and arms
                    // the next tap to upload preachPath.
                    mTvUploadPreach.setSelected(mViewPreach.getVisibility() == View.VISIBLE);
                } else {
                    ToastUtils.showToastShort("未选择文件");
                }

            }
        } else if (requestCode == REQUEST_CODE_2) {   // 海报上传
            if (resultCode == RESULT_OK) {
                List<String> pathList = data.getStringArrayListExtra("result");
                if (pathList != null && pathList.size() > 0) {
                    // The new local file only replaces posterPath; any earlier posterUrl stays in
                    // place until this pick is uploaded or removed.
                    posterPath = pathList.get(0).toString();
                    mTvPosterPrompt.setVisibility(View.GONE);
                    FrescoUtils.showThumb(Uri.parse("file://" + pathList.get(0)), mViewPoster);
                    mViewPoster.setVisibility(View.VISIBLE);
                    mTvUploadPoster.setText("开始上传");
                    mTvUploadPoster.setSelected(mViewPoster.getVisibility() == View.VISIBLE);
                } else {
                    ToastUtils.showToastShort("未选择文件");
                }
            }
        }
    }

    /**
     * Presenter callback on success: the type decides which image the returned URL belongs to.
     * Clearing the selection makes the next label tap pick a new image for the publicity label, or
     * remove the image for the poster label through its text.
     */
    @Override
    public void uploadFile(String url, int type) {
        if (type == Constant.FileType.COMPANY_PREACH.type) {  // 企业宣传
            preachUrl = url;
            mTvUploadPreach.setText("重新上传");
            mTvUploadPreach.setSelected(false);
        } else if (type == Constant.FileType.COMPANY_POSTER.type) {  // 海报
            posterUrl = url;
            mTvUploadPoster.setText("移除");
            mTvUploadPoster.setSelected(false);
        }
    }

    /**
     * On failure the stored URL is left untouched, so an earlier upload or a prefilled publicity
     * URL still counts at commit; the failure text differs from the remove text, so the next
     * poster tap picks again.
     */
    @Override
    public void uploadFileFailure(String errmessage, int type) {
        if (type == Constant.FileType.COMPANY_PREACH.type) { // 企业宣传
            mTvUploadPreach.setText("上传失败");
            mTvUploadPreach.setSelected(false);
        } else if (type == Constant.FileType.COMPANY_POSTER.type) {  // 海报
            mTvUploadPoster.setText("上传失败");
            mTvUploadPoster.setSelected(false);
        }
    }


    /**
     * Checks run in a fixed order and only the first problem is toasted. The order is: publicity
     * URL set, first section non-empty, then each section at most 1024 characters; sections two
     * and three may be empty. A 1025-character first section, for example, gets the section-1
     * length message, and true comes back only when every check passes.
     */
    private boolean isLegal(String url, String introduce1, String introduce2, String introduce3) {
        boolean flag = false;
        if (TextUtils.isEmpty(preachUrl)) {
            ToastUtils.showToastShort("请先上传企业宣传图片");
        } else if (TextUtils.isEmpty(introduce1)) {
            ToastUtils.showToastShort("请先填写企业简介信息");
        } else if (introduce1.length() > 1024) {
            ToastUtils.showToastShort("企业简介信息1超过指定长度");
        } else if (introduce2.length() > 1024) {
            ToastUtils.showToastShort("企业简介信息2超过指定长度");
        } else if (introduce3.length() > 1024) {
            ToastUtils.showToastShort("企业简介信息3超过指定长度");
        } else {
            return true;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) { // 宣传图片
            // Reads grantResults[0] because each request asks for a single permission; an
            // interrupted request gives an empty array. On denial nothing happens and the user
            // must tap again.
            boolean grantResult = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (grantResult) {
                ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_1);
            }
        } else if (requestCode == 2) { // 海报
            boolean grantResult = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (grantResult) {
                ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_2);
            }
        }
    }
}
