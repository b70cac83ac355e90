/*
 * Finds the orders screen's toolbar, refresh layout, list and empty-state text by id under a root
 * view and stores them in the screen's fields. Unbind sets those fields back to null; it works
 * once, and a second call throws.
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

public class MyOrdersScreen_ViewBinding implements Unbinder {
  private MyOrdersScreen target;

  public MyOrdersScreen_ViewBinding(MyOrdersScreen target) {
    // The decor view is the root, so the screen's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MyOrdersScreen_ViewBinding(MyOrdersScreen target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, and the quoted text names
    // the field.
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.srlOrders = Utils.findRequiredViewAsType(source, R.id.srlOrders, "field 'srlOrders'", SwipeRefreshLayout.class);
    target.recyclerViewOrders = Utils.findRequiredViewAsType(source, R.id.recyclerViewOrders, "field 'recyclerViewOrders'", RecyclerView.class);
    target.textViewNoRecord = Utils.findRequiredViewAsType(source, R.id.textViewNoRecord, "field 'textViewNoRecord'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    MyOrdersScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.customToolbar = null;
    target.srlOrders = null;
    target.recyclerViewOrders = null;
    target.textViewNoRecord = null;
  }
}
