/*
 * Looks up the login screen's nine views by id under a root view and stores them in the screen's
 * fields, then sets those fields back to null on unbind. All lookups happen in the constructor.
 * After unbind has run once, every field it touched is null and a second unbind throws.
 */
package com.melmerix.clientapp.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;

public class LoginScreen_ViewBinding implements Unbinder {
  /**
   * The screen whose fields are filled in. Unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private LoginScreen target;

  /**
   * Uses the window's decor view as the root, so the screen's layout must already be set when this
   * runs or the required lookups will fail.
   */
  public LoginScreen_ViewBinding(LoginScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginScreen_ViewBinding(LoginScreen target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under the root or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    target.relativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.relativeLayoutContainer, "field 'relativeLayoutContainer'", RelativeLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", CustomEditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", CustomEditText.class);
    target.textViewForgotPassword = Utils.findRequiredViewAsType(source, R.id.textViewForgotPassword, "field 'textViewForgotPassword'", CustomTextView.class);
    target.textViewLogin = Utils.findRequiredViewAsType(source, R.id.textViewLogin, "field 'textViewLogin'", CustomTextView.class);
    target.imageViewFacebookLogin = Utils.findRequiredViewAsType(source, R.id.imageViewFacebookLogin, "field 'imageViewFacebookLogin'", ImageView.class);
    target.imageViewGmailLogin = Utils.findRequiredViewAsType(source, R.id.imageViewGmailLogin, "field 'imageViewGmailLogin'", ImageView.class);
    target.textViewSignup = Utils.findRequiredViewAsType(source, R.id.textViewSignup, "field 'textViewSignup'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    LoginScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call stops at the check above.
    this.target = null;

    target.relativeLayoutParent = null;
    target.relativeLayoutContainer = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.textViewForgotPassword = null;
    target.textViewLogin = null;
    target.imageViewFacebookLogin = null;
    target.imageViewGmailLogin = null;
    target.textViewSignup = null;
  }
}
