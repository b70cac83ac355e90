/*
 * Finds the six text views of a tourist request row inside the inflated row view and stores them
 * in TouristRequestsAdapter.ItemViewHolder, then clears them on unbind. Unbind nulls its own
 * holder reference before the fields, so calling it twice throws instead of clearing twice.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;

public class TouristRequestsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private TouristRequestsAdapter.ItemViewHolder target;

  @UiThread
  public TouristRequestsAdapter$ItemViewHolder_ViewBinding(TouristRequestsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if source lacks the id or holds a view
    // of another class, so the row layout must contain all six ids.
    target.textViewTouristName = Utils.findRequiredViewAsType(source, R.id.textViewTouristName, "field 'textViewTouristName'", CustomTextView.class);
    target.textViewCityFrom = Utils.findRequiredViewAsType(source, R.id.textViewCityFrom, "field 'textViewCityFrom'", CustomTextView.class);
    target.textViewCityDestination = Utils.findRequiredViewAsType(source, R.id.textViewCityDestination, "field 'textViewCityDestination'", CustomTextView.class);
    target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.textViewStatus, "field 'textViewStatus'", CustomTextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", CustomTextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouristRequestsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTouristName = null;
    target.textViewCityFrom = null;
    target.textViewCityDestination = null;
    target.textViewStatus = null;
    target.textViewDate = null;
    target.textViewTime = null;
  }
}
