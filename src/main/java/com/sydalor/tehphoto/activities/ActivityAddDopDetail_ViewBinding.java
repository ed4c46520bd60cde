/*
 * Binds the views of an ActivityAddDopDetail screen to the activity's fields by looking up each id
 * under a source view, and nulls them again in unbind. The one-argument constructor uses the
 * window's decor view as that source. unbind may run only once per binding, because a second call
 * finds the target already cleared and throws.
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

public class ActivityAddDopDetail_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the activity; once it is null, the bindings count as cleared.
   */
  private ActivityAddDopDetail target;

  @UiThread
  public ActivityAddDopDetail_ViewBinding(ActivityAddDopDetail target) {
    // The decor view covers the whole window, so the layout must already be set on the activity or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAddDopDetail_ViewBinding(ActivityAddDopDetail target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.llCheckBoxes = Utils.findRequiredViewAsType(source, R.id.llCheckBoxes, "field 'llCheckBoxes'", LinearLayout.class);
    target.llEt0 = Utils.findRequiredViewAsType(source, R.id.llEt0, "field 'llEt0'", LinearLayout.class);
    target.etToplivo = Utils.findRequiredViewAsType(source, R.id.etToplivo, "field 'etToplivo'", EditText.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.ivResult, "field 'ivResult'", ImageView.class);
    // The field llBtnTakePhoto is filled from the id llBtnTalePhoto, so renaming either side must
    // keep this pairing.
    target.llBtnTakePhoto = Utils.findRequiredViewAsType(source, R.id.llBtnTalePhoto, "field 'llBtnTakePhoto'", LinearLayout.class);
    target.tvPhotoNumCount = Utils.findRequiredViewAsType(source, R.id.tvPhotoNumCount, "field 'tvPhotoNumCount'", TextView.class);
    target.llBtnOk = Utils.findRequiredViewAsType(source, R.id.llBtnOk, "field 'llBtnOk'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied before the field is nulled, so a repeated unbind hits the check below
    // and throws instead of clearing twice.
    ActivityAddDopDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
