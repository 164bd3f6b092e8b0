/*
 * Lets a job seeker view and edit a personal profile. initData fills the InfoView rows from a
 * serialized PersonalInfoBean.RecruitUserPersonInfoBean extra and starts an area-data load through
 * the presenter. Each row's click opens either EditDialog for free text or a PickerDialogShowUtil
 * picker. The picker and dialog callbacks write display text into the row and keep picked list
 * indexes and area codes in fields. On save, isLegal checks the displayed texts, then
 * presenter.submitPersonInfo sends those texts together with the stored indexes and codes.
 * showAreaInfo keeps the area data in memory and as JSON in SharedPreferences, so the home picker
 * can still open from the cache while a fresh load is pending.
 */
package com.pelvino.recruit.uipersonal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.constant.Constant;
import com.pelvino.recruit.model.bean.AreaBean;
import com.pelvino.recruit.model.bean.PersonalInfoBean;
import com.pelvino.recruit.presenter.impl.PersonalInfoPresenterImpl;
import com.pelvino.recruit.uipersonal.view.PersonalInfoView;
import com.pelvino.recruit.utils.FormatUtils;
import com.pelvino.recruit.utils.SharedPreferencesUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.InfoView;
import com.pelvino.recruit.widget.dialog.EditDialog;
import com.pelvino.recruit.widget.pickerview.PickerDialogShowUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements PersonalInfoView so the presenter, which is built with this activity as its view, can
 * deliver area data back through showAreaInfo.
 */
public class PersonalInformationActivity extends BaseFragmentActivity implements PersonalInfoView {
    private InfoView mViewName, mViewGender, mViewBirthday, mViewTel, mViewHome, mViewPay,  mViewWork, mViewIntention;
    private CustomTopTitleView mViewTitle;
    private Button mBtnSave;
    private PersonalInfoPresenterImpl presenter;
    private LinearLayout mLlJobStatus, mLlJobType;
    private TextView mTvJobStatus, mPostType;
    private PickerDialogShowUtil dialogShowUtil;
    private EditDialog mEditDialog;
    private AreaBean mAreaBean;
    /**
     * The TAG_ values label each EditDialog session so onSure knows which row to update. The
     * province and city name and code fields hold the current area choice, and save submits them
     * rather than parsing the home row's text.
     */
    private String mProviceCode,mCityCode,mProviceName,mCityName, TAG_NAME = "name", TAG_PHONE = "phone",
            TAG_WORK_TIME = "work_time" , TAG_WORK_INTENTION = "work_intention";
    /**
     * Numeric codes that are submitted on save. They come from the bean in initData or from a
     * picker position, and stay 0 until one of those sets them.
     */
    private int jobType, jobStatus, salaryScale, sexType = 0;
    /**
     * Used to render the bean's birthday. The birthday picker builds the same yyyy-MM-dd shape by
     * hand, so the birthday row always holds this format before it is submitted.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SharedPreferencesUtils mPreferencesUtils;

    /**
     * Binds every row and sends each click to the shared onClickListener, which dispatches on the
     * view id. The title's left text closes the activity.
     */
    @Override
    public void initView() {
        this.mViewTitle = findViewById(R.id.view_personal_information_title);
        this.mViewTitle.setCenterTitle("个人信息");
        this.mViewTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        this.mViewTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.mViewName = findViewById(R.id.view_personal_information_name);
        this.mViewGender = findViewById(R.id.view_personal_information_gender);
        this.mViewBirthday = findViewById(R.id.view_personal_information_birthday);
        this.mViewTel = findViewById(R.id.view_personal_information_tel);
        this.mViewHome = findViewById(R.id.view_personal_information_home);
        this.mLlJobStatus = findViewById(R.id.ll_personal_information_job_status);
        this.mTvJobStatus = findViewById(R.id.tv_personal_info_job_status);
        this.mViewPay = findViewById(R.id.view_personal_information_pay);
        this.mViewWork = findViewById(R.id.view_personal_information_work);
        this.mPostType = findViewById(R.id.tv_personal_info_job_type);
        this.mLlJobType = findViewById(R.id.ll_personal_information_job_type);
        this.mViewIntention = findViewById(R.id.view_personal_job_intention);

        mViewHome.setOnClickListener(onClickListener);
        mLlJobType.setOnClickListener(onClickListener);

        this.mBtnSave = findViewById(R.id.btn_save);
        this.mBtnSave.setOnClickListener(onClickListener);

        mLlJobStatus.setOnClickListener(onClickListener);
        mViewName.setOnClickListener(onClickListener);
        mViewGender.setOnClickListener(onClickListener);
        mViewBirthday.setOnClickListener(onClickListener);
        mViewTel.setOnClickListener(onClickListener);
        mViewHome.setOnClickListener(onClickListener);
        mViewPay.setOnClickListener(onClickListener);
        mViewWork.setOnClickListener(onClickListener);
        // The job type text view and its enclosing layout share one switch case, so tapping either
        // opens the same job type picker.
        mPostType.setOnClickListener(onClickListener);
        mViewIntention.setOnClickListener(onClickListener);
    }

    @Override
    public int getContentView() {
        return R.layout.pv_activity_personal_information;

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the extra is absent, every row stays empty and only the dialogs, the picker helper
        // and the area load are set up below.
        PersonalInfoBean.RecruitUserPersonInfoBean personInfoBean =
                (PersonalInfoBean.RecruitUserPersonInfoBean) intent.getSerializableExtra("personal_info");
        if (personInfoBean != null) {
            mViewName.setContentText(TextUtils.isEmpty(personInfoBean.getUserName()) ? "" :
                    personInfoBean.getUserName());

            if (!TextUtils.isEmpty(personInfoBean.getGender())) {
                // The gender is stored as numeric text. The parsed number is used as the index
                // into Constant.SEX and is also sent as sexType. Non-numeric text throws
                // NumberFormatException and stops initData at this point.
                int sex = Integer.parseInt(personInfoBean.getGender());
                mViewGender.setContentText(Constant.SEX.get(sex));
                sexType = sex;
            }

            if (!TextUtils.isEmpty(personInfoBean.getBirthdayDate())){
                // The birthday is epoch milliseconds held as text. It is converted to yyyy-MM-dd
                // in the device's default time zone, the same shape the birthday picker produces.
                long birthday = Long.parseLong(personInfoBean.getBirthdayDate());
                mViewBirthday.setContentText(dateFormat.format(new Date(birthday)));
            }

            mViewTel.setContentText(TextUtils.isEmpty(personInfoBean.getCell()) ? "" : personInfoBean.getCell());

            // The home row shows "province.city" only when both names are present. The codes are
            // copied at the same time, so saving without reopening the picker still sends a
            // complete area.
            if (!TextUtils.isEmpty(personInfoBean.getProvinceName()) &&
                !TextUtils.isEmpty(personInfoBean.getCityName())) {
                mViewHome.setContentText(personInfoBean.getProvinceName() + "." + personInfoBean.getCityName());
                mCityName = personInfoBean.getCityName();
                mProviceName = personInfoBean.getProvinceName();
                mProviceCode = personInfoBean.getProvinceCode();
                mCityCode = personInfoBean.getCityCode();
            }

            if (!TextUtils.isEmpty(personInfoBean.getJobType())) {
                // The job type, salary and job status codes are parsed the same way as gender.
                // Each value is both the lookup index for its Constant list and the code that is
                // submitted.
                jobType = Integer.parseInt(personInfoBean.getJobType());
                mPostType.setText(Constant.POST_TYPE.get(jobType));
            }

            if (!TextUtils.isEmpty(personInfoBean.getSalaryRequirement())) {
                salaryScale = Integer.parseInt(personInfoBean.getSalaryRequirement());
                mPostType.setText(TextUtils.isEmpty(personInfoBean.getJobType()) ? "" : Constant.POST_TYPE.get(jobType));
                mViewPay.setContentText(Constant.SALARY_SCALE.get(salaryScale));
            }

            if (!TextUtils.isEmpty(personInfoBean.getJobStatus())) {
                jobStatus = Integer.parseInt(personInfoBean.getJobStatus());
                mTvJobStatus.setText(Constant.JOB_STATUS.get(jobStatus));
            }

            // Working years are stored as plain number text. The 年 suffix is added for display
            // here and in onSure, then removed again before submit and before the edit dialog is
            // reopened.
            mViewWork.setContentText(TextUtils.isEmpty(personInfoBean.getWorkingLife()) ? "" : personInfoBean.getWorkingLife() + "年");
            mViewIntention.setContentText(TextUtils.isEmpty(personInfoBean.getJobSearchIntention()) ? "" : personInfoBean.getJobSearchIntention());
        }

        // The static picker helper is set up with this activity here. The click handler later
        // fills it with data and shows it through static calls.
        PickerDialogShowUtil.build(mActivity);
        mEditDialog = new EditDialog(mContext);
        mEditDialog.setDialogClickListener(new EditDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure(String tag, String content) {
                // Routes the confirmed text by the session tag. Name, phone and work years write
                // straight into the row's inner TextView, with 年 appended to work years. Intention
                // goes through setContentText. Any other tag, and cancel, change nothing.
                if (TextUtils.equals(tag, TAG_NAME)) {
                    mViewName.getmTvContent().setText(content);
                } else if (TextUtils.equals(tag, TAG_PHONE)) {
                    mViewTel.getmTvContent().setText(content);
                } else if (TextUtils.equals(tag, TAG_WORK_TIME)) {
                    mViewWork.getmTvContent().setText(content + "年");
                } else if (TextUtils.equals(tag, TAG_WORK_INTENTION)) {
                    mViewIntention.setContentText(content);
                }
            }
        });

        // The preferences helper must exist before getAreaInfo is called, because showAreaInfo
        // writes to it whenever the presenter replies.
        mPreferencesUtils = new SharedPreferencesUtils();
        //预先加载地市区数据
        presenter = new PersonalInfoPresenterImpl(this, this);
        presenter.getAreaInfo();

    }

    //获取城市
    @Override
    public void showAreaInfo(AreaBean areaBean) {
        mAreaBean = areaBean;
        Gson gson = new Gson();
        Type objectType =new TypeToken<AreaBean>(){}.getType();
        String areaBeanJson = gson.toJson(areaBean ,objectType);
        mPreferencesUtils.saveString("AreaInfoJson", areaBeanJson);
    }

    /**
     * 判断当前的输入是否合法
     */
    private boolean isLegal(String name, String sex, String birthday, String phone, String workCity, String jobType,
                            String jobStatus, String salary, String workTime, String intention) {

        // Checks run in form order and stop at the first problem, which shows a toast and returns
        // false. All the arguments are displayed row texts, not the stored codes.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastShort("请先填写您的名字");
            return false;
        }

        if (TextUtils.isEmpty(sex)) {
            ToastUtils.showToastShort("请先填写您的性别");
            return false;
        }

        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showToastShort("请先填写您的生日");
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastShort("请先填写您的名字");
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastShort("请先填写您的手机号码");
            return false;
        }
        // The format check comes after the emptiness check, so an empty phone gets the fill-in
        // message rather than the invalid-number one.
        if (!FormatUtils.isMobilePhoneNum(phone)) {
            ToastUtils.showToastShort("您输入的手机号码有误，请重新输入");
            return false;
        }

        if (TextUtils.isEmpty(workCity)) {
            ToastUtils.showToastShort("请先选择工作城市");
            return false;
        }

        if (TextUtils.isEmpty(jobType)) {
            ToastUtils.showToastShort("请先选择您的工作类型");
            return false;
        }

        if (TextUtils.isEmpty(jobStatus)) {
            ToastUtils.showToastShort("请先选择您的目前的求职状态");
            return false;
        }

        if (TextUtils.isEmpty(salary)) {
            ToastUtils.showToastShort("请先选择您的薪资要求");
            return false;
        }

        if (TextUtils.isEmpty(workTime)) {
            ToastUtils.showToastShort("请先填写您的工作年限");
            return false;
        }

        if (TextUtils.isEmpty(intention)) {
            ToastUtils.showToastShort("请先填写您的求职意向");
            return false;
        }

        return true;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_personal_information_name:
                    // Name, phone and intention open the edit dialog pre-filled with the row's
                    // current text. The boolean argument is true for phone and work years and
                    // false for the other two.
                    mEditDialog.show(TAG_NAME, "姓名", mViewName.getContentText(), false);
                    break;
                case R.id.view_personal_information_gender:
                    PickerDialogShowUtil.setPickerData("选择性别", Constant.SEX, new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void onePickerSelected(int position, String selected) {
                            mViewGender.getmTvContent().setText(selected);
                            // The picker position becomes sexType directly. This matches initData,
                            // which uses the same Constant.SEX list to turn a stored code back
                            // into text.
                            sexType = position;
                        }
                    });

                    PickerDialogShowUtil.showAtLocation(v,Gravity.BOTTOM,0,0);
                    break;
                case R.id.view_personal_information_birthday:
                    PickerDialogShowUtil.setBirthdayPickerData(new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void birthdatSelected(String year, String month, String day) {
                            // Removes the unit characters from each part and zero-pads one-digit
                            // month and day values. For example, "3月" and "15日" become "03" and
                            // "15", giving yyyy-MM-dd text that matches dateFormat.
                            year = year.replace("年", "").trim();
                            month = month.replace("月", "").trim();
                            day = day.replace("日", "");
                            mViewBirthday.setContentText(year + "-" + (month.length() == 1 ? "0" + month : month)
                                    + "-" + (day.length() == 1 ? "0" + day : day));
                        }

                    });

                    PickerDialogShowUtil.showAtLocation(v,Gravity.BOTTOM,0,0);
                    break;
                case R.id.view_personal_information_tel:
                    mEditDialog.show(TAG_PHONE, "手机号码",
                            mViewTel.getContentText(), true);
                    break;
                case R.id.view_personal_information_home:
                    // The cache is read before branching but is used only in the fallback path,
                    // when the in-memory bean is missing or has an empty city list.
                    String areaBeanJson = mPreferencesUtils.getString("AreaInfoJson","");

                    //城市列表数据已获取时直接使用，否则读取缓存
                    if (mAreaBean != null && mAreaBean.getCitylist() != null &&
                            mAreaBean.getCitylist().size() > 0) {
                        PickerDialogShowUtil.setPickerData(mAreaBean, new PickerDialogShowUtil.OnPickerListener() {
                            @Override
                            public void areaSelected(String provinceNo, String selectedZone, String cityNo, String selectedCity) {
                                mViewHome.setContentText(selectedZone + "." + selectedCity);
                                // Stores the chosen codes and names for submission. The row text
                                // is only for display and for the non-empty check in isLegal.
                                mCityCode = cityNo;
                                mCityName = selectedCity;
                                mProviceCode = provinceNo;
                                mProviceName = selectedZone;
                            }
                        });
                        PickerDialogShowUtil.showAtLocation(mViewHome,Gravity.BOTTOM,0,0);
                    } else {
                        if (!TextUtils.isEmpty(areaBeanJson)){
                            //有缓存
                            Gson gson = new Gson();
                            Type objectType = new TypeToken<AreaBean>() {
                            }.getType();
                            // The TypeToken type matches the one used in showAreaInfo, so the
                            // stored JSON maps back into an AreaBean.
                            AreaBean areaBean = gson.fromJson(areaBeanJson, objectType);
                            if (areaBean != null && areaBean.getCitylist() != null &&
                                    areaBean.getCitylist().size() > 0) {
                                PickerDialogShowUtil.setPickerData(areaBean, new PickerDialogShowUtil.OnPickerListener() {
                                    @Override
                                    public void areaSelected(String provinceNo, String selectedZone, String cityNo, String selectedCity) {
                                        mViewHome.setContentText(selectedZone + "." + selectedCity);
                                        mCityCode = cityNo;
                                        mCityName = selectedCity;
                                        mProviceCode = provinceNo;
                                        mProviceName = selectedZone;
                                    }
                                });
                                PickerDialogShowUtil.showAtLocation(mViewHome,Gravity.BOTTOM,0,0);
                            } else {
                                ToastUtils.showToastShort("城市信息获取时间稍长，请稍候再试");
                            }
                        } else {
                            ToastUtils.showToastShort("城市信息获取时间稍长，请稍候再试");
                        }
                    }
                    break;
                case R.id.ll_personal_information_job_status:
                    PickerDialogShowUtil.setPickerData("选择求职状态", Constant.JOB_STATUS, new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void onePickerSelected(int position, String selected) {
                            mTvJobStatus.setText(selected);
                            jobStatus = position;
                        }
                    });
                    PickerDialogShowUtil.showAtLocation(v,Gravity.BOTTOM,0,0);
                    break;
                case R.id.view_personal_information_pay:
                    PickerDialogShowUtil.setPickerData("选择薪资范围", Constant.SALARY_SCALE, new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void onePickerSelected(int position, String selected) {
                            // The display text gets a "/月" suffix, but only the position is
                            // submitted, as salaryScale.
                            mViewPay.getmTvContent().setText(selected + "/月");
                            salaryScale = position;
                        }
                    });
                    PickerDialogShowUtil.showAtLocation(v,Gravity.BOTTOM,0,0);
                    break;
                case R.id.view_personal_information_work:
                    // With an empty row, the three-argument overload is called with the label
                    // text. Otherwise the number before 年 is passed, so "5年" reopens the dialog
                    // with "5".
                    String work = mViewWork.getContentText();
                    if (TextUtils.isEmpty(work)) {
                        mEditDialog.show(TAG_WORK_TIME, "工作年限", true);
                    } else {
                        String year = work.split("年")[0];
                        mEditDialog.show(TAG_WORK_TIME, year, true);
                    }
                    break;
                case R.id.tv_personal_info_job_type:
                case R.id.ll_personal_information_job_type:
                    PickerDialogShowUtil.setPickerData("选择职位类型", Constant.POST_TYPE, new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void onePickerSelected(int position, String selected) {
                            mPostType.setText(selected);
                            jobType = position;
                        }
                    });
                    PickerDialogShowUtil.showAtLocation(v,Gravity.BOTTOM,0,0);
                    break;
                case R.id.view_personal_job_intention:
                    mEditDialog.show(TAG_WORK_INTENTION, "求职意向", mViewIntention.getContentText(), false);
                    break;
                case R.id.btn_save:
                    // Validation sees only what the rows display. The picker-backed values it
                    // checks are non-empty only after initData or a picker callback has also set
                    // the matching code fields.
                    boolean isLegal = isLegal(mViewName.getContentText(), mViewGender.getContentText(),
                            mViewBirthday.getContentText(), mViewTel.getContentText(),
                            mViewHome.getContentText(), mPostType.getText().toString(),
                            mTvJobStatus.getText().toString(), mViewPay.getContentText(),
                            mViewWork.getContentText(), mViewIntention.getContentText());
                    if (isLegal) {
                        // Sends the name, phone, birthday and intention as displayed and the work
                        // years with 年 removed. Gender, job status, salary and job type go as
                        // numeric codes, and the area goes as the stored name and code fields.
                        presenter.submitPersonInfo(mActivity,
                                mViewName.getContentText(),
                                sexType,
                                mViewTel.getContentText(),
                                mViewBirthday.getContentText(),
                                mCityName,
                                mCityCode,
                                mProviceName,
                                mProviceCode,
                                jobStatus,
                                salaryScale,
                                mViewWork.getContentText().replace("年", ""),
                                jobType,
                                mViewIntention.getContentText());
                    }
                    break;
            }
        }
    };

}
