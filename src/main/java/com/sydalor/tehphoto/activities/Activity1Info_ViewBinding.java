/*
 * Wires twelve of the info screen's views into the activity's fields, from the progress and data
 * panes to the entry fields and buttons, and unbind nulls the same twelve. The two lists have to
 * change together whenever the layout does.
 */
package com.sydalor.tehphoto.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class Activity1Info_ViewBinding implements Unbinder {
  private Activity1Info target;

  @UiThread
  public Activity1Info_ViewBinding(Activity1Info target) {
    // Binds against the activity's decor view, which holds the content views only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity1Info_ViewBinding(Activity1Info target, View source) {
    // The target is kept so that unbind can tell a first call from a repeat.
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is absent or the
    // view has another type, so the layout must hold every id below.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.etCreateTime = Utils.findRequiredViewAsType(source, R.id.etCreateTime, "field 'etCreateTime'", EditText.class);
    target.etCreateDate = Utils.findRequiredViewAsType(source, R.id.etCreateDate, "field 'etCreateDate'", EditText.class);
    target.etEventId = Utils.findRequiredViewAsType(source, R.id.etEventId, "field 'etEventId'", EditText.class);
    target.llAddEventId = Utils.findRequiredViewAsType(source, R.id.llAddEventId, "field 'llAddEventId'", LinearLayout.class);
    target.llSearchEventId = Utils.findRequiredViewAsType(source, R.id.llSearchEventId, "field 'llSearchEventId'", LinearLayout.class);
    target.etCarVin = Utils.findRequiredViewAsType(source, R.id.etCarVin, "field 'etCarVin'", EditText.class);
    target.etMilleage = Utils.findRequiredViewAsType(source, R.id.etMilleage, "field 'etMilleage'", EditText.class);
    target.etDopInfo = Utils.findRequiredViewAsType(source, R.id.etDopInfo, "field 'etDopInfo'", EditText.class);
    target.llBtnNext = Utils.findRequiredViewAsType(source, R.id.llBtnNext, "field 'llBtnNext'", LinearLayout.class);
    target.llEt1 = Utils.findRequiredViewAsType(source, R.id.llEt1, "field 'llEt1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying and then clearing the reference makes a second unbind throw instead of running
    // again. The fields are then nulled so the activity no longer holds its views.
    Activity1Info target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProgress = null;
    target.llData = null;
    target.etCreateTime = null;
    target.etCreateDate = null;
    target.etEventId = null;
    target.llAddEventId = null;
    target.llSearchEventId = null;
    target.etCarVin = null;
    target.etMilleage = null;
    target.etDopInfo = null;
    target.llBtnNext = null;
    target.llEt1 = null;
  }
}
