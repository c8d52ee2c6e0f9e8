/*
 * Binds the views of ExamListActivity's layout to its fields and sends clicks on iv_back,
 * btn_record, tv_play and iv_play to onViewClicked. The constructor finds each view by id in the
 * source view and fails if a required view is missing or has the wrong type. The clickable views
 * are kept so unbind can remove their listeners. unbind clears every field and listener and may
 * run only once.
 */
package com.syvilix.evaluationtool.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvilix.evaluationtool.R;

public class ExamListActivity_ViewBinding implements Unbinder {
  private ExamListActivity target;

  private View ivBackView;
  private View btnRecordView;
  private View tvPlayView;
  private View ivPlayView;

  /**
   * By default it searches the window's decor view, so the layout must already be set.
   * ExamListActivity binds after setContentView for this reason.
   */
  public ExamListActivity_ViewBinding(ExamListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamListActivity_ViewBinding(final ExamListActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the id is not found.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the next frame, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_uplaod, "field 'btnNext'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.liHis = Utils.findRequiredViewAsType(source, R.id.li_his, "field 'liHis'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
    target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", TextView.class);
    btnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play, "field 'tvPaly' and method 'onViewClicked'");
    target.tvPaly = Utils.castView(view, R.id.tv_play, "field 'tvPaly'", TextView.class);
    tvPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPaly' and method 'onViewClicked'");
    // castView throws if the layout's iv_play is not a TextView, which is the field's type.
    target.ivPaly = Utils.castView(view, R.id.iv_play, "field 'ivPaly'", TextView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDu = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDu'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamListActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.btnNext = null;
    target.recycle = null;
    target.liHis = null;
    target.btnRecord = null;
    target.tvPaly = null;
    target.ivPaly = null;
    target.tvTime = null;
    target.tvDu = null;

    // Clearing the listeners stops the views from holding the activity through the captured
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnRecordView.setOnClickListener(null);
    btnRecordView = null;
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
