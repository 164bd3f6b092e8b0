/*
 * Binds partner companies into rows with a title image and the firm name; tapping a row opens
 * CompanyDetailActivity with the whole item as an extra and is_company set to false.
 */
package com.pelvino.recruit.uipersonal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.model.bean.CompanyCoopBean;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.uicommon.activity.CompanyDetailActivity;
import com.pelvino.recruit.widget.adapter.recycleview.HelperViewHolder;
import com.pelvino.recruit.widget.adapter.recycleview.RecycleViewAdapter;

import java.util.List;

/**
 * 公司合作适配器
 */

public class CompanyCoopAdapter extends RecycleViewAdapter<CompanyCoopBean.ResultListBean> {
    private Context mContext;

    public CompanyCoopAdapter(Context context, List<CompanyCoopBean.ResultListBean> data) {
        super(data, context, R.layout.pv_listview_company);
        mContext = context ;
    }

    @Override
    protected void HelperBindData(HelperViewHolder helper, int position, final CompanyCoopBean.ResultListBean item) {
        SimpleDraweeView imageView = (SimpleDraweeView)helper.getView(R.id.view_company_coop_introduce_image);
        // Uri.parse runs on the title image URL on every bind; a missing URL clears the image.
        imageView.setController(FrescoUtils.getController(item.getTitleImgUrl() == null ? null : Uri.parse(item.getTitleImgUrl()),imageView));
        helper.setText(R.id.tv_company_coop_firm_name,item.getFirmName());
        // A new listener is set on every bind, so a recycled row opens the company it shows now
        // rather than the one it showed before.
        helper.getView(R.id.rl_company_coop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CompanyDetailActivity.class);
                intent.putExtra("is_company", false);
                // putExtra takes the bean here only because it is Serializable or Parcelable.
                intent.putExtra("company_detail_info",item);

                mContext.startActivity(intent);
            }
        });
    }
}
