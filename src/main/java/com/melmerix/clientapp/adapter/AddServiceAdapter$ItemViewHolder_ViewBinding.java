/*
 * Connects the fields of AddServiceAdapter.ItemViewHolder to views found under an inflated row
 * layout, and later detaches them. The constructor looks up each view by id under the given source
 * view and stores it directly into the holder's fields. unbind nulls those fields and its own
 * reference to the holder, so a second unbind call fails.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;

public class AddServiceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AddServiceAdapter.ItemViewHolder target;

  @UiThread
  public AddServiceAdapter$ItemViewHolder_ViewBinding(AddServiceAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes the constructor
    // throw instead of leaving the field null.
    target.imageViewServiceDelete = Utils.findRequiredViewAsType(source, R.id.imageViewServiceDelete, "field 'imageViewServiceDelete'", ImageView.class);
    target.textViewServiceName = Utils.findRequiredViewAsType(source, R.id.textViewServiceName, "field 'textViewServiceName'", CustomTextView.class);
    target.textViewServiceUrgency = Utils.findRequiredViewAsType(source, R.id.textViewServiceUrgency, "field 'textViewServiceUrgency'", CustomTextView.class);
    target.textViewServiceDescription = Utils.findRequiredViewAsType(source, R.id.textViewServiceDescription, "field 'textViewServiceDescription'", CustomTextView.class);
    target.relativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.relativeLayoutContainer, "field 'relativeLayoutContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddServiceAdapter.ItemViewHolder target = this.target;
    // Clearing target before the fields makes unbind one-shot; a repeat call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewServiceDelete = null;
    target.textViewServiceName = null;
    target.textViewServiceUrgency = null;
    target.textViewServiceDescription = null;
    target.relativeLayoutContainer = null;
  }
}
