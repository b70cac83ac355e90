/*
 * Binds the views of the AddServiceScreen layout to the screen's fields and later clears them.
 * Construction looks up each view by id under a root view and stores it in the matching field of
 * the target. unbind nulls the same fields, so the target must not touch them afterwards, and
 * unbind may run only once.
 */
package com.melmerix.clientapp.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.pixelcan.inkpageindicator.InkPageIndicator;

public class AddServiceScreen_ViewBinding implements Unbinder {
  private AddServiceScreen target;

  /**
   * Uses the activity window's decor view as the root, so setContentView must already have run or
   * every lookup fails.
   */
  public AddServiceScreen_ViewBinding(AddServiceScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the quoted field if its id is missing under source or
   * the view is not of the given class, so all thirteen views must exist in the layout.
   */
  public AddServiceScreen_ViewBinding(AddServiceScreen target, View source) {
    this.target = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", InkPageIndicator.class);
    target.viewPagerImages = Utils.findRequiredViewAsType(source, R.id.viewPagerImages, "field 'viewPagerImages'", ViewPager.class);
    target.imageViewAddPicture = Utils.findRequiredViewAsType(source, R.id.imageViewAddPicture, "field 'imageViewAddPicture'", ImageView.class);
    target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.textViewCategory, "field 'textViewCategory'", CustomTextView.class);
    target.editTextDescription = Utils.findRequiredViewAsType(source, R.id.editTextDescription, "field 'editTextDescription'", CustomEditText.class);
    target.radioGroupUrgency = Utils.findRequiredViewAsType(source, R.id.radioGroupUrgency, "field 'radioGroupUrgency'", RadioGroup.class);
    target.radioButtonImmediate = Utils.findRequiredViewAsType(source, R.id.radioButtonImmediate, "field 'radioButtonImmediate'", RadioButton.class);
    target.radioButtonNormal = Utils.findRequiredViewAsType(source, R.id.radioButtonNormal, "field 'radioButtonNormal'", RadioButton.class);
    target.textViewDateTime = Utils.findRequiredViewAsType(source, R.id.textViewDateTime, "field 'textViewDateTime'", CustomTextView.class);
    target.textViewSpecificEmployee = Utils.findRequiredViewAsType(source, R.id.textViewSpecificEmployee, "field 'textViewSpecificEmployee'", CustomTextView.class);
    target.textViewSave = Utils.findRequiredViewAsType(source, R.id.textViewSave, "field 'textViewSave'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before the views are cleared, so a
    // second call finds null and throws instead of clearing twice.
    AddServiceScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.relativeLayoutParent = null;
    target.indicator = null;
    target.viewPagerImages = null;
    target.imageViewAddPicture = null;
    target.textViewCategory = null;
    target.editTextDescription = null;
    target.radioGroupUrgency = null;
    target.radioButtonImmediate = null;
    target.radioButtonNormal = null;
    target.textViewDateTime = null;
    target.textViewSpecificEmployee = null;
    target.textViewSave = null;
  }
}
