/*
 * Assigns the four view fields of VerificationCodeScreen by looking up their ids in a view tree,
 * and sets them back to null when unbind is called.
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

public class VerificationCodeScreen_ViewBinding implements Unbinder {
  private VerificationCodeScreen target;

  public VerificationCodeScreen_ViewBinding(VerificationCodeScreen target) {
    // Uses the activity's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationCodeScreen_ViewBinding(VerificationCodeScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in the error message.
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.editTextVerificationCode = Utils.findRequiredViewAsType(source, R.id.editTextVerificationCode, "field 'editTextVerificationCode'", CustomEditText.class);
    target.textViewSubmit = Utils.findRequiredViewAsType(source, R.id.textViewSubmit, "field 'textViewSubmit'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    VerificationCodeScreen target = this.target;
    // Clearing the target makes unbind a one-time call; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutParent = null;
    target.customToolbar = null;
    target.editTextVerificationCode = null;
    target.textViewSubmit = null;
  }
}
