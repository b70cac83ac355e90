/*
 * Looks up the six views of a chat list row by id and stores them in the fields of a
 * ChatListAdapter.ItemViewHolder. unbind clears them again and may run only once per binding.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;

public class ChatListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is set to null once unbind has run.
   */
  private ChatListAdapter.ItemViewHolder target;

  public ChatListAdapter$ItemViewHolder_ViewBinding(ChatListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's findRequiredViewAsType throws if the id is absent
    // from the row or the view has another class, and it names the quoted field in the message.
    target.relativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.relativeLayoutContainer, "field 'relativeLayoutContainer'", RelativeLayout.class);
    target.textViewUnreadMessage = Utils.findRequiredViewAsType(source, R.id.textViewUnreadMessage, "field 'textViewUnreadMessage'", CustomTextView.class);
    target.textViewChatName = Utils.findRequiredViewAsType(source, R.id.textViewChatName, "field 'textViewChatName'", CustomTextView.class);
    target.textViewChatLastMessage = Utils.findRequiredViewAsType(source, R.id.textViewChatLastMessage, "field 'textViewChatLastMessage'", CustomTextView.class);
    target.textViewWorkOrder = Utils.findRequiredViewAsType(source, R.id.textViewWorkOrder, "field 'textViewWorkOrder'", CustomTextView.class);
    target.textViewCreatedAt = Utils.findRequiredViewAsType(source, R.id.textViewCreatedAt, "field 'textViewCreatedAt'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ChatListAdapter.ItemViewHolder target = this.target;
    // target doubles as the bound flag, so a second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutContainer = null;
    target.textViewUnreadMessage = null;
    target.textViewChatName = null;
    target.textViewChatLastMessage = null;
    target.textViewWorkOrder = null;
    target.textViewCreatedAt = null;
  }
}
