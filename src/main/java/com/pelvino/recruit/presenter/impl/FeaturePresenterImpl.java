/*
 * Submits the user's feature text and, once the server accepts it, refreshes AccountCenterFragment
 * and VolunteerFragment and closes the calling activity. The text is sent as given, and
 * loaddingDialog, built from the constructor's context, covers the request on both outcomes.
 */
package com.pelvino.recruit.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uipersonal.fragment.AccountCenterFragment;
import com.pelvino.recruit.uipersonal.fragment.VolunteerFragment;
import com.pelvino.recruit.uipersonal.view.FeatureView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

/**
 * @类名 FeaturePresenterImpl
 * @包名 com.pelvino.recruit.presenter.impl
 */
public class FeaturePresenterImpl implements BasePresenter {

    private Context mContext;

    private FeatureView mView;

    private LoaddingDialog loaddingDialog;

    public FeaturePresenterImpl(Context mContext, FeatureView mView) {
        this.mContext = mContext;
        this.mView = mView;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {

    }

    /**
     * @Description:提交特长信息
     */
    public void submitFeatureInfo(final Activity activity, String feature) {
        // activity is final because the callback closes it later, and it can differ from the
        // context used to build the dialog.
        loaddingDialog.show();
        RecruitService.submitCharacteristicInfo(DataStorageUtils.getUserId(), feature, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Dismiss comes first on both paths; on failure only a toast follows, so the
                // activity stays open.
                loaddingDialog.dismiss();
                ToastUtils.showToastShort(data);
                AccountCenterFragment.startRefreshPersonalInfo();
                VolunteerFragment.startRefreshMyVideo();
                activity.finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                loaddingDialog.dismiss();
                ToastUtils.showToastShort(errorMessage);
            }
        });
    }
}
