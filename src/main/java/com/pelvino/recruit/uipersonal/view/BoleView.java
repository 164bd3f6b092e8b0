/*
 * Callbacks for handing an invitation list to its display and signalling completion or failure.
 */
package com.pelvino.recruit.uipersonal.view;

import com.pelvino.recruit.model.bean.InvitationListBean;

public interface BoleView {
    void showInviteList(InvitationListBean inviteList);
    void complete();
    void failure();
}
