/*
 * Looks up each view of the personal-data screen by resource id and assigns it to the matching
 * field of the activity, then sets those fields back to null in unbind. The one-argument
 * constructor searches the activity's window decor view, and the two-argument one searches any
 * root view it is given. Utils.findRequiredViewAsType throws when an id is missing or its view has
 * another class, and the message names the field, so a layout without one of these ids fails when
 * the binding is built. unbind works once per binding.
 */
package com.sydalor.tehphoto.authorization;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.tehphoto.R;

public class ActivityAuthorization2PersonalData_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity; unbind sets it to null to mark the binding as
   * cleared.
   */
  private ActivityAuthorization2PersonalData target;

  public ActivityAuthorization2PersonalData_ViewBinding(
      ActivityAuthorization2PersonalData target) {
    // The decor view holds the activity's whole content layout, so call this only after the
    // content view is set, or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAuthorization2PersonalData_ViewBinding(
      ActivityAuthorization2PersonalData target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or wrong type throws here, and fields assigned on
    // earlier lines stay assigned.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.llCmeData = Utils.findRequiredViewAsType(source, R.id.llCmeData, "field 'llCmeData'", LinearLayout.class);
    target.chbCme = Utils.findRequiredViewAsType(source, R.id.chbCme, "field 'chbCme'", CheckBox.class);
    target.llListView = Utils.findRequiredViewAsType(source, R.id.llListView, "field 'llListView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.etLastname = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'etLastname'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etCmeLogin = Utils.findRequiredViewAsType(source, R.id.etCmeLogin, "field 'etCmeLogin'", EditText.class);
    target.etCmePassword = Utils.findRequiredViewAsType(source, R.id.etCmePassword, "field 'etCmePassword'", EditText.class);
    target.llBtnNewUser = Utils.findRequiredViewAsType(source, R.id.llBtnNewUser, "field 'llBtnNewUser'", LinearLayout.class);
    target.llBtnNext = Utils.findRequiredViewAsType(source, R.id.llBtnNext, "field 'llBtnNext'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ActivityAuthorization2PersonalData target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so the binding no longer refers to the activity.
    this.target = null;

    // Setting the view fields to null lets the views be released while the activity object still
    // exists.
    target.llProgress = null;
    target.llData = null;
    target.llCmeData = null;
    target.chbCme = null;
    target.llListView = null;
    target.scrollView = null;
    target.etLastname = null;
    target.etName = null;
    target.etCode = null;
    target.etCmeLogin = null;
    target.etCmePassword = null;
    target.llBtnNewUser = null;
    target.llBtnNext = null;
    target.listView = null;
  }
}
