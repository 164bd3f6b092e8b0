/*
 * Edits one work-experience entry and submits it through WorkPresenterImpl. initData pre-fills the
 * five InfoViews from a serializable "work_info" extra when one is present. The position, company
 * and job content are then typed into a shared EditDialog that is keyed by tag. The entry and
 * leave months come from PickerDialogShowUtil. Each month is shown in its label and also kept in
 * entryTime or quitTime, and those two fields are what gets submitted. On save, isLegal checks the
 * label texts, then submitWorkInfo is called with workId, the company, both stored times, the
 * position and the content.
 */
package com.pelvino.recruit.uipersonal.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.model.bean.PersonalInfoBean;
import com.pelvino.recruit.presenter.impl.WorkPresenterImpl;
import com.pelvino.recruit.uipersonal.view.WorkView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.InfoView;
import com.pelvino.recruit.widget.dialog.EditDialog;
import com.pelvino.recruit.widget.pickerview.PickerDialogShowUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工作经历编辑
 */
public class WorkActivity extends BaseFragmentActivity implements WorkView{
    private CustomTopTitleView mViewTitle; // 标题头
    private InfoView mViewPosition; // 职位名称
    private InfoView mViewFirmName; // 公司名称
    private InfoView mViewEntryTime; // 入职时间
    private InfoView mViewQuitTime; // 离职时间
    private InfoView mViewWorkContent; // 工作内容

    private Button mBtnSave; // 保存

    private WorkPresenterImpl mPresenter;
    private EditDialog editDialog;
    /**
     * EditDialog hands the tag back with the typed text, and onSure in initData uses it to choose
     * the target view; a tag matching none of the three is ignored.
     */
    private String TAG_POSITION = "work_position"; // 职位名称的TAG
    private String TAG_FIRM = "firm_name"; // 公司名称的TAG
    private String TAG_WORK_CONTENT = "work_content"; // 工作内容的TAG

    // 保存的入职时间和离职时间
    private String entryTime;
    private String quitTime;
    // 时间转换格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");

    // 工作经历id
    private String workId = "";
    @Override
    public void initView() {
        // 标题头
        mViewTitle = (CustomTopTitleView) findViewById(R.id.view_work_title);
        mViewTitle.setCenterTitle("工作经历");
        mViewTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mViewTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 职位名称
        mViewPosition = (InfoView) findViewById(R.id.view_work_position);
        mViewPosition.setOnClickListener(onClickListener);

        // 公司名称
        mViewFirmName = (InfoView) findViewById(R.id.view_work_firm_name);
        mViewFirmName.setOnClickListener(onClickListener);

        // 保存
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(onClickListener);

        // 入职时间
        mViewEntryTime = (InfoView) findViewById(R.id.view_work_entry_time);
        mViewEntryTime.setOnClickListener(onClickListener);

        // 离职时间
        mViewQuitTime = (InfoView) findViewById(R.id.view_work_quit_time);
        mViewQuitTime.setOnClickListener(onClickListener);

        // 工作内容
        mViewWorkContent = (InfoView) findViewById(R.id.view_work_content);
        mViewWorkContent.setOnClickListener(onClickListener);
    }

    @Override
    public int getContentView() {
        return R.layout.pv_activity_work;
    }

    @Override
    public void initData() {
        PersonalInfoBean.WorkBean workBean = (PersonalInfoBean.WorkBean) getIntent().getSerializableExtra("work_info");
        // Without the extra, every field starts blank and both times stay null until picked.
        if (workBean != null) {
            workId = TextUtils.isEmpty(workBean.getWorkId()) ? "" : workBean.getWorkId();
            mViewPosition.setContentText(TextUtils.isEmpty(workBean.getFirmDuty()) ? "" : workBean.getFirmDuty());
            mViewFirmName.setContentText(TextUtils.isEmpty(workBean.getFirmName()) ? "" : workBean.getFirmName());
            if (!TextUtils.isEmpty(workBean.getStartTime())) {
                // The text is parsed as epoch milliseconds; Long.parseLong throws
                // NumberFormatException on non-numeric text, which is not caught here.
                long startTime = Long.parseLong(workBean.getStartTime());
                mViewEntryTime.setContentText(dateFormat.format(new Date(startTime)));
                entryTime = dateFormat.format(new Date(startTime));
            }
            if (!TextUtils.isEmpty(workBean.getEndTime())) {
                long endTime = Long.parseLong(workBean.getEndTime());
                // A zero or negative end time is treated as ongoing and stored as "1970.01", the
                // same value the picker path gives for "至今".
                if (endTime <= 0) {
                    mViewQuitTime.setContentText("至今");
                    quitTime = "1970.01";
                } else {
                    mViewQuitTime.setContentText(dateFormat.format(new Date(endTime)));
                    quitTime = dateFormat.format(new Date(endTime));
                }
            }
            mViewWorkContent.setContentText(TextUtils.isEmpty(workBean.getJobContent()) ? "" : workBean.getJobContent());
        }

        mPresenter = new WorkPresenterImpl(mContext, this);

        // 选择年月
        PickerDialogShowUtil.build(mActivity);
        // 监听事件 -- 编辑
        editDialog = new EditDialog(mContext);
        editDialog.setDialogClickListener(new EditDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure(String tag, String content) {
                // Each typed result is written only to the view whose tag matches the one passed
                // to editDialog.show.
                if (TextUtils.equals(tag, TAG_FIRM)) {
                    mViewFirmName.setContentText(content);
                }else if(TextUtils.equals(tag, TAG_POSITION)){
                    mViewPosition.setContentText(content);
                }else if(TextUtils.equals(tag, TAG_WORK_CONTENT)){
                    mViewWorkContent.setContentText(content);
                }
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_save:
                    // Validation reads the label texts, but the times submitted are entryTime and
                    // quitTime; they agree because the two are always set together.
                    if (isLegal(mViewPosition.getContentText().toString(),
                            mViewFirmName.getContentText().toString(),
                            mViewEntryTime.getContentText().toString(),
                            mViewQuitTime.getContentText().toString(),
                            mViewWorkContent.getContentText().toString()
                    )) {
                        mPresenter.submitWorkInfo(mActivity,workId,mViewFirmName.getContentText().toString(),
                                entryTime,quitTime,mViewPosition.getContentText().toString(),mViewWorkContent.getContentText().toString());
                    }

                    break;

                case R.id.view_work_position:
                    // Tagged with TAG_POSITION so the result returns to mViewPosition.
                    editDialog.show(TAG_POSITION, "职位名称", false);

                    break;

                case R.id.view_work_firm_name:
                    editDialog.show(TAG_FIRM, "公司名称", false);

                    break;

                case R.id.view_work_entry_time:
                    // A new listener is set on every open, so only the currently open picker
                    // writes to the entry label and entryTime.
                    PickerDialogShowUtil.setTimeSlotData(new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void timeSelected(String start) {
                            super.timeSelected(start);
                            mViewEntryTime.setContentText(start);
                            entryTime = start;
                        }
                    });
                    PickerDialogShowUtil.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.view_work_quit_time:
                    PickerDialogShowUtil.setEndTimeSlotData(new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void timeSelected(String time) {
                            super.timeSelected(time);
                            mViewQuitTime.setContentText(time);
                            // Picking "至今" keeps that word in the label but stores "1970.01" for
                            // submission; any other choice is stored as shown.
                            if (TextUtils.equals(time, "至今")) {
                                quitTime = "1970.01";
                            }else{
                                quitTime = time;
                            }

                        }
                    });
                    PickerDialogShowUtil.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.view_work_content:
                    editDialog.show(TAG_WORK_CONTENT, "工作内容", false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 本地判断
     */
    private boolean isLegal(String firmDuty, String firmName, String startTime, String endTime, String jobContent) {
        // The fields are checked in order: position, company, entry time, leave time, content.
        // Only the first empty one shows its toast. The method returns true only when all five are
        // non-empty, so a label containing only spaces passes.
        boolean isLegal = false;

        if (TextUtils.isEmpty(firmDuty)) {
            ToastUtils.showToastShort("请先选择您的职位名称");
        } else if (TextUtils.isEmpty(firmName)) {
            ToastUtils.showToastShort("请先填写您的公司名称");
        } else if(TextUtils.isEmpty(startTime)){
            ToastUtils.showToastShort("请先填写您的入职时间");
        }else if(TextUtils.isEmpty(endTime)){
            ToastUtils.showToastShort("请先填写您的离职时间");
        }else if(TextUtils.isEmpty(jobContent)){
            ToastUtils.showToastShort("请先填写您的工作内容");
        }else{
            isLegal = true;
        }

        return isLegal;
    }
}
