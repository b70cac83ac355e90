/*
 * Binds ContactUsScreen's toolbar field to the view with id customToolbar, found in the window
 * decor view or in a given root, and unbind nulls it again, throwing IllegalStateException if
 * called a second time.
 */
package com.melmerix.clientapp.screens;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomToolbar;

public class ContactUsScreen_ViewBinding implements Unbinder {
  private ContactUsScreen target;

  public ContactUsScreen_ViewBinding(ContactUsScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactUsScreen_ViewBinding(ContactUsScreen target, View source) {
    this.target = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
  }

  @Override
  public void unbind() {
    ContactUsScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
  }
}
