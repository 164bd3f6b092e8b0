/*
 * View contract through which the company home screen receives its basic company information.
 */
package com.pelvino.recruit.uicompany.view;

import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;

public interface CompanyHomeView {

    /*获取公司的基本信息*/
    void getCompanyFirmInfo(SearchCompanyInfoBean companyInfo);
}
