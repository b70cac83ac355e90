/*
 * Binds PreviousVisitsScreen's toolbar, swipe-refresh layout, list and no-record text to their
 * views by ID, and unbind releases them. PreviousVisitsScreen calls ButterKnife.bind(this) in
 * onCreate after setContentView, so the lookups run against the inflated layout.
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

public class PreviousVisitsScreen_ViewBinding implements Unbinder {
  private PreviousVisitsScreen target;

  public PreviousVisitsScreen_ViewBinding(PreviousVisitsScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreviousVisitsScreen_ViewBinding(PreviousVisitsScreen target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another type stops construction, and the
    // quoted field name says which one.
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.srlPreviousVisits = Utils.findRequiredViewAsType(source, R.id.srlPreviousVisits, "field 'srlPreviousVisits'", SwipeRefreshLayout.class);
    target.recyclerViewPreviousVisits = Utils.findRequiredViewAsType(source, R.id.recyclerViewPreviousVisits, "field 'recyclerViewPreviousVisits'", RecyclerView.class);
    target.textViewNoRecord = Utils.findRequiredViewAsType(source, R.id.textViewNoRecord, "field 'textViewNoRecord'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    PreviousVisitsScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call hit the check above.
    this.target = null;

    target.customToolbar = null;
    target.srlPreviousVisits = null;
    target.recyclerViewPreviousVisits = null;
    target.textViewNoRecord = null;
  }
}
