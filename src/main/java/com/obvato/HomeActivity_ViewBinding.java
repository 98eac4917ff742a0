/*
 * Connects HomeActivity to its views. The constructor looks up the progress overlay and loader
 * image into the activity's fields and wires four tab views to onViewClicked through debouncing
 * listeners. It keeps the tab views so unbind can detach their listeners and drop every reference.
 * A missing required id makes the lookup throw.
 */
package com.obvato;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View txtMyAttendanceView;
  private View txtLeaveView;
  private View txtMyProfileView;
  private View txtSettingsView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no root given it searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.imgLoader = Utils.findRequiredViewAsType(source, R.id.imgLoader, "field 'imgLoader'", ImageView.class);
    // Each tab gets its own listener, but all of them call the same onViewClicked, which tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.txtMyAttendance, "method 'onViewClicked'");
    txtMyAttendanceView = view;
    // The debouncing listener ignores further clicks on any debounced view until a reset posted to
    // the main looper has run, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtLeave, "method 'onViewClicked'");
    txtLeaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtMyProfile, "method 'onViewClicked'");
    txtMyProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSettings, "method 'onViewClicked'");
    txtSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Since target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.imgLoader = null;

    // The anonymous listeners hold the activity, so removing them stops the views from keeping it
    // alive.
    txtMyAttendanceView.setOnClickListener(null);
    txtMyAttendanceView = null;
    txtLeaveView.setOnClickListener(null);
    txtLeaveView = null;
    txtMyProfileView.setOnClickListener(null);
    txtMyProfileView = null;
    txtSettingsView.setOnClickListener(null);
    txtSettingsView = null;
  }
}
