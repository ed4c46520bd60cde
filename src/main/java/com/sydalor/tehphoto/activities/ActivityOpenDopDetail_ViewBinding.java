/*
 * Binds the views of an ActivityOpenDopDetail screen to the activity's fields, with the same nine
 * ids and types as the add-detail binding. A constructor call fills every field at once from a
 * source view, which defaults to the window's decor view. unbind releases the fields and may be
 * called only once.
 */
package com.sydalor.tehphoto.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class ActivityOpenDopDetail_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, so it also tells whether the bindings are still
   * live.
   */
  private ActivityOpenDopDetail target;

  @UiThread
  public ActivityOpenDopDetail_ViewBinding(ActivityOpenDopDetail target) {
    // This delegates to the two-argument constructor, with the window's decor view as the root for
    // the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityOpenDopDetail_ViewBinding(ActivityOpenDopDetail target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this lookup throw, and the text names the field that
    // failed.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.llCheckBoxes = Utils.findRequiredViewAsType(source, R.id.llCheckBoxes, "field 'llCheckBoxes'", LinearLayout.class);
    target.llEt0 = Utils.findRequiredViewAsType(source, R.id.llEt0, "field 'llEt0'", LinearLayout.class);
    target.etToplivo = Utils.findRequiredViewAsType(source, R.id.etToplivo, "field 'etToplivo'", EditText.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.ivResult, "field 'ivResult'", ImageView.class);
    // The field name and the layout id differ in spelling here, and the lookup goes by the id.
    target.llBtnTakePhoto = Utils.findRequiredViewAsType(source, R.id.llBtnTalePhoto, "field 'llBtnTakePhoto'", LinearLayout.class);
    target.tvPhotoNumCount = Utils.findRequiredViewAsType(source, R.id.tvPhotoNumCount, "field 'tvPhotoNumCount'", TextView.class);
    target.llBtnOk = Utils.findRequiredViewAsType(source, R.id.llBtnOk, "field 'llBtnOk'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOpenDopDetail target = this.target;
    // The bindings are cleared only once; a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.llProgress = null;
    target.llData = null;
    target.llCheckBoxes = null;
    target.llEt0 = null;
    target.etToplivo = null;
    target.ivResult = null;
    target.llBtnTakePhoto = null;
    target.tvPhotoNumCount = null;
    target.llBtnOk = null;
  }
}
