/*
 * Binds AboutUsScreen's customToolbar field from a view tree and releases it on unbind. Calling
 * unbind a second time throws instead of clearing again.
 */
package com.melmerix.clientapp.screens;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomToolbar;

public class AboutUsScreen_ViewBinding implements Unbinder {
  private AboutUsScreen target;

  public AboutUsScreen_ViewBinding(AboutUsScreen target) {
    // Uses the window's decor view as the root, so the toolbar is searched for in the whole
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public AboutUsScreen_ViewBinding(AboutUsScreen target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not a CustomToolbar.
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
  }

  @Override
  public void unbind() {
    AboutUsScreen target = this.target;
    // A second unbind fails loudly, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
  }
}
