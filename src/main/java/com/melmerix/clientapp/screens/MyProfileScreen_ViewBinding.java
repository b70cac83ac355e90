/*
 * Binds MyProfileScreen's view fields to views in its layout by ID and clears them again. Each
 * field is looked up with ButterKnife's findRequiredViewAsType, which throws when a view is
 * missing or of the wrong type. Every bound field on the screen must therefore exist in the layout
 * with a matching class.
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
import com.melmerix.clientapp.customviews.CustomToolbar;

public class MyProfileScreen_ViewBinding implements Unbinder {
  private MyProfileScreen target;

  public MyProfileScreen_ViewBinding(MyProfileScreen target) {
    // Uses the activity window's decor view as the root, so lookups cover the content set by
    // setContentView, which must run first.
    this(target, target.getWindow().getDecorView());
  }

  public MyProfileScreen_ViewBinding(MyProfileScreen target, View source) {
    this.target = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    target.imageViewProfile = Utils.findRequiredViewAsType(source, R.id.imageViewProfile, "field 'imageViewProfile'", ImageView.class);
    target.editTextFullName = Utils.findRequiredViewAsType(source, R.id.editTextFullName, "field 'editTextFullName'", CustomEditText.class);
    target.textViewEmail = Utils.findRequiredViewAsType(source, R.id.textViewEmail, "field 'textViewEmail'", CustomTextView.class);
    target.textViewGender = Utils.findRequiredViewAsType(source, R.id.textViewGender, "field 'textViewGender'", CustomTextView.class);
    target.editTextStreet = Utils.findRequiredViewAsType(source, R.id.editTextStreet, "field 'editTextStreet'", CustomEditText.class);
    target.textViewState = Utils.findRequiredViewAsType(source, R.id.textViewState, "field 'textViewState'", CustomTextView.class);
    target.textViewCity = Utils.findRequiredViewAsType(source, R.id.textViewCity, "field 'textViewCity'", CustomTextView.class);
    target.editTextPostalCode = Utils.findRequiredViewAsType(source, R.id.editTextPostalCode, "field 'editTextPostalCode'", CustomEditText.class);
    target.textViewUpdate = Utils.findRequiredViewAsType(source, R.id.textViewUpdate, "field 'textViewUpdate'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    MyProfileScreen target = this.target;
    // unbind may run only once: the target is cleared before the fields, so a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the screen's references to its views.
    target.customToolbar = null;
    target.relativeLayoutParent = null;
    target.imageViewProfile = null;
    target.editTextFullName = null;
    target.textViewEmail = null;
    target.textViewGender = null;
    target.editTextStreet = null;
    target.textViewState = null;
    target.textViewCity = null;
    target.editTextPostalCode = null;
    target.textViewUpdate = null;
  }
}
