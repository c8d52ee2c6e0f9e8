/*
 * Shows one OrderDetailEntity in a dialog: teacher name, committee name, authentication code after
 * a fixed label, the remark, and a circular avatar loaded from the picture URL.
 */
package com.syvilix.evaluationtool.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.TheApplication;
import com.syvilix.evaluationtool.history.entity.OrderDetailEntity;
import com.syvilix.evaluationtool.utils.ImageLoaderUtil;

public class CommenDialog extends Dialog {
    OrderDetailEntity orderDetailEntity;
    public CommenDialog(Context context, OrderDetailEntity orderDetailEntity) {
        // No window attributes are changed, so size and position come from the Dialog style. The
        // entity must be non-null when onCreate runs, because every view is filled from it there.
        super(context, R.style.Dialog);
        this.orderDetailEntity = orderDetailEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commendialog_layout);
        ((TextView)findViewById(R.id.tv_name)).setText(orderDetailEntity.getTeacherName());
        ((TextView)findViewById(R.id.tv_school)).setText(orderDetailEntity.getCommitteeName());
        ((TextView)findViewById(R.id.tv_no)).setText("评审资质编号："+orderDetailEntity.getAuthenticationCode());
        ((TextView)findViewById(R.id.tv_commen)).setText(orderDetailEntity.getRemark());
       ImageView ava =  findViewById(R.id.iv_ava);
        // The avatar loads with the application instance as context, not the dialog's context.
        ImageLoaderUtil.getInstance().loadCircleImage(TheApplication.getInstance(), orderDetailEntity.getPictureUrl(), ava);
    }
}
