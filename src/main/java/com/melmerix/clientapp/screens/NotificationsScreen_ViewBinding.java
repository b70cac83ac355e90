/*
 * Binds NotificationsScreen's toolbar, swipe-refresh layout, list and empty-state text to their
 * views by ID, and clears them again. The constructor does every lookup in one pass. unbind is the
 * matching teardown: after it the binding holds no target and cannot run twice.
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

public class NotificationsScreen_ViewBinding implements Unbinder {
  private NotificationsScreen target;

  public NotificationsScreen_ViewBinding(NotificationsScreen target) {
    // With no source given, lookups search the activity window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsScreen_ViewBinding(NotificationsScreen target, View source) {
    this.target = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.srlNotifications = Utils.findRequiredViewAsType(source, R.id.srlNotifications, "field 'srlNotifications'", SwipeRefreshLayout.class);
    target.recyclerViewNotifications = Utils.findRequiredViewAsType(source, R.id.recyclerViewNotifications, "field 'recyclerViewNotifications'", RecyclerView.class);
    target.textViewNoRecord = Utils.findRequiredViewAsType(source, R.id.textViewNoRecord, "field 'textViewNoRecord'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    NotificationsScreen target = this.target;
    // A second unbind fails loudly instead of silently nulling the fields of nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.srlNotifications = null;
    target.recyclerViewNotifications = null;
    target.textViewNoRecord = null;
  }
}
