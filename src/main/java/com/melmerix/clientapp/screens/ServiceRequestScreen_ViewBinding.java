/*
 * Connects ServiceRequestScreen's ten view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the activity window, and the two-argument one
 * searches a given root view and assigns each field. unbind nulls them all and may be called only
 * once per binding.
 */
package com.melmerix.clientapp.screens;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;

public class ServiceRequestScreen_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are set; it becomes null after unbind, which marks the binding as
     * cleared.
     */
    private ServiceRequestScreen target;

    public ServiceRequestScreen_ViewBinding(ServiceRequestScreen target) {
        // Uses the window's decor view as the search root, so setContentView must have run before
        // this.
        this(target, target.getWindow().getDecorView());
    }

    public ServiceRequestScreen_ViewBinding(ServiceRequestScreen target, View source) {
        this.target = target;

        // Each lookup finds the view by ID and casts it to the field's type; the quoted field
        // description goes into the error raised when a view is missing or has another type.
        target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
        target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
        target.textViewAddress = Utils.findRequiredViewAsType(source, R.id.textViewAddress, "field 'textViewAddress'", CustomEditText.class);
        target.textViewState = Utils.findRequiredViewAsType(source, R.id.textViewState, "field 'textViewState'", CustomTextView.class);
        target.textViewCity = Utils.findRequiredViewAsType(source, R.id.textViewCity, "field 'textViewCity'", CustomTextView.class);
        target.editTextPostalCode = Utils.findRequiredViewAsType(source, R.id.editTextPostalCode, "field 'editTextPostalCode'", CustomEditText.class);
        target.relativeLayoutAddService = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAddService, "field 'relativeLayoutAddService'", RelativeLayout.class);
        target.textViewSubmitRequest = Utils.findRequiredViewAsType(source, R.id.textViewSubmitRequest, "field 'textViewSubmitRequest'", CustomTextView.class);
        target.recyclerViewServices = Utils.findRequiredViewAsType(source, R.id.recyclerViewServices, "field 'recyclerViewServices'", RecyclerView.class);
        target.textViewPickAddress = Utils.findRequiredViewAsType(source, R.id.textViewPickAddress, "field 'textViewPickAddress'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        ServiceRequestScreen target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.target = null;

        target.customToolbar = null;
        target.relativeLayoutParent = null;
        target.textViewAddress = null;
        target.textViewState = null;
        target.textViewCity = null;
        target.editTextPostalCode = null;
        target.relativeLayoutAddService = null;
        target.textViewSubmitRequest = null;
        target.recyclerViewServices = null;
        target.textViewPickAddress = null;
    }
}
