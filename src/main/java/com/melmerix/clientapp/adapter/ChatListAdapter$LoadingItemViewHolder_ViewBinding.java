/*
 * Finds the loading row's progress bar and stores it in a ChatListAdapter.LoadingItemViewHolder,
 * throwing if the id is missing or the view is not a ProgressBar. unbind nulls that field.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;

public class ChatListAdapter$LoadingItemViewHolder_ViewBinding implements Unbinder {
  private ChatListAdapter.LoadingItemViewHolder target;

  public ChatListAdapter$LoadingItemViewHolder_ViewBinding(
      ChatListAdapter.LoadingItemViewHolder target, View source) {
    this.target = target;

    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatListAdapter.LoadingItemViewHolder target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarLoading = null;
  }
}
