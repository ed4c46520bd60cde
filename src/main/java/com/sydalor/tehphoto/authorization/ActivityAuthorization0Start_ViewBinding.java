/*
 * Fills the activity's seven LinearLayout fields by finding each id in a view tree, and on unbind
 * clears them together with its own reference, which allows only one unbind.
 */
package com.sydalor.tehphoto.authorization;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class ActivityAuthorization0Start_ViewBinding implements Unbinder {
  private ActivityAuthorization0Start target;

  @UiThread
  public ActivityAuthorization0Start_ViewBinding(ActivityAuthorization0Start target) {
    // The window's decor view is the root of the whole window, so every id from the layout set by
    // setContentView can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAuthorization0Start_ViewBinding(ActivityAuthorization0Start target, View source) {
    this.target = target;

    // Throws if the id is missing or its view is not a LinearLayout; the quoted field name goes
    // into that error message.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.llFirm = Utils.findRequiredViewAsType(source, R.id.llFirm, "field 'llFirm'", LinearLayout.class);
    target.llPolitica = Utils.findRequiredViewAsType(source, R.id.llPolitica, "field 'llPolitica'", LinearLayout.class);
    target.llCallNext = Utils.findRequiredViewAsType(source, R.id.llCallNext, "field 'llCallNext'", LinearLayout.class);
    target.llVersion = Utils.findRequiredViewAsType(source, R.id.llVersion, "field 'llVersion'", LinearLayout.class);
    target.llBtnStart = Utils.findRequiredViewAsType(source, R.id.llBtnStart, "field 'llBtnStart'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAuthorization0Start target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProgress = null;
    target.llData = null;
    target.llFirm = null;
    target.llPolitica = null;
    target.llCallNext = null;
    target.llVersion = null;
    target.llBtnStart = null;
  }
}
