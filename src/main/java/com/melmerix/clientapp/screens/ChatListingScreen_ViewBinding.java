/*
 * Connects the four views of ChatListingScreen's layout to its fields by id. Construction fails if
 * any view is missing or of the wrong type. unbind clears the fields and detaches the target, so
 * calling it again throws.
 */
package com.melmerix.clientapp.screens;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;

public class ChatListingScreen_ViewBinding implements Unbinder {
  private ChatListingScreen target;

  /**
   * Using the decor view as the root means the content view must already be set.
   */
  public ChatListingScreen_ViewBinding(ChatListingScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatListingScreen_ViewBinding(ChatListingScreen target, View source) {
    this.target = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.srlChatList = Utils.findRequiredViewAsType(source, R.id.srlChatList, "field 'srlChatList'", SwipeRefreshLayout.class);
    target.recyclerViewChatList = Utils.findRequiredViewAsType(source, R.id.recyclerViewChatList, "field 'recyclerViewChatList'", RecyclerView.class);
    target.textViewNoRecord = Utils.findRequiredViewAsType(source, R.id.textViewNoRecord, "field 'textViewNoRecord'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ChatListingScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.srlChatList = null;
    target.recyclerViewChatList = null;
    target.textViewNoRecord = null;
  }
}
