/*
 * Callback contract through which personal account details are handed to a display implementation.
 */
package com.pelvino.recruit.uipersonal.view;

import com.pelvino.recruit.model.bean.PersonalInfoBean;

public interface AccountCenterView {
    void showPersonInfo(PersonalInfoBean personalInfo);
}
