/*
 * Wires fourteen views of the details-list screen into the activity: a loading pane, two data
 * panes, five help texts with a help image, the list, and three button layouts, one of them with
 * its own label. Unbind nulls the same fourteen fields in the same order, so both lists must
 * change together.
 */
package com.sydalor.tehphoto.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class Activity2DetailsList_ViewBinding implements Unbinder {
  private Activity2DetailsList target;

  @UiThread
  public Activity2DetailsList_ViewBinding(Activity2DetailsList target) {
    // Binds to the decor view, so call it only once the content layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity2DetailsList_ViewBinding(Activity2DetailsList target, View source) {
    // Held until unbind; a null here marks the bindings as cleared.
    this.target = target;

    // A missing id or a wrong view type throws at bind time and names the field, so the layout
    // must hold all fourteen ids.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.llData2 = Utils.findRequiredViewAsType(source, R.id.llData2, "field 'llData2'", LinearLayout.class);
    target.tvHelp0 = Utils.findRequiredViewAsType(source, R.id.tvHelp0, "field 'tvHelp0'", TextView.class);
    target.tvHelp1 = Utils.findRequiredViewAsType(source, R.id.tvHelp1, "field 'tvHelp1'", TextView.class);
    target.tvHelp2 = Utils.findRequiredViewAsType(source, R.id.tvHelp2, "field 'tvHelp2'", TextView.class);
    target.tvHelp3 = Utils.findRequiredViewAsType(source, R.id.tvHelp3, "field 'tvHelp3'", TextView.class);
    target.tvHelp4 = Utils.findRequiredViewAsType(source, R.id.tvHelp4, "field 'tvHelp4'", TextView.class);
    target.ivHelp4 = Utils.findRequiredViewAsType(source, R.id.ivHelp4, "field 'ivHelp4'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.llBtnNextHelp = Utils.findRequiredViewAsType(source, R.id.llBtnNextHelp, "field 'llBtnNextHelp'", LinearLayout.class);
    target.tvBtnNextHelp = Utils.findRequiredViewAsType(source, R.id.tvBtnNextHelp, "field 'tvBtnNextHelp'", TextView.class);
    target.llBtnGo = Utils.findRequiredViewAsType(source, R.id.llBtnGo, "field 'llBtnGo'", LinearLayout.class);
    target.llBtnNext = Utils.findRequiredViewAsType(source, R.id.llBtnNext, "field 'llBtnNext'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling the reference means a second call throws IllegalStateException
    // rather than clearing the fields twice. Afterwards the activity keeps no view references from
    // this binding.
    Activity2DetailsList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProgress = null;
    target.llData = null;
    target.llData2 = null;
    target.tvHelp0 = null;
    target.tvHelp1 = null;
    target.tvHelp2 = null;
    target.tvHelp3 = null;
    target.tvHelp4 = null;
    target.ivHelp4 = null;
    target.listView = null;
    target.llBtnNextHelp = null;
    target.tvBtnNextHelp = null;
    target.llBtnGo = null;
    target.llBtnNext = null;
  }
}
