/*
 * The one-argument constructor passes the window's root view to the two-argument one, which fills
 * each field in layout order. It also keeps the four clickable views in private fields, so unbind
 * can detach their listeners after the target's fields are nulled. Every lookup is required, so a
 * missing id or a view of the wrong class fails at bind time instead of leaving a null field.
 */
package com.syvilix.evaluationtool.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvilix.evaluationtool.R;

/**
 * Binds ExamActivity's fields to views in its layout and routes tv_search, btn_submit, btn_live and
 * tv_menu to onViewClicked. unbind reverses both and may run only once.
 */
public class ExamActivity_ViewBinding implements Unbinder {
  /**
   * Set on binding and nulled by the first unbind; null is how a second unbind is detected.
   */
  private ExamActivity target;

  /**
   * This and the next three fields hold the clickable views, because unbind nulls the target's
   * fields before it detaches the listeners.
   */
  private View tvSearchView;

  private View btnSubmitView;

  private View tvMenuView;

  private View btnLiveView;

  public ExamActivity_ViewBinding(ExamActivity target) {
    // Lookups start from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ExamActivity_ViewBinding(final ExamActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so one lookup serves both.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.liSum1 = Utils.findRequiredViewAsType(source, R.id.li_sum1, "field 'liSum1'", LinearLayout.class);
    target.liTab = Utils.findRequiredViewAsType(source, R.id.li_tab, "field 'liTab'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The lookup and the cast are split, so the same raw view gets the listener and is also stored
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one was handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so one handler on the activity serves all four
        // clickable views.
        target.onViewClicked(p0);
      }
    });
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.reNodata = Utils.findRequiredViewAsType(source, R.id.re_nodata, "field 'reNodata'", RelativeLayout.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.tvSum1 = Utils.findRequiredViewAsType(source, R.id.tv_sum1, "field 'tvSum1'", TextView.class);
    // The field name differs from the layout id tl_1; a change to either must keep them paired
    // here.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tabLayout'", SegmentTabLayout.class);
    target.liCommit = Utils.findRequiredViewAsType(source, R.id.li_commit, "field 'liCommit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reSubmit = Utils.findRequiredViewAsType(source, R.id.re_submit, "field 'reSubmit'", RelativeLayout.class);
    // Bound to btn_set and btn_export, and given no listener by this binding, unlike btn_submit.
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.btn_set, "field 'tvSubmit'", TextView.class);
    target.tvExport = Utils.findRequiredViewAsType(source, R.id.btn_export, "field 'tvExport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_menu, "field 'tvMenu' and method 'onViewClicked'");
    target.tvMenu = Utils.castView(view, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    tvMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reLive = Utils.findRequiredViewAsType(source, R.id.re_live, "field 'reLive'", RelativeLayout.class);
    // btn_live has a click handler but no field, so only its raw view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_live, "method 'onViewClicked'");
    // The only record of this view, since the target has no field for it.
    btnLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExamActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a call to unbind that throws midway still marks the binding as
    // spent.
    this.target = null;

    // Nulling each field drops the activity's hold on the views, so none of them can be used after
    // unbind.
    target.tvTitle = null;
    target.tvTitle1 = null;
    target.tvName = null;
    target.tvPhone = null;
    target.liSum1 = null;
    target.liTab = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.recycle = null;
    target.refresh = null;
    target.reNodata = null;
    target.tvSum = null;
    target.tvSum1 = null;
    target.tabLayout = null;
    target.liCommit = null;
    target.btnSubmit = null;
    target.reSubmit = null;
    target.tvSubmit = null;
    target.tvExport = null;
    target.tvMenu = null;
    target.reLive = null;

    // Listeners are removed so that the views no longer call into the target; each saved view is
    // then dropped.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvMenuView.setOnClickListener(null);
    tvMenuView = null;
    btnLiveView.setOnClickListener(null);
    btnLiveView = null;
  }
}
