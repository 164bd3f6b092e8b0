/*
 * Edits the company introduction page: images are uploaded one at a time and reported back to
 * CompanyIntroduceView, and the text and image URLs are later submitted together. Uploads skip
 * empty paths and echo the caller's type number, so the view can tell which image each result
 * belongs to. A successful submit asks CompanyFragment to reload company info and closes the
 * activity; failures only show a toast.
 */
package com.pelvino.recruit.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicompany.fragment.CompanyFragment;
import com.pelvino.recruit.uicompany.view.CompanyIntroduceView;
import com.pelvino.recruit.utils.ToastUtils;

/**
 * @类名 CompanyIntroduceImpl
 * @包名 com.pelvino.recruit.presenter.impl
 */
public class CompanyIntroduceImpl implements BasePresenter {

    private Activity mActivity;

    private CompanyIntroduceView mView;

    public CompanyIntroduceImpl(Activity mActivity, CompanyIntroduceView mView) {
        this.mActivity = mActivity;
        this.mView = mView;
    }

    /**
     * Nothing is fetched when the screen starts.
     */
    @Override
    public void initialized() {

    }

    /**
     * @param filePath 需要上传的文件地址
     * @param type     区分第几类
     * @Description:上传文件
     */
    public void uploadFile(String filePath, final int type) {
        // A null or empty path sends nothing and calls neither view method; for example
        // uploadFile("", 1) returns silently.
        if (!TextUtils.isEmpty(filePath)) {
            RecruitService.uploadFile(DataStorageUtils.getUserId(), filePath, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.showToastShort("上传成功");
                    // On success the view receives the server's result string for this type, not
                    // the local path.
                    mView.uploadFile(data, type);
                }

                @Override
                public void onFailure(String errorMessage) {
                    ToastUtils.showToastShort("上传失败," + errorMessage);
                    mView.uploadFileFailure(errorMessage, type);
                }
            });
        }
    }

    /**
     * 提交公司介绍
     *
     * @param showFlag           是否显示标识
     * @param titleImgUrl        图片地址
     * @param posterImgUrl       公司海报图片
     * @param introductionHeader 公司介绍标题
     * @param introductionBody   公司介绍文本
     * @param footerBody         公司介绍最后面地址和联系方式文本
     */
    public void submitCompanyIntroduce(int showFlag, String titleImgUrl, String posterImgUrl,
                                       String introductionHeader, String introductionBody, String footerBody) {
        // All values go to the server as given, with no local checks; showFlag is passed as the
        // int received.
        RecruitService.submitCompanyIntroduce(DataStorageUtils.getUserId(), showFlag, titleImgUrl,
                posterImgUrl, introductionHeader, introductionBody, footerBody, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showToastShort(data);
                        // The fragment refresh is posted before finish(); on failure neither
                        // happens and the activity stays open.
                        CompanyFragment.postSearchCompanyInfo();
                        mActivity.finish();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.showToastShort(errorMessage);
                    }
                });
    }
}
