/*
 * Looks up the five views of an order row by id and stores them in a
 * MyOrdersAdapter.ItemViewHolder. unbind clears them and may run only once per binding.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;

public class MyOrdersAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is null once unbind has run.
   */
  private MyOrdersAdapter.ItemViewHolder target;

  public MyOrdersAdapter$ItemViewHolder_ViewBinding(MyOrdersAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is of another class, and the
    // quoted field name appears in that error.
    target.textViewOrderID = Utils.findRequiredViewAsType(source, R.id.textViewOrderID, "field 'textViewOrderID'", CustomTextView.class);
    target.textViewOrderAddress = Utils.findRequiredViewAsType(source, R.id.textViewOrderAddress, "field 'textViewOrderAddress'", CustomTextView.class);
    target.textViewOrderRequestedDate = Utils.findRequiredViewAsType(source, R.id.textViewOrderRequestedDate, "field 'textViewOrderRequestedDate'", CustomTextView.class);
    target.textViewOrderCompletionDate = Utils.findRequiredViewAsType(source, R.id.textViewOrderCompletionDate, "field 'textViewOrderCompletionDate'", CustomTextView.class);
    target.relativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.relativeLayoutContainer, "field 'relativeLayoutContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyOrdersAdapter.ItemViewHolder target = this.target;
    // target serves as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewOrderID = null;
    target.textViewOrderAddress = null;
    target.textViewOrderRequestedDate = null;
    target.textViewOrderCompletionDate = null;
    target.relativeLayoutContainer = null;
  }
}
