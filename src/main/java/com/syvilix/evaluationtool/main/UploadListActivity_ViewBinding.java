package com.syvilix.evaluationtool.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvilix.evaluationtool.R;

/**
 * Binds UploadListActivity's fields to views in its layout and routes iv_back and btn_uplaod to
 * onViewClicked. unbind reverses both and may run only once.
 */
public class UploadListActivity_ViewBinding implements Unbinder {
  private UploadListActivity target;

  private View ivBackView;

  private View btnUplaodView;

  public UploadListActivity_ViewBinding(UploadListActivity target) {
    // Lookups start from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public UploadListActivity_ViewBinding(final UploadListActivity target, View source) {
    this.target = target;

    View view;
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one was handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_uplaod, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_uplaod, "field 'btnNext'", TextView.class);
    btnUplaodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UploadListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.btnNext = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnUplaodView.setOnClickListener(null);
    btnUplaodView = null;
  }
}
