package com.syvilix.evaluationtool.camera.videorecord;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvilix.evaluationtool.R;

/**
 * Binds CameraActivity's fields to views in its layout and routes btn_back and btn_record to
 * onViewClicked. unbind reverses both and may run only once.
 */
public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  private View btnBackView;

  private View btnRecordView;

  public CameraActivity_ViewBinding(CameraActivity target) {
    // Lookups start from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one was handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
    target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", RelativeLayout.class);
    btnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRestate = Utils.findRequiredViewAsType(source, R.id.iv_restate, "field 'ivRestate'", ImageView.class);
    target.liContiner = Utils.findRequiredViewAsType(source, R.id.li_continer, "field 'liContiner'", LinearLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvRandom = Utils.findRequiredViewAsType(source, R.id.tv_random, "field 'tvRandom'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnRecord = null;
    target.ivRestate = null;
    target.liContiner = null;
    target.ivBg = null;
    target.tvRandom = null;
    target.tvCount = null;
    target.tvTips = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRecordView.setOnClickListener(null);
    btnRecordView = null;
  }
}
