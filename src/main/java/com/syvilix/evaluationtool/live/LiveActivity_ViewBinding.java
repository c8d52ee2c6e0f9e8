/*
 * Looks up LiveActivity's eight annotated view fields by id in a source view and stores them in
 * the activity, with the window's decor view as the default source. Each lookup reports the field
 * name if its view is missing or of another type. unbind sets the same fields to null and can run
 * only once per binding.
 */
package com.syvilix.evaluationtool.live;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvilix.evaluationtool.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  public LiveActivity_ViewBinding(LiveActivity target) {
    // With no source view given, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LiveActivity_ViewBinding(LiveActivity target, View source) {
    this.target = target;

    target.mTXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.video_view_anchor, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.btn_start_room, "field 'tvStart'", Button.class);
    target.reTop = Utils.findRequiredViewAsType(source, R.id.li_top, "field 'reTop'", RelativeLayout.class);
    target.tvJus = Utils.findRequiredViewAsType(source, R.id.tv_jus, "field 'tvJus'", TextView.class);
    target.ivJus = Utils.findRequiredViewAsType(source, R.id.iv_jus, "field 'ivJus'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTXCloudVideoView = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvCount = null;
    target.tvStart = null;
    target.reTop = null;
    target.tvJus = null;
    target.ivJus = null;
  }
}
