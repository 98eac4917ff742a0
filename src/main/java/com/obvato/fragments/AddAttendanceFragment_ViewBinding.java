/*
 * Connects AddAttendanceFragment's annotated view fields and its click handler to views in the
 * inflated layout, and undoes these links on unbind.
 */
package com.obvato.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvato.R;
import com.obvato.swipebutton.SwipeButton;

public class AddAttendanceFragment_ViewBinding implements Unbinder {
  private AddAttendanceFragment target;

  /**
   * Kept so that unbind can detach their click listeners.
   */
  private View imgBackView;
  private View imgRecenterView;

  /**
   * Each required view is looked up by id and cast; a missing or wrongly typed view makes the
   * lookup throw, naming the field or method in the message.
   */
  @UiThread
  public AddAttendanceFragment_ViewBinding(final AddAttendanceFragment target, View source) {
    this.target = target;

    View view;
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.txtPunchIn = Utils.findRequiredViewAsType(source, R.id.txtPunchIn, "field 'txtPunchIn'", TextView.class);
    target.txtPunchOut = Utils.findRequiredViewAsType(source, R.id.txtPunchOut, "field 'txtPunchOut'", TextView.class);
    target.swipeBtn = Utils.findRequiredViewAsType(source, R.id.swipeBtn, "field 'swipeBtn'", SwipeButton.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onViewClicked'");
    imgBackView = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread resets
    // it, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRecenter, "method 'onViewClicked'");
    imgRecenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAttendanceFragment target = this.target;
    // Unbinding twice throws, so each binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch these views, as its fields are null.
    target.txtAddress = null;
    target.txtPunchIn = null;
    target.txtPunchOut = null;
    target.swipeBtn = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgRecenterView.setOnClickListener(null);
    imgRecenterView = null;
  }
}
