package com.pelvino.recruit.uicompany.view;

import com.pelvino.recruit.model.bean.AreaBean;

import java.util.List;

/**
 * Callbacks for the company data screen; type (a Constant.FileType value) lets one view tell
 * apart several concurrent image uploads.
 */
public interface CompanyDataView {

    /*上传图片成功*/
    void uploadFile(String imageUrl, int type);

    /*上传图片失败*/
    void uploadFileFailure(String errorMsg, int type);

    /*获取地区信息*/
    void getAreaInfo(List<AreaBean.ProvinceListBean> areaInfo);
}
