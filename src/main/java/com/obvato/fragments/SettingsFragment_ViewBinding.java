/*
 * Binds SettingsFragment's language spinner and sends clicks on the logout row to onViewClicked,
 * then undoes both on unbind.
 */
package com.obvato.fragments;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvato.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * The logout row is kept so unbind can detach its click listener.
   */
  private View llLogoutView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    target.spnrLanguage = Utils.findRequiredViewAsType(source, R.id.spnrLanguage, "field 'spnrLanguage'", Spinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.llLogout, "method 'onViewClicked'");
    llLogoutView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnrLanguage = null;

    // Removing the listener and dropping the reference stops the row from calling into the
    // fragment after unbind.
    llLogoutView.setOnClickListener(null);
    llLogoutView = null;
  }
}
