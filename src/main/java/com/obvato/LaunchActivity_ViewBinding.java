/*
 * Connects LaunchActivity's view fields and click handling to its layout. The constructor looks up
 * each required view by id, assigns it to the matching field and routes clicks on the login button
 * and the language image to onViewClicked; unbind undoes all of this.
 */
package com.obvato;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  private View btnLoginView;
  private View imgLanguageView;

  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // With no root view given, the lookups search the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.imgLoader = Utils.findRequiredViewAsType(source, R.id.imgLoader, "field 'imgLoader'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops rapid repeated taps, so one burst reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLanguage, "method 'onViewClicked'");
    imgLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // Unbinding twice throws: the first call nulls target, so the second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.imgLoader = null;
    target.btnLogin = null;

    // The views are kept in fields so that their listeners can be removed here.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    imgLanguageView.setOnClickListener(null);
    imgLanguageView = null;
  }
}
