/*
 * Binds the send screen's next button, checkbox, progress bar and status text into the activity,
 * and unbind releases them.
 */
package com.sydalor.tehphoto.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class Activity3SendData_ViewBinding implements Unbinder {
  private Activity3SendData target;

  @UiThread
  public Activity3SendData_ViewBinding(Activity3SendData target) {
    // Uses the window's decor view as the search root, so the views must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity3SendData_ViewBinding(Activity3SendData target, View source) {
    this.target = target;

    // Every lookup is required: an absent id or a mismatched type throws and names the field.
    target.llBtnNext = Utils.findRequiredViewAsType(source, R.id.llBtnNext, "field 'llBtnNext'", LinearLayout.class);
    target.chBox2 = Utils.findRequiredViewAsType(source, R.id.chBox2, "field 'chBox2'", CheckBox.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.tvSend2 = Utils.findRequiredViewAsType(source, R.id.tvSend2, "field 'tvSend2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the stored target before the fields makes a repeated unbind throw instead of
    // running again.
    Activity3SendData target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBtnNext = null;
    target.chBox2 = null;
    target.progressBar2 = null;
    target.tvSend2 = null;
  }
}
