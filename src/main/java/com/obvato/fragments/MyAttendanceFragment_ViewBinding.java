/*
 * Connects MyAttendanceFragment's three bound view fields to the views with matching ids in the
 * inflated layout, and sets them back to null on unbind.
 */
package com.obvato.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvato.R;

public class MyAttendanceFragment_ViewBinding implements Unbinder {
  private MyAttendanceFragment target;

  public MyAttendanceFragment_ViewBinding(MyAttendanceFragment target, View source) {
    this.target = target;

    // The lookup fails with an exception naming the quoted field when the id is missing or the
    // view is not a RecyclerView.
    target.rvMonths = Utils.findRequiredViewAsType(source, R.id.rvMonths, "field 'rvMonths'", RecyclerView.class);
    target.rvAttendance = Utils.findRequiredViewAsType(source, R.id.rvAttendance, "field 'rvAttendance'", RecyclerView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAttendanceFragment target = this.target;
    // Bindings can be cleared only once; target is nulled first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMonths = null;
    target.rvAttendance = null;
    target.txtNoData = null;
  }
}
