/*
 * Connects ServicesScreen's four view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the activity's window, and the other searches a given root,
 * looking each view up by ID and casting it to the field's type. unbind nulls the fields and
 * throws if called a second time.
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

public class ServicesScreen_ViewBinding implements Unbinder {
    private ServicesScreen target;

    public ServicesScreen_ViewBinding(ServicesScreen target) {
        this(target, target.getWindow().getDecorView());
    }

    public ServicesScreen_ViewBinding(ServicesScreen target, View source) {
        // Kept only so unbind can reach the fields; it is set to null there to mark the binding
        // cleared.
        this.target = target;

        target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
        target.srlServices = Utils.findRequiredViewAsType(source, R.id.srlServices, "field 'srlServices'", SwipeRefreshLayout.class);
        target.recyclerViewServices = Utils.findRequiredViewAsType(source, R.id.recyclerViewServices, "field 'recyclerViewServices'", RecyclerView.class);
        target.textViewNoRecord = Utils.findRequiredViewAsType(source, R.id.textViewNoRecord, "field 'textViewNoRecord'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        ServicesScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customToolbar = null;
        target.srlServices = null;
        target.recyclerViewServices = null;
        target.textViewNoRecord = null;
    }
}
