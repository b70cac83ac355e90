/*
 * Stores the progress bar of a tourist request loading row in
 * TouristRequestsAdapter.LoadingItemViewHolder and clears it on unbind, which throws if called
 * again.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;

public class TouristRequestsAdapter$LoadingItemViewHolder_ViewBinding implements Unbinder {
  private TouristRequestsAdapter.LoadingItemViewHolder target;

  @UiThread
  public TouristRequestsAdapter$LoadingItemViewHolder_ViewBinding(
      TouristRequestsAdapter.LoadingItemViewHolder target, View source) {
    this.target = target;

    // Throws naming the field if the inflated loading layout has no ProgressBar under this id.
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouristRequestsAdapter.LoadingItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind hits the check above.
    this.target = null;

    target.progressBarLoading = null;
  }
}
