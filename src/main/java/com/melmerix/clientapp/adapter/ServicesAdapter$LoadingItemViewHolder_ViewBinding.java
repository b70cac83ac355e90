/*
 * Stores the progress bar of a loading row in ServicesAdapter.LoadingItemViewHolder and clears it
 * on unbind; a second unbind throws because the holder reference is already null.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;

public class ServicesAdapter$LoadingItemViewHolder_ViewBinding implements Unbinder {
  private ServicesAdapter.LoadingItemViewHolder target;

  @UiThread
  public ServicesAdapter$LoadingItemViewHolder_ViewBinding(
      ServicesAdapter.LoadingItemViewHolder target, View source) {
    this.target = target;

    // Throws with the field name in the message if the row view has no ProgressBar under this id.
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicesAdapter.LoadingItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarLoading = null;
  }
}
