/*
 * Fills the four @BindView fields of ActivityAuthorization1Code from a view tree and clears them
 * again on unbind.
 */
package com.sydalor.tehphoto.authorization;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class ActivityAuthorization1Code_ViewBinding implements Unbinder {
  private ActivityAuthorization1Code target;

  public ActivityAuthorization1Code_ViewBinding(ActivityAuthorization1Code target) {
    // Without an explicit source, the window's decor view is searched, which holds the layout set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAuthorization1Code_ViewBinding(ActivityAuthorization1Code target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.llBtnNext = Utils.findRequiredViewAsType(source, R.id.llBtnNext, "field 'llBtnNext'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityAuthorization1Code target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProgress = null;
    target.llData = null;
    target.etCode = null;
    target.llBtnNext = null;
  }
}
