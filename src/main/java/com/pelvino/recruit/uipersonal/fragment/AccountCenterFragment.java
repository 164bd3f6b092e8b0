/*
 * Shows the signed-in person's profile page and routes to the screens that edit it. initView finds
 * and labels the views; initData installs the image picker settings, registers with EventBus,
 * creates the presenter and asks it to load. The presenter reports through showPersonInfo, which
 * fills the header and caches the beans the click handler forwards to the editing screens. Tapping
 * the avatar leads through a storage permission check to the picker, then onActivityResult
 * previews the chosen file and hands it to the presenter to upload; a RefreshPersonalInfoEvent
 * reloads everything.
 */
package com.pelvino.recruit.uipersonal.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.BuildConfig;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseLazyFragment;
import com.pelvino.recruit.event.RefreshPersonalInfoEvent;
import com.pelvino.recruit.model.bean.PersonalInfoBean;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.presenter.impl.AccountCenterImpl;
import com.pelvino.recruit.support.ImageLibrary.ImageLoader;
import com.pelvino.recruit.support.ImageLibrary.ImgSelActivity;
import com.pelvino.recruit.support.ImageLibrary.ImgSelConfig;
import com.pelvino.recruit.support.ImageLibrary.common.Constant;
import com.pelvino.recruit.uicompany.activity.LookResumeActivity;
import com.pelvino.recruit.uipersonal.activity.EducationActivity;
import com.pelvino.recruit.uipersonal.activity.FeatureActivity;
import com.pelvino.recruit.uipersonal.activity.HobbyActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalInformationActivity;
import com.pelvino.recruit.uipersonal.activity.SetActivity;
import com.pelvino.recruit.uipersonal.activity.WorkActivity;
import com.pelvino.recruit.uipersonal.view.AccountCenterView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomItemBar;
import com.pelvino.recruit.widget.CustomTopTitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */

@SuppressWarnings("all")
public class AccountCenterFragment extends BaseLazyFragment implements AccountCenterView {

    /* 顶部的标题栏 */
    private CustomTopTitleView mTitle;

    /* 个人信息 */
    private CustomItemBar mBarInfo;

    /* 教育经历 */
    private CustomItemBar mBarEducation;

    /* 工作经验 */
    private CustomItemBar mBarWork;

    /* 兴趣特长 */
    private CustomItemBar mBarHobby;

    /* 个人特点 */
    private CustomItemBar mBarFeature;

    /* 头像 */
    private SimpleDraweeView mViewImage;

    /* 名字 */
    private TextView mTvName;

    /*电话号码*/
    private TextView mTvUserPhone;

    /*电话号码与名字之间的线*/
    private View mTvLine;

    /*查看我的简历*/
    private RelativeLayout mRlLookMyResume;

    /**
     * Created in initData; onActivityResult and the event handler call it, so they rely on
     * initData having run first.
     */
    private AccountCenterImpl mPresenter;

    @Override
    public int getContentViewId() {
        return R.layout.pv_fragment_account_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // showPersonInfo writes to the name, phone, line and avatar views, so they must be looked
        // up here before the presenter reports.
        mTitle = (CustomTopTitleView) findViewById(R.id.view_account_center_fragment_title);
        mTitle.setCenterTitle("个人中心");
        mTitle.setTxtRightIcon(R.mipmap.icon_shezhi_geren);
        mTitle.setRightTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SetActivity.class));
            }
        });

        mBarInfo = (CustomItemBar) findViewById(R.id.item_bar_account_center_info);
        mBarInfo.setLeftIconRes(R.drawable.pv_account_center_base_info);
        mBarInfo.setRightIconRes(R.mipmap.icon_zhankai_geren);
        mBarInfo.setCenterTxt("个人信息");

        mBarEducation = (CustomItemBar) findViewById(R.id.item_bar_account_center_education);
        mBarEducation.setLeftIconRes(R.drawable.pv_account_center_education);
        mBarEducation.setRightIconRes(R.mipmap.icon_zhankai_geren);
        mBarEducation.setCenterTxt("教育经历");

        mBarWork = (CustomItemBar) findViewById(R.id.item_bar_account_center_work);
        mBarWork.setLeftIconRes(R.drawable.pv_account_center_work);
        mBarWork.setRightIconRes(R.mipmap.icon_zhankai_geren);
        mBarWork.setCenterTxt("工作经验");


        mBarHobby = (CustomItemBar) findViewById(R.id.item_bar_account_center_hobby);
        mBarHobby.setLeftIconRes(R.drawable.pv_account_center_hobby);
        mBarHobby.setRightIconRes(R.mipmap.icon_zhankai_geren);
        mBarHobby.setCenterTxt("兴趣爱好");


        mBarFeature = (CustomItemBar) findViewById(R.id.item_bar_account_center_feature);
        mBarFeature.setLeftIconRes(R.drawable.pv_account_center_feature);
        mBarFeature.setRightIconRes(R.mipmap.icon_zhankai_geren);
        mBarFeature.setCenterTxt("我的特点");

        mViewImage = (SimpleDraweeView) findViewById(R.id.view_account_center_fragment_image);
        // One listener serves the avatar, the five bars and the resume row, and picks its action
        // by view id.
        mViewImage.setOnClickListener(onClickListener);

        mTvName = (TextView) findViewById(R.id.tv_account_center_name);

        mBarInfo.setOnClickListener(onClickListener);
        mBarEducation.setOnClickListener(onClickListener);
        mBarWork.setOnClickListener(onClickListener);
        mBarHobby.setOnClickListener(onClickListener);
        mBarFeature.setOnClickListener(onClickListener);

        mTvUserPhone = (TextView) findViewById(R.id.tv_user_phone);

        mTvLine = findViewById(R.id.tv_account_center_tel_line);

        mRlLookMyResume = (RelativeLayout) findViewById(R.id.rl_account_center_look_my_resume);

        mRlLookMyResume.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
        // Constant.config is static, so this replaces any picker settings installed earlier, and
        // whatever sets it later replaces these.
        Constant.config = imgSelConfig;
        // Paired with unregister in onDestroy; EventBus rejects a second registration of the same
        // object, so this must run only once per instance.
        EventBus.getDefault().register(this);
        mPresenter = new AccountCenterImpl(mActivity, this);
        mPresenter.initialized();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_account_center_fragment_image:
                    // From API 23 storage access must be granted at runtime; the request uses code
                    // 1, and onRequestPermissionsResult opens the picker once it is granted. Older
                    // versions grant it at install time, so the picker opens straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//M及以上版本需要申请权限
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            Intent intentImage = new Intent(mActivity, ImgSelActivity.class);
                            // Code 1 is also the permission request code, but results and
                            // permission answers arrive through separate callbacks, so they do not
                            // clash.
                            AccountCenterFragment.this.startActivityForResult(intentImage, 1);
                        }
                    } else {
                        Intent intentImage = new Intent(mActivity, ImgSelActivity.class);
                        AccountCenterFragment.this.startActivityForResult(intentImage, 1);
                    }
                    break;
                case R.id.item_bar_account_center_info:
                    //个人信息
                    Intent intent = new Intent(getContext(), PersonalInformationActivity.class);
                    // Extras are added only when the matching bean has been cached, so before the
                    // first load, or when the server sent none, the screen opens with no data.
                    if (personInfoBean != null) {
                        intent.putExtra("personal_info", personInfoBean);
                    }
                    startActivity(intent);
                    break;
                case R.id.item_bar_account_center_education:
                    //教育经历
                    Intent intent1 = new Intent(getContext(), EducationActivity.class);
                    if (educationBean != null) {
                        intent1.putExtra("education_info", educationBean);
                    }
                    startActivity(intent1);
                    break;
                case R.id.item_bar_account_center_work:
                    //工作经验
                    Intent intent2 = new Intent(getContext(), WorkActivity.class);
                    if (workBean != null) {
                        intent2.putExtra("work_info", workBean);
                    }
                    startActivity(intent2);
                    break;
                case R.id.item_bar_account_center_hobby:
                    //兴趣爱好
                    Intent intent3 = new Intent(getContext(), HobbyActivity.class);
                    // Hobby and feature go over as plain strings, and only when non-empty.
                    if (personInfoBean != null && !TextUtils.isEmpty(personInfoBean.getHobby())) {
                        intent3.putExtra("hobby_info", personInfoBean.getHobby());
                    }
                    startActivity(intent3);
                    break;
                case R.id.item_bar_account_center_feature:
                    //我的特点
                    Intent intent4 = new Intent(getContext(), FeatureActivity.class);
                    if (personInfoBean != null && !TextUtils.isEmpty(personInfoBean.getUserCharacteristic())) {
                        intent4.putExtra("feature_info", personInfoBean.getUserCharacteristic());
                    }
                    startActivity(intent4);
                    break;
                case R.id.rl_account_center_look_my_resume:
                    //查看我的简历
                    if (!TextUtils.isEmpty(resumeUrl)) {

                        // resumeUrl is a relative path joined onto the build's base URL;
                        // "r/5.html" becomes BASE_URL + "/front/r/5.html".
                        LookResumeActivity.start(mActivity, BuildConfig.BASE_URL + "/front/" + resumeUrl);
                    } else {
                        ToastUtils.showToastShort("您还没填写简历相关信息，暂时无法查看简历");
                    }
                    break;
            }
        }
    };


    /**
     * Filled by showPersonInfo and read by the click handler; a later load that lacks a part does
     * not clear the value cached earlier.
     */
    private PersonalInfoBean.EducationBean educationBean;
    private PersonalInfoBean.WorkBean workBean;
    private PersonalInfoBean.RecruitUserPersonInfoBean personInfoBean;
    private String resumeUrl;

    @Override
    public void showPersonInfo(PersonalInfoBean infoBean) {
        // Replaced on every load, even with null, which makes the resume row show its hint
        // instead.
        resumeUrl = infoBean.getResumeUrl();
        // Without person info only the login phone is shown, and the name and its separator line
        // are hidden.
        if (infoBean.getRecruitUserPersonInfo() != null) {
            mTvName.setVisibility(View.VISIBLE);
            mTvLine.setVisibility(View.VISIBLE);

            personInfoBean = infoBean.getRecruitUserPersonInfo();

            // The cell number shows first and is swapped for the login phone below when the name
            // is empty.
            mTvUserPhone.setText(infoBean.getRecruitUserPersonInfo().getCell());

            // The avatar changes only when a URL is present; rounding is applied after the image
            // is set, so it shows as a circle.
            if (!TextUtils.isEmpty(personInfoBean.getUserImg())) {
                FrescoUtils.showThumb(Uri.parse(personInfoBean.getUserImg()), mViewImage);
                mViewImage.getHierarchy().setRoundingParams(new RoundingParams().setRoundAsCircle(true));
            }
            if (TextUtils.isEmpty(personInfoBean.getUserName())) {
                mTvUserPhone.setText(DataStorageUtils.getLoginPhone());
                mTvName.setVisibility(View.GONE);
                mTvLine.setVisibility(View.GONE);
            } else {

                mTvName.setText(infoBean.getRecruitUserPersonInfo().getUserName());
            }

        } else {
            mTvUserPhone.setText(DataStorageUtils.getLoginPhone());
            mTvName.setVisibility(View.GONE);
            mTvLine.setVisibility(View.GONE);
        }

        // Only the first education and work entry are cached and passed on.
        if (infoBean.getEducations() != null && infoBean.getEducations().size() > 0) {
            educationBean = infoBean.getEducations().get(0);
        }
        if (infoBean.getWorks() != null && infoBean.getWorks().size() > 0) {
            workBean = infoBean.getWorks().get(0);
        }
    }

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, SimpleDraweeView iv) {
            iv.setController(FrescoUtils.getController(Uri.parse("file://" + path), iv));
        }
    };

    /**
     * Single selection with a camera option and no cropping, so one uncropped image comes back.
     */
    private ImgSelConfig imgSelConfig = new ImgSelConfig.Builder(loader)
            // 是否多选
            .multiSelect(false)
            // 标题栏背景色
            .titleBgColor(0xFF353535)
            .title("图片")
            // 是否显示相机按钮
            .needCamera(true)
            .needCrop(false)
            .titleColor(0xFFFFFFFF)
            .build();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The picker returns its paths under "result"; with single selection only the first
            // one is used.
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList == null || pathList.size() <= 0) {
                ToastUtils.showToastShort("未选择文件");
                return;
            }
            FrescoUtils.showThumb(Uri.parse("file://" + pathList.get(0)), mViewImage);
            mViewImage.getHierarchy().setRoundingParams(new RoundingParams().setRoundAsCircle(true));
            mPresenter.uploadAvatarFile(pathList.get(0).toString());
        }
    }

    /**
     * MAIN mode runs the reload on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPersonalInfoThread(RefreshPersonalInfoEvent event) {
        mPresenter.initialized();
    }

    /**
     * Static so any screen can ask for a reload without holding this fragment; only registered
     * instances receive it, and with none registered the post does nothing.
     */
    public static void startRefreshPersonalInfo() {
        EventBus.getDefault().post(new RefreshPersonalInfoEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here means an event posted while the fragment is stopped but not yet
        // destroyed still triggers a reload.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean mPermissionFlag = false;
        // Code 1 is the avatar permission request; if it is denied nothing opens and no message is
        // shown.
        if (requestCode == 1) {
            // 请求被取消时结果数组为空
            mPermissionFlag = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (mPermissionFlag) {

                Intent intentImage = new Intent(mActivity, ImgSelActivity.class);
                startActivityForResult(intentImage, 1);
            }

        }
    }

}
