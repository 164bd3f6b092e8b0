package com.pelvino.recruit.uicompany.view;

/**
 * Upload callbacks for the company introduction screen; type (a Constant.FileType value)
 * identifies which image slot the result belongs to.
 */
public interface CompanyIntroduceView {

    /*上传图片成功*/
    void uploadFile(String imageUrl, int type);

    /*上传图片失败*/
    void uploadFileFailure(String errorMsg, int type);
}
