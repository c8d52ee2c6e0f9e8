/*
 * Fills each certificate row from a CertEntity: committee name, subject level and inspection end
 * date as text, an icon image, and a certificate image. The certificate image falls back to the
 * launcher icon when the entity has no certificate URL. A tap on the certificate image passes the
 * entity's certificate URL to the OnImageClick callback given to the constructor.
 */
package com.syvilix.evaluationtool.history.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.TheApplication;
import com.syvilix.evaluationtool.user.eneity.CertEntity;
import com.syvilix.evaluationtool.utils.ImageLoaderUtil;

import java.util.List;

public class CertAdapter extends BaseQuickAdapter<CertEntity, BaseViewHolder> {
    /**
     * Shared by all rows and set once in the constructor.
     */
    OnImageClick onClickListener;

    public CertAdapter(int layoutResId, List<CertEntity> data,OnImageClick onClickListener) {
        super(layoutResId, data);
        this.onClickListener=onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CertEntity item) {
        helper.setText(R.id.tv_commited,item.getCommitteeName());
        helper.setText(R.id.tv_title,item.getSubjectLevelName());
        helper.setText(R.id.tv_time,item.getInspectionEndDate());

        ImageView iconView=helper.getView(R.id.iv_icon);
        ImageLoaderUtil.getInstance().loadImage(TheApplication.getInstance(), item.getIcon(), iconView);

        ImageView certView=helper.getView(R.id.iv_cert);
        // A null URL and an empty URL both take the fallback branch.
        if (item.getCertificateUrl()!=null&&!TextUtils.isEmpty(item.getCertificateUrl())){
            ImageLoaderUtil.getInstance().loadImage(TheApplication.getInstance(), item.getCertificateUrl(), certView);
        }else {
            // Loading the launcher icon explicitly, instead of skipping the load, replaces any
            // certificate image that an earlier row left in this recycled ImageView.
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .dontAnimate();
            Glide.with(TheApplication.getInstance())
                    .load(R.mipmap.ic_launcher)
                    .apply(myOptions)
                    .into(certView);
        }
        // The listener is attached even when the URL is missing, so the callback can receive null
        // or an empty string.
        certView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                       onClickListener.onClick(item.getCertificateUrl());
            }
        });

    }
    /**
     * Implemented by the caller; the adapter only passes the certificate URL of the tapped row.
     */
    public interface OnImageClick{
        void onClick(String imagePath);
    }
}
