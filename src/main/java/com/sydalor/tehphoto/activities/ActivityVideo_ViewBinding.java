/*
 * Binds ActivityVideo's video view and its four button layouts to the activity's fields, then
 * clears them on unbind. The constructor fills every field in one pass from a source view, which
 * defaults to the decor view, and unbind may run only once.
 */
package com.sydalor.tehphoto.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class ActivityVideo_ViewBinding implements Unbinder {
  /**
   * The target is nulled by unbind, and a second call is rejected because of it.
   */
  private ActivityVideo target;

  @UiThread
  public ActivityVideo_ViewBinding(ActivityVideo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityVideo_ViewBinding(ActivityVideo target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or is not a VideoView, and the message names the
    // field.
    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.myVideoView, "field 'myVideoView'", VideoView.class);
    target.llBtnRecord = Utils.findRequiredViewAsType(source, R.id.llBtnRecord, "field 'llBtnRecord'", LinearLayout.class);
    target.llBtnPlay = Utils.findRequiredViewAsType(source, R.id.llBtnPlay, "field 'llBtnPlay'", LinearLayout.class);
    target.llBtnPause = Utils.findRequiredViewAsType(source, R.id.llBtnPause, "field 'llBtnPause'", LinearLayout.class);
    target.llBtnNext = Utils.findRequiredViewAsType(source, R.id.llBtnNext, "field 'llBtnNext'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityVideo target = this.target;
    // A repeated unbind throws here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVideoView = null;
    target.llBtnRecord = null;
    target.llBtnPlay = null;
    target.llBtnPause = null;
    target.llBtnNext = null;
  }
}
