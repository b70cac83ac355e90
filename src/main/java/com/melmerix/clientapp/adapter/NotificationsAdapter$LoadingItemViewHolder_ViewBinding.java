/*
 * Sets the progress bar field of a notification loading-row holder from its layout and nulls it on
 * unbind; the lookup fails if the id is missing or the view has another type, and a second unbind
 * throws because the target is already cleared.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;

public class NotificationsAdapter$LoadingItemViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.LoadingItemViewHolder target;

  public NotificationsAdapter$LoadingItemViewHolder_ViewBinding(
      NotificationsAdapter.LoadingItemViewHolder target, View source) {
    this.target = target;

    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.LoadingItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarLoading = null;
  }
}
