/*
 * Gives each of MyProfileFragment's eleven bound fields the view with the matching id from the
 * inflated layout, and sets all of them back to null on unbind. It is the binding behind the
 * fragment's ButterKnife.bind(this, rootView) call.
 */
package com.obvato.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvato.R;

public class MyProfileFragment_ViewBinding implements Unbinder {
  private MyProfileFragment target;

  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source and the view to be of the given class. The
    // quoted string names the field in the error when it does not.
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", TextView.class);
    target.txtMiddleName = Utils.findRequiredViewAsType(source, R.id.txtMiddleName, "field 'txtMiddleName'", TextView.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txtLastName, "field 'txtLastName'", TextView.class);
    target.txtDob = Utils.findRequiredViewAsType(source, R.id.txtDob, "field 'txtDob'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    // The country code view is bound like the others, even though the fragment never writes to it.
    target.txtCountryCode = Utils.findRequiredViewAsType(source, R.id.txtCountryCode, "field 'txtCountryCode'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txtMobile, "field 'txtMobile'", TextView.class);
    target.txtDivision = Utils.findRequiredViewAsType(source, R.id.txtDivision, "field 'txtDivision'", TextView.class);
    target.txtPosition = Utils.findRequiredViewAsType(source, R.id.txtPosition, "field 'txtPosition'", TextView.class);
    // Both radio buttons are looked up separately; the fragment decides which one is checked.
    target.rdBtnMale = Utils.findRequiredViewAsType(source, R.id.rdBtnMale, "field 'rdBtnMale'", RadioButton.class);
    target.rdBtnFeMale = Utils.findRequiredViewAsType(source, R.id.rdBtnFeMale, "field 'rdBtnFeMale'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MyProfileFragment target = this.target;
    // Clearing works only once. target is nulled before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so any code that touches them after unbind
    // would fail.
    target.txtFirstName = null;
    target.txtMiddleName = null;
    target.txtLastName = null;
    target.txtDob = null;
    target.txtEmail = null;
    target.txtCountryCode = null;
    target.txtMobile = null;
    target.txtDivision = null;
    target.txtPosition = null;
    target.rdBtnMale = null;
    target.rdBtnFeMale = null;
  }
}
