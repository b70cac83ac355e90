/*
 * Fills the six view fields of a previous-visit row holder, including the photo pager and its page
 * indicator, from the inflated row layout, and nulls them all on unbind. Each lookup fails when
 * the id is missing or the view is of another type.
 */
package com.melmerix.clientapp.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.pixelcan.inkpageindicator.InkPageIndicator;

public class PreviousVisitAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PreviousVisitAdapter.ItemViewHolder target;

  public PreviousVisitAdapter$ItemViewHolder_ViewBinding(PreviousVisitAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.relativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.relativeLayoutContainer, "field 'relativeLayoutContainer'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", InkPageIndicator.class);
    target.viewPagerPhotos = Utils.findRequiredViewAsType(source, R.id.viewPagerPhotos, "field 'viewPagerPhotos'", ViewPager.class);
    target.textViewNextVisitDate = Utils.findRequiredViewAsType(source, R.id.textViewNextVisitDate, "field 'textViewNextVisitDate'", CustomTextView.class);
    target.textViewDetails = Utils.findRequiredViewAsType(source, R.id.textViewDetails, "field 'textViewDetails'", CustomTextView.class);
    target.textViewWorkedDate = Utils.findRequiredViewAsType(source, R.id.textViewWorkedDate, "field 'textViewWorkedDate'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    PreviousVisitAdapter.ItemViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws here rather than
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every field reference lets the row views be released even while the holder object
    // lives on.
    target.relativeLayoutContainer = null;
    target.indicator = null;
    target.viewPagerPhotos = null;
    target.textViewNextVisitDate = null;
    target.textViewDetails = null;
    target.textViewWorkedDate = null;
  }
}
