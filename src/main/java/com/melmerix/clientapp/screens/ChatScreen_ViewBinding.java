/*
 * Connects ChatScreen's six annotated view fields to the views with matching ids and disconnects
 * them again. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches the given root. Each lookup fails when the id is missing or the view
 * has another type. unbind nulls every field and works only once.
 */
package com.melmerix.clientapp.screens;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;

public class ChatScreen_ViewBinding implements Unbinder {
  private ChatScreen target;

  public ChatScreen_ViewBinding(ChatScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatScreen_ViewBinding(ChatScreen target, View source) {
    this.target = target;

    // The quoted field description is used in the error raised when this view cannot be found.
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.srlChat = Utils.findRequiredViewAsType(source, R.id.srlChat, "field 'srlChat'", SwipeRefreshLayout.class);
    target.recyclerViewChat = Utils.findRequiredViewAsType(source, R.id.recyclerViewChat, "field 'recyclerViewChat'", RecyclerView.class);
    target.editTextSendMessage = Utils.findRequiredViewAsType(source, R.id.editTextSendMessage, "field 'editTextSendMessage'", CustomEditText.class);
    target.imageViewAddMedia = Utils.findRequiredViewAsType(source, R.id.imageViewAddMedia, "field 'imageViewAddMedia'", ImageView.class);
    target.textViewSend = Utils.findRequiredViewAsType(source, R.id.textViewSend, "field 'textViewSend'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ChatScreen target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.srlChat = null;
    target.recyclerViewChat = null;
    target.editTextSendMessage = null;
    target.imageViewAddMedia = null;
    target.textViewSend = null;
  }
}
