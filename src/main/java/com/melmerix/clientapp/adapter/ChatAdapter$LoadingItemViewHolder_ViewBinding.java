/*
 * Binds, and later clears, the progress bar field of ChatAdapter.LoadingItemViewHolder, the holder
 * used for null entries in the chat list.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;

public class ChatAdapter$LoadingItemViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.LoadingItemViewHolder target;

  @UiThread
  public ChatAdapter$LoadingItemViewHolder_ViewBinding(ChatAdapter.LoadingItemViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the loading layout has no progress bar with this id, so the field is
    // never left null after construction.
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.LoadingItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarLoading = null;
  }
}
