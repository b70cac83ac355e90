/*
 * Finds each view of a service row inside the inflated row view and stores it in the matching
 * field of ServicesAdapter.ItemViewHolder, then clears those fields again on unbind. The
 * constructor fills all eight fields at once, and unbind can succeed only once per instance
 * because it drops its holder reference before anything else.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;

public class ServicesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ServicesAdapter.ItemViewHolder target;

  @UiThread
  public ServicesAdapter$ItemViewHolder_ViewBinding(ServicesAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when source has no view with the id or
    // the view is not of the given class, so a row layout lacking any of these ids fails here
    // instead of leaving a field null.
    target.textViewWorkOrder = Utils.findRequiredViewAsType(source, R.id.textViewWorkOrder, "field 'textViewWorkOrder'", CustomTextView.class);
    target.textViewDateTime = Utils.findRequiredViewAsType(source, R.id.textViewDateTime, "field 'textViewDateTime'", CustomTextView.class);
    target.imageViewTaskCompletionIcon = Utils.findRequiredViewAsType(source, R.id.imageViewTaskCompletionIcon, "field 'imageViewTaskCompletionIcon'", ImageView.class);
    target.textViewServiceName = Utils.findRequiredViewAsType(source, R.id.textViewServiceName, "field 'textViewServiceName'", CustomTextView.class);
    target.textViewServiceDescription = Utils.findRequiredViewAsType(source, R.id.textViewServiceDescription, "field 'textViewServiceDescription'", CustomTextView.class);
    target.textViewServiceUrgency = Utils.findRequiredViewAsType(source, R.id.textViewServiceUrgency, "field 'textViewServiceUrgency'", CustomTextView.class);
    target.textViewServiceWorkStatus = Utils.findRequiredViewAsType(source, R.id.textViewServiceWorkStatus, "field 'textViewServiceWorkStatus'", CustomTextView.class);
    target.relativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.relativeLayoutContainer, "field 'relativeLayoutContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicesAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewWorkOrder = null;
    target.textViewDateTime = null;
    target.imageViewTaskCompletionIcon = null;
    target.textViewServiceName = null;
    target.textViewServiceDescription = null;
    target.textViewServiceUrgency = null;
    target.textViewServiceWorkStatus = null;
    target.relativeLayoutContainer = null;
  }
}
