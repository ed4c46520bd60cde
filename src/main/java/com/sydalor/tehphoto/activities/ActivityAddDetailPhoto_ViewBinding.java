/*
 * Fills the photo screen's data pane, preview image, retake button and accept button from the
 * layout, and unbind drops them. ActivityAddDetailPhoto gets these fields through ButterKnife.bind
 * right after setContentView.
 */
package com.sydalor.tehphoto.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class ActivityAddDetailPhoto_ViewBinding implements Unbinder {
  private ActivityAddDetailPhoto target;

  @UiThread
  public ActivityAddDetailPhoto_ViewBinding(ActivityAddDetailPhoto target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAddDetailPhoto_ViewBinding(ActivityAddDetailPhoto target, View source) {
    this.target = target;

    // These ids must exist in activity_add_detail_photo with these exact types, or binding throws
    // before onCreate goes on.
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.llBtnRephoto = Utils.findRequiredViewAsType(source, R.id.llBtnRephoto, "field 'llBtnRephoto'", LinearLayout.class);
    target.llBtnOk = Utils.findRequiredViewAsType(source, R.id.llBtnOk, "field 'llBtnOk'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds the target already null and throws.
    ActivityAddDetailPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llData = null;
    target.ivPhoto = null;
    target.llBtnRephoto = null;
    target.llBtnOk = null;
  }
}
