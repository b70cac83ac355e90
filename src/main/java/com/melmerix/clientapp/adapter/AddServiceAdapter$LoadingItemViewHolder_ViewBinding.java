/*
 * Binds the single progress bar field of AddServiceAdapter.LoadingItemViewHolder to the view with
 * that id in the loading row layout, and clears it again on unbind.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;

public class AddServiceAdapter$LoadingItemViewHolder_ViewBinding implements Unbinder {
  private AddServiceAdapter.LoadingItemViewHolder target;

  @UiThread
  public AddServiceAdapter$LoadingItemViewHolder_ViewBinding(
      AddServiceAdapter.LoadingItemViewHolder target, View source) {
    this.target = target;

    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddServiceAdapter.LoadingItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind throws instead of touching a holder already
    // released.
    this.target = null;

    target.progressBarLoading = null;
  }
}
