/*
 * Looks up the forgot-password activity's parent layout, toolbar, email field and submit text view
 * by resource id and stores them in the activity's fields, then sets them back to null on unbind.
 * The single-argument constructor searches the window's decor view, so the activity's layout must
 * be set before binding. unbind may run only once per binding object.
 */
package com.melmerix.clientapp.screens;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;

public class ForgotPasswordScreen_ViewBinding implements Unbinder {
  private ForgotPasswordScreen target;

  /**
   * Delegates with the decor view as root, so each id is searched across the whole window.
   */
  public ForgotPasswordScreen_ViewBinding(ForgotPasswordScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordScreen_ViewBinding(ForgotPasswordScreen target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if the id is absent or the view has
    // another class, so a layout lacking any of these four views fails at bind time.
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", CustomEditText.class);
    target.textViewSubmit = Utils.findRequiredViewAsType(source, R.id.textViewSubmit, "field 'textViewSubmit'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordScreen target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutParent = null;
    target.customToolbar = null;
    target.editTextEmail = null;
    target.textViewSubmit = null;
  }
}
