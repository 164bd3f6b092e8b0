/*
 * Callbacks for handing a company cooperation list to its display and signalling completion.
 */
package com.pelvino.recruit.uipersonal.view;

import com.pelvino.recruit.model.bean.CompanyCoopBean;

public interface CompanyCoopView {
    void showCompanyCoopList(CompanyCoopBean companyCoopList);
    void complete();
}
