/*
 * Finds the zoom view and the close button of the full-image activity by id and writes them into
 * its fields. On unbind it nulls both fields, and it throws if unbind is called a second time.
 */
package com.melmerix.clientapp.screens;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.melmerix.clientapp.R;

public class FullImageViewScreen_ViewBinding implements Unbinder {
  private FullImageViewScreen target;

  public FullImageViewScreen_ViewBinding(FullImageViewScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullImageViewScreen_ViewBinding(FullImageViewScreen target, View source) {
    this.target = target;

    // The lookup fails with the quoted field name when the id is missing or the view is not of the
    // requested class.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
    target.imageViewClose = Utils.findRequiredViewAsType(source, R.id.imageViewClose, "field 'imageViewClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    FullImageViewScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.imageViewClose = null;
  }
}
