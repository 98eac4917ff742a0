/*
 * Connects LoginActivity's three text fields, loader image and progress layout to its layout by
 * id, and routes clicks on the language image and the login button to onViewClicked. unbind clears
 * those fields and removes both listeners.
 */
package com.obvato;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View imgLanguageView;

  private View btnLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root view given, the lookups search the activity's whole window, starting from its
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when its id is absent from the layout or
    // holds a view of another type. So a layout change that drops one of these ids makes binding
    // fail.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.imgLoader = Utils.findRequiredViewAsType(source, R.id.imgLoader, "field 'imgLoader'", ImageView.class);
    target.edtTxtBaseUrl = Utils.findRequiredViewAsType(source, R.id.edtTxtBaseUrl, "field 'edtTxtBaseUrl'", EditText.class);
    target.edtTxtEmail = Utils.findRequiredViewAsType(source, R.id.edtTxtEmail, "field 'edtTxtEmail'", EditText.class);
    target.edtTxtPassword = Utils.findRequiredViewAsType(source, R.id.edtTxtPassword, "field 'edtTxtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgLanguage, "method 'onViewClicked'");
    imgLanguageView = view;
    // The debouncing listener drops rapid repeated taps, so one burst reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.imgLoader = null;
    target.edtTxtBaseUrl = null;
    target.edtTxtEmail = null;
    target.edtTxtPassword = null;

    // Listeners are removed through the stored views, which is why those views are kept in fields.
    imgLanguageView.setOnClickListener(null);
    imgLanguageView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
