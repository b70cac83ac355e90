/*
 * Fills the three view fields of a notification row holder from its inflated layout, then nulls
 * them on unbind so the holder stops referencing the views. Each lookup fails when the id is
 * absent or the view has another type.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;

public class NotificationsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.ItemViewHolder target;

  public NotificationsAdapter$ItemViewHolder_ViewBinding(NotificationsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.relativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.relativeLayoutContainer, "field 'relativeLayoutContainer'", RelativeLayout.class);
    target.textViewNotificationText = Utils.findRequiredViewAsType(source, R.id.textViewNotificationText, "field 'textViewNotificationText'", CustomTextView.class);
    target.textViewNotificationDate = Utils.findRequiredViewAsType(source, R.id.textViewNotificationDate, "field 'textViewNotificationDate'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.ItemViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind finds null here and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutContainer = null;
    target.textViewNotificationText = null;
    target.textViewNotificationDate = null;
  }
}
