/*
 * Callbacks that hand an InviteBean invitation list to the view, plus complete().
 */
package com.pelvino.recruit.uicompany.view;

import com.pelvino.recruit.model.bean.InviteBean;

public interface InviteView {

    /*显示邀请列表*/
    void showInviteList(InviteBean inviteBean);

    void complete();
}
