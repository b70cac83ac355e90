/*
 * Wires the twelve view fields of ChatAdapter.ItemViewHolder to views in a chat row layout, and
 * releases them on unbind. The row holds two mirrored sets of six views, one for the client's own
 * messages and one for the other party. Each set has a container, a plain text view, a media
 * block, a media image, a play icon and a text view shown with media. ChatAdapter reads these
 * fields while binding, so construction must complete first, since every field starts out null.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;

public class ChatAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ItemViewHolder target;

  @UiThread
  public ChatAdapter$ItemViewHolder_ViewBinding(ChatAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so the chat layout must hold all twelve ids with matching view
    // classes, or construction throws.
    target.relativeLayoutOtherChat = Utils.findRequiredViewAsType(source, R.id.relativeLayoutOtherChat, "field 'relativeLayoutOtherChat'", RelativeLayout.class);
    target.relativeLayoutMyChat = Utils.findRequiredViewAsType(source, R.id.relativeLayoutMyChat, "field 'relativeLayoutMyChat'", RelativeLayout.class);
    target.linearLayoutOtherMedia = Utils.findRequiredViewAsType(source, R.id.linearLayoutOtherMedia, "field 'linearLayoutOtherMedia'", LinearLayout.class);
    target.imageViewOtherMedia = Utils.findRequiredViewAsType(source, R.id.imageViewOtherMedia, "field 'imageViewOtherMedia'", ImageView.class);
    target.imageViewOtherPlayIcon = Utils.findRequiredViewAsType(source, R.id.imageViewOtherPlayIcon, "field 'imageViewOtherPlayIcon'", ImageView.class);
    target.textViewOtherChat = Utils.findRequiredViewAsType(source, R.id.textViewOtherChat, "field 'textViewOtherChat'", CustomTextView.class);
    target.textViewMyChat = Utils.findRequiredViewAsType(source, R.id.textViewMyChat, "field 'textViewMyChat'", CustomTextView.class);
    target.linearLayoutMyMedia = Utils.findRequiredViewAsType(source, R.id.linearLayoutMyMedia, "field 'linearLayoutMyMedia'", LinearLayout.class);
    target.imageViewMyMedia = Utils.findRequiredViewAsType(source, R.id.imageViewMyMedia, "field 'imageViewMyMedia'", ImageView.class);
    target.imageViewMyPlayIcon = Utils.findRequiredViewAsType(source, R.id.imageViewMyPlayIcon, "field 'imageViewMyPlayIcon'", ImageView.class);
    target.textViewMyChatWithMedia = Utils.findRequiredViewAsType(source, R.id.textViewMyChatWithMedia, "field 'textViewMyChatWithMedia'", CustomTextView.class);
    target.textViewOtherChatWithMedia = Utils.findRequiredViewAsType(source, R.id.textViewOtherChatWithMedia, "field 'textViewOtherChatWithMedia'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means any later unbind call hits the check above and
    // throws.
    this.target = null;

    // All twelve fields are set to null so the holder no longer keeps references to the row's
    // views.
    target.relativeLayoutOtherChat = null;
    target.relativeLayoutMyChat = null;
    target.linearLayoutOtherMedia = null;
    target.imageViewOtherMedia = null;
    target.imageViewOtherPlayIcon = null;
    target.textViewOtherChat = null;
    target.textViewMyChat = null;
    target.linearLayoutMyMedia = null;
    target.imageViewMyMedia = null;
    target.imageViewMyPlayIcon = null;
    target.textViewMyChatWithMedia = null;
    target.textViewOtherChatWithMedia = null;
  }
}
