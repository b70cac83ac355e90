/*
 * The one-argument constructor searches the activity's decor view, so it works only after
 * setContentView; the other takes any view to search. Both write straight into the target's
 * package-private fields, and unbind() reverses exactly the five assignments made here.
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
 * Fills UpdatePasswordScreen's view fields from its layout, and clears them again on unbind.
 */
public class UpdatePasswordScreen_ViewBinding implements Unbinder {
  private UpdatePasswordScreen target;

  public UpdatePasswordScreen_ViewBinding(UpdatePasswordScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePasswordScreen_ViewBinding(UpdatePasswordScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is of another class, and it
    // names the field in its error.
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.editTextNewPassword = Utils.findRequiredViewAsType(source, R.id.editTextNewPassword, "field 'editTextNewPassword'", CustomEditText.class);
    target.editTextConfirmPassword = Utils.findRequiredViewAsType(source, R.id.editTextConfirmPassword, "field 'editTextConfirmPassword'", CustomEditText.class);
    target.textViewSubmit = Utils.findRequiredViewAsType(source, R.id.textViewSubmit, "field 'textViewSubmit'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    UpdatePasswordScreen target = this.target;
    // Unbinding twice throws. The reference is dropped before the fields are nulled, so the
    // binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutParent = null;
    target.customToolbar = null;
    target.editTextNewPassword = null;
    target.editTextConfirmPassword = null;
    target.textViewSubmit = null;
  }
}
