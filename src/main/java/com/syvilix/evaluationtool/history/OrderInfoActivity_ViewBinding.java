/*
 * Binds the views of the OrderInfoActivity layout into the activity's fields and sends clicks from
 * four of them to the activity's onViewClicked method. The constructor finds each view by resource
 * id under a source view and casts it to the field's type. For the four clickable views it also
 * keeps the plain View in a private field, so the listener can be removed later. unbind reverses
 * this: it nulls every activity field, then clears the four click listeners, and it may run only
 * once for each binding.
 */
package com.syvilix.evaluationtool.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvilix.evaluationtool.R;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and a second unbind call checks
   * that null to detect it has already run.
   */
  private OrderInfoActivity target;

  /**
   * This field and the next three hold the clickable views as plain View references. unbind uses
   * them to clear the listeners, after the matching activity fields have already been set to null.
   */
  private View ivBackView;

  private View tvRightView;

  private View btnNextView;

  private View btnLookresultView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the required lookups below throw.
   */
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, cast for the field, and the same reference is reused for the
    // listener. Butter Knife puts the description string into the exception thrown when the id is
    // missing or the type does not match.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this one handler, and the clicked view is passed through
        // as the argument.
        target.onViewClicked(p0);
      }
    });
    // Views that are not clickable need only a typed lookup, and no View is kept for unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCommited = Utils.findRequiredViewAsType(source, R.id.iv_commited, "field 'ivCommited'", ImageView.class);
    target.tvCommited = Utils.findRequiredViewAsType(source, R.id.tv_commited, "field 'tvCommited'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.liPlay = Utils.findRequiredViewAsType(source, R.id.li_play, "field 'liPlay'", LinearLayout.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOuntdown = Utils.findRequiredViewAsType(source, R.id.tv_ountdown, "field 'tvOuntdown'", TextView.class);
    target.liCountdown = Utils.findRequiredViewAsType(source, R.id.li_countdown, "field 'liCountdown'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_lookresult, "field 'btnLookresult' and method 'onViewClicked'");
    target.btnLookresult = Utils.castView(view, R.id.btn_lookresult, "field 'btnLookresult'", TextView.class);
    btnLookresultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCompre = Utils.findRequiredViewAsType(source, R.id.tv_compre, "field 'tvCompre'", TextView.class);
    target.recyclerResult = Utils.findRequiredViewAsType(source, R.id.recycler_result, "field 'recyclerResult'", RecyclerView.class);
    target.cardResult = Utils.findRequiredViewAsType(source, R.id.card_result, "field 'cardResult'", CardView.class);
    target.recyclerVideo = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'recyclerVideo'", RecyclerView.class);
    target.cardExam = Utils.findRequiredViewAsType(source, R.id.card_exam, "field 'cardExam'", CardView.class);
    target.tvOrderno = Utils.findRequiredViewAsType(source, R.id.tv_orderno, "field 'tvOrderno'", TextView.class);
    target.tvPaytime = Utils.findRequiredViewAsType(source, R.id.tv_paytime, "field 'tvPaytime'", TextView.class);
    target.tvPayway = Utils.findRequiredViewAsType(source, R.id.tv_payway, "field 'tvPayway'", TextView.class);
    target.cardOrderinfo = Utils.findRequiredViewAsType(source, R.id.card_orderinfo, "field 'cardOrderinfo'", CardView.class);
    target.tvExamcode = Utils.findRequiredViewAsType(source, R.id.tv_examcode, "field 'tvExamcode'", TextView.class);
    target.tvCommited1 = Utils.findRequiredViewAsType(source, R.id.tv_commited1, "field 'tvCommited1'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvTune = Utils.findRequiredViewAsType(source, R.id.tv_tune, "field 'tvTune'", TextView.class);
    target.tvStuname = Utils.findRequiredViewAsType(source, R.id.tv_stuname, "field 'tvStuname'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.tvBrithday = Utils.findRequiredViewAsType(source, R.id.tv_brithday, "field 'tvBrithday'", TextView.class);
    target.tvCardid = Utils.findRequiredViewAsType(source, R.id.tv_cardid, "field 'tvCardid'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvFujian = Utils.findRequiredViewAsType(source, R.id.tv_fujian, "field 'tvFujian'", TextView.class);
    target.ivFujian = Utils.findRequiredViewAsType(source, R.id.iv_fujian, "field 'ivFujian'", ImageView.class);
    target.ivStu = Utils.findRequiredViewAsType(source, R.id.iv_stu, "field 'ivStu'", ImageView.class);
    target.liNation = Utils.findRequiredViewAsType(source, R.id.li_nation, "field 'liNation'", LinearLayout.class);
    target.tvNationaly = Utils.findRequiredViewAsType(source, R.id.tv_nationaly, "field 'tvNationaly'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderInfoActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any view is touched, so the binding counts as released even if a
    // later step throws.
    this.target = null;

    // Setting each view field to null stops the activity from holding on to the view tree after
    // unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSub = null;
    target.tvRight = null;
    target.ivCommited = null;
    target.tvCommited = null;
    target.tvStatus = null;
    target.liPlay = null;
    target.tvNo = null;
    target.tvPrice = null;
    target.btnNext = null;
    target.tvOuntdown = null;
    target.liCountdown = null;
    target.btnLookresult = null;
    target.tvCompre = null;
    target.recyclerResult = null;
    target.cardResult = null;
    target.recyclerVideo = null;
    target.cardExam = null;
    target.tvOrderno = null;
    target.tvPaytime = null;
    target.tvPayway = null;
    target.cardOrderinfo = null;
    target.tvExamcode = null;
    target.tvCommited1 = null;
    target.tvSubject = null;
    target.tvTune = null;
    target.tvStuname = null;
    target.tvSex = null;
    target.tvNation = null;
    target.tvBrithday = null;
    target.tvCardid = null;
    target.tvTime = null;
    target.tvFujian = null;
    target.ivFujian = null;
    target.ivStu = null;
    target.liNation = null;
    target.tvNationaly = null;

    // Listeners are removed through the saved references, because each anonymous listener captures
    // the activity and would otherwise keep it reachable from the view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnLookresultView.setOnClickListener(null);
    btnLookresultView = null;
  }
}
