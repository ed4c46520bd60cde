/*
 * Looks up the start screen's list and its two button layouts by id, stores them in the activity's
 * fields, and clears them again on unbind. Every lookup is required, so a missing or mistyped view
 * throws, and binding has to come after setContentView.
 */
package com.sydalor.tehphoto.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class Activity0Start_ViewBinding implements Unbinder {
  private Activity0Start target;

  @UiThread
  public Activity0Start_ViewBinding(Activity0Start target) {
    // Searches the whole window's decor view, so any view in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity0Start_ViewBinding(Activity0Start target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.llSendAll = Utils.findRequiredViewAsType(source, R.id.llSendAll, "field 'llSendAll'", LinearLayout.class);
    target.llBtnCreate = Utils.findRequiredViewAsType(source, R.id.llBtnCreate, "field 'llBtnCreate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity0Start target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llSendAll = null;
    target.llBtnCreate = null;
  }
}
