/*
 * Edits one education entry: degree, school, major, admission time and graduation time. initData
 * prefills the fields from an optional EducationBean extra and creates the presenter, the shared
 * picker and an EditDialog, so the click handlers work only after it has run. Degree and dates are
 * chosen in bottom pickers, while school and major are typed into the EditDialog, which routes its
 * result back by action tag. Save validates the visible texts with isLegal and then submits
 * through EducationPresenterImpl. It takes the degree index and both dates from fields rather than
 * from the labels.
 */
package com.pelvino.recruit.uipersonal.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.constant.Constant;
import com.pelvino.recruit.model.bean.PersonalInfoBean;
import com.pelvino.recruit.presenter.impl.EducationPresenterImpl;
import com.pelvino.recruit.uipersonal.view.EducationView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.InfoView;
import com.pelvino.recruit.widget.dialog.EditDialog;
import com.pelvino.recruit.widget.pickerview.PickerDialogShowUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EducationActivity extends BaseFragmentActivity implements EducationView {
    private CustomTopTitleView mViewTitle;
    private InfoView mViewXueli;
    private InfoView mViewSchool;
    private Button mBtnSave;
    private InfoView mViewMajor;
    private InfoView mViewAdmission;
    private InfoView mViewGraduation;

    /**
     * One dialog serves both school and major; the tag passed to show tells onSure which field to
     * fill.
     */
    private EditDialog editDialog;
    private EducationPresenterImpl mPresenter;
    /**
     * Action tags matched in onSure; any other tag is ignored there.
     */
    private String TAG_SCHOOL = "school";
    private String TAG_MAJOR = "major";
    /**
     * Position in Constant.EDUCATION, set either by the picker or by parsing the stored degree, so
     * both must use the same order; it stays 0 until one of them sets it.
     */
    private int degreeType = 0;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");
    /**
     * The values actually submitted; they match the labels, except that a graduation label of 至今
     * is submitted as 1970.01.
     */
    private String admissionTime, graduationTime;
    /**
     * Empty when no existing entry, or one without an id, was passed in; it is sent as-is to
     * submitEducation.
     */
    private String eduId = "";

    @Override
    public void initView() {
        mViewTitle = (CustomTopTitleView) findViewById(R.id.view_education_title);
        mViewTitle.setCenterTitle("教育经历");
        mViewTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mViewTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mViewXueli = (InfoView) findViewById(R.id.view_education_xueli);
        mViewSchool = (InfoView) findViewById(R.id.view_education_school);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mViewMajor = (InfoView) findViewById(R.id.view_education_major);

        mBtnSave.setOnClickListener(onClickListener);
        mViewXueli.setOnClickListener(onClickListener);
        mViewSchool.setOnClickListener(onClickListener);
        mViewMajor.setOnClickListener(onClickListener);

        mViewAdmission = (InfoView) findViewById(R.id.view_education_admission_time);
        mViewAdmission.setOnClickListener(onClickListener);

        mViewGraduation = (InfoView) findViewById(R.id.view_education_graduation_time);
        mViewGraduation.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_education_xueli:
                    PickerDialogShowUtil.setPickerData("选择学历", Constant.EDUCATION, new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void onePickerSelected(int position, String optionItem) {
                            super.onePickerSelected(position, optionItem);
                            mViewXueli.setContentText(optionItem);
                            // The picker position is what save sends as degreeType.
                            degreeType = position;
                        }
                    });
                    PickerDialogShowUtil.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.view_education_school:
                    editDialog.show(TAG_SCHOOL,"学校",false);
                    break;
                case R.id.view_education_major:
                    editDialog.show(TAG_MAJOR,"专业",false);
                    break;

                case R.id.view_education_admission_time:
                    // Admission uses the plain time picker; graduation below uses
                    // setEndTimeSlotData, the only picker whose 至今 choice this code maps.
                    PickerDialogShowUtil.setTimeSlotData(new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void timeSelected(String time) {
                            super.timeSelected(time);
                            mViewAdmission.setContentText(time);
                            admissionTime = time;
                        }
                    });
                    PickerDialogShowUtil.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.view_education_graduation_time:
                    PickerDialogShowUtil.setEndTimeSlotData(new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void timeSelected(String time) {
                            super.timeSelected(time);
                            /*“至今”以1970.01提交*/
                            if (TextUtils.equals(time, "至今")) {
                                graduationTime = "1970.01";
                            } else {
                                graduationTime = time;
                            }
                            // The label keeps 至今, while graduationTime holds the form that gets
                            // submitted.
                            mViewGraduation.setContentText(time);
                        }
                    });
                    PickerDialogShowUtil.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.btn_save:
                    // Checks the labels only; the shown code always sets each date label together
                    // with its field, so a non-empty label means the field is set too.
                    if (isLegal(mViewXueli.getContentText().toString(), mViewSchool.getContentText().toString(),
                            mViewMajor.getContentText().toString(), mViewAdmission.getContentText().toString(),
                            mViewGraduation.getContentText().toString())) {
                        // School and major come from the labels; degree and dates come from the
                        // fields kept beside them.
                        mPresenter.submitEducation(mActivity, eduId, mViewSchool.getContentText().toString(), admissionTime,
                                graduationTime, degreeType, mViewMajor.getContentText().toString());
                    }
                    break;
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.pv_activity_education;
    }

    @Override
    public void initData() {
        // When the extra is absent, every field stays blank and eduId stays empty.
        PersonalInfoBean.EducationBean education = (PersonalInfoBean.EducationBean) getIntent().getSerializableExtra("education_info");
        if (education != null) {
            eduId = TextUtils.isEmpty(education.getEduId()) ? "" : education.getEduId();
            if (!TextUtils.isEmpty(education.getDegree())) {
                // The degree is stored as a numeric string; a non-numeric value makes parseInt
                // throw NumberFormatException.
                degreeType = Integer.parseInt(education.getDegree());
                mViewXueli.setContentText(Constant.EDUCATION.get(degreeType));
            }
            mViewSchool.setContentText(TextUtils.isEmpty(education.getSchoolName()) ? "" : education.getSchoolName());
            mViewMajor.setContentText(TextUtils.isEmpty(education.getMajor()) ? "" : education.getMajor());
            if (!TextUtils.isEmpty(education.getStartTime())) {
                // Times arrive as epoch milliseconds in a string and are shown as yyyy.MM in the
                // device's default time zone; the label and admissionTime get the same text.
                long startTime = Long.parseLong(education.getStartTime());
                mViewAdmission.setContentText(dateFormat.format(new Date(startTime)));
                admissionTime = dateFormat.format(new Date(startTime));
            }
            if (!TextUtils.isEmpty(education.getEndTime())) {
                long endTime = Long.parseLong(education.getEndTime());
                // An end time of zero or below is treated like the picker's 至今: the label shows 至今
                // and 1970.01 is submitted.
                if (endTime <= 0) {
                    mViewGraduation.setContentText("至今");
                    graduationTime = "1970.01";
                } else {
                    mViewGraduation.setContentText(dateFormat.format(new Date(endTime)));
                    graduationTime = dateFormat.format(new Date(endTime));
                }
            }
        }
        mPresenter = new EducationPresenterImpl(mContext, this);
        // Prepares the static picker that every picker click above uses.
        PickerDialogShowUtil.build(mActivity);
        editDialog = new EditDialog(mContext);
        // onCancel does nothing, so cancelling leaves the field unchanged.
        editDialog.setDialogClickListener(new EditDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure(String mActionTag, String content) {
                // Routes the typed text by tag; for example, a show called with TAG_SCHOOL fills
                // the school label.
                if (TextUtils.equals(mActionTag, TAG_SCHOOL)) {
                    mViewSchool.setContentText(content);
                }else if(TextUtils.equals(mActionTag, TAG_MAJOR)){
                    mViewMajor.setContentText(content);
                }
            }
        });
    }

    /**
     * Checks in form order and stops at the first empty value, so one tap shows at most one toast;
     * for example, a missing school hides a missing major.
     */
    private boolean isLegal(String degree, String schoolName, String major, String startTime, String endTime) {
        if (TextUtils.isEmpty(degree)) {
            ToastUtils.showToastShort("请先选择您的学历信息");
            return false;
        }
        if (TextUtils.isEmpty(schoolName)) {
            ToastUtils.showToastShort("请先填写您的学校名称");
            return false;
        }
        if (TextUtils.isEmpty(major)) {
            ToastUtils.showToastShort("请先填写您的专业信息");
            return false;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showToastShort("请先选择您的入学时间");
            return false;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.showToastShort("请先选择您的毕业时间");
            return false;
        }
        return true;
    }


}
