/*
 * The one-argument constructor searches the activity's decor view, so it works only after
 * setContentView; the other constructor searches whatever view it is given. Both write straight
 * into the target's package-private fields.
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

/**
 * Fills SignupScreen's view fields from its layout, and clears them again on unbind.
 */
public class SignupScreen_ViewBinding implements Unbinder {
  private SignupScreen target;

  public SignupScreen_ViewBinding(SignupScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignupScreen_ViewBinding(SignupScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class, and
    // the quoted field name goes into that error.
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.editTextName, "field 'editTextName'", CustomEditText.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", CustomEditText.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editTextPhone, "field 'editTextPhone'", CustomEditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", CustomEditText.class);
    target.textViewSignup = Utils.findRequiredViewAsType(source, R.id.textViewSignup, "field 'textViewSignup'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    SignupScreen target = this.target;
    // A second unbind() throws. The target reference is cleared before the fields, so this binding
    // keeps no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutParent = null;
    target.customToolbar = null;
    target.editTextName = null;
    target.editTextEmail = null;
    target.editTextPhone = null;
    target.editTextPassword = null;
    target.textViewSignup = null;
  }
}
