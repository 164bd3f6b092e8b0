/*
 * Callback through which area data is handed to a personal-info display implementation.
 */
package com.pelvino.recruit.uipersonal.view;

import com.pelvino.recruit.model.bean.AreaBean;

public interface PersonalInfoView {
    void showAreaInfo(AreaBean areaInfo);
}
