/*
 * Binds each @BindView field of ServiceDetailScreen to its view by id, and clears those fields
 * again. The one-argument constructor searches the activity's window decor view; the two-argument
 * one searches any given root view. Each lookup fails with the field's name in its message if the
 * id is missing or the view has another type. unbind nulls every field and works once; a second
 * call throws.
 */
package com.melmerix.clientapp.screens;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.pixelcan.inkpageindicator.InkPageIndicator;

public class ServiceDetailScreen_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value marks the binding as already
   * released.
   */
  private ServiceDetailScreen target;

  public ServiceDetailScreen_ViewBinding(ServiceDetailScreen target) {
    // The decor view contains the layout set by setContentView, so this must run after that call.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceDetailScreen_ViewBinding(ServiceDetailScreen target, View source) {
    this.target = target;

    // Each lookup passes the view id, a field description used in the failure message, and the
    // class the view must have.
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.srlService = Utils.findRequiredViewAsType(source, R.id.srlService, "field 'srlService'", SwipeRefreshLayout.class);
    target.radioGroupPhotos = Utils.findRequiredViewAsType(source, R.id.radioGroupPhotos, "field 'radioGroupPhotos'", RadioGroup.class);
    target.radioButtonBeforePhotos = Utils.findRequiredViewAsType(source, R.id.radioButtonBeforePhotos, "field 'radioButtonBeforePhotos'", RadioButton.class);
    target.radioButtonAfterPhotos = Utils.findRequiredViewAsType(source, R.id.radioButtonAfterPhotos, "field 'radioButtonAfterPhotos'", RadioButton.class);
    target.relativeLayoutBeforeJobs = Utils.findRequiredViewAsType(source, R.id.relativeLayoutBeforeJobs, "field 'relativeLayoutBeforeJobs'", RelativeLayout.class);
    target.relativeLayoutAfterJobs = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAfterJobs, "field 'relativeLayoutAfterJobs'", RelativeLayout.class);
    target.indicatorBeforeJobs = Utils.findRequiredViewAsType(source, R.id.indicatorBeforeJobs, "field 'indicatorBeforeJobs'", InkPageIndicator.class);
    target.indicatorAfterJobs = Utils.findRequiredViewAsType(source, R.id.indicatorAfterJobs, "field 'indicatorAfterJobs'", InkPageIndicator.class);
    target.viewPagerBeforePhotos = Utils.findRequiredViewAsType(source, R.id.viewPagerBeforePhotos, "field 'viewPagerBeforePhotos'", ViewPager.class);
    target.viewPagerAfterPhotos = Utils.findRequiredViewAsType(source, R.id.viewPagerAfterPhotos, "field 'viewPagerAfterPhotos'", ViewPager.class);
    target.textViewServiceName = Utils.findRequiredViewAsType(source, R.id.textViewServiceName, "field 'textViewServiceName'", CustomTextView.class);
    target.textViewServiceUrgency = Utils.findRequiredViewAsType(source, R.id.textViewServiceUrgency, "field 'textViewServiceUrgency'", CustomTextView.class);
    target.textViewServiceRequestedDate = Utils.findRequiredViewAsType(source, R.id.textViewServiceRequestedDate, "field 'textViewServiceRequestedDate'", CustomTextView.class);
    target.textViewServiceCompletedDate = Utils.findRequiredViewAsType(source, R.id.textViewServiceCompletedDate, "field 'textViewServiceCompletedDate'", CustomTextView.class);
    target.textViewServiceAssignedTo = Utils.findRequiredViewAsType(source, R.id.textViewServiceAssignedTo, "field 'textViewServiceAssignedTo'", CustomTextView.class);
    target.textViewServiceSpecificEmployee = Utils.findRequiredViewAsType(source, R.id.textViewServiceSpecificEmployee, "field 'textViewServiceSpecificEmployee'", CustomTextView.class);
    target.textViewServiceDescription = Utils.findRequiredViewAsType(source, R.id.textViewServiceDescription, "field 'textViewServiceDescription'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ServiceDetailScreen target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is
    // released.
    target.customToolbar = null;
    target.srlService = null;
    target.radioGroupPhotos = null;
    target.radioButtonBeforePhotos = null;
    target.radioButtonAfterPhotos = null;
    target.relativeLayoutBeforeJobs = null;
    target.relativeLayoutAfterJobs = null;
    target.indicatorBeforeJobs = null;
    target.indicatorAfterJobs = null;
    target.viewPagerBeforePhotos = null;
    target.viewPagerAfterPhotos = null;
    target.textViewServiceName = null;
    target.textViewServiceUrgency = null;
    target.textViewServiceRequestedDate = null;
    target.textViewServiceCompletedDate = null;
    target.textViewServiceAssignedTo = null;
    target.textViewServiceSpecificEmployee = null;
    target.textViewServiceDescription = null;
  }
}
