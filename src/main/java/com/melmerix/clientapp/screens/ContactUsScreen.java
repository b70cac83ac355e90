/*
 * Shows the contact-us layout with a toolbar whose back icon calls onBackPressed and whose title
 * is the contact_us string. The click handlers on this screen have empty bodies.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomToolbar;

public class ContactUsScreen extends BaseActivity implements View.OnClickListener {
    private Context context;
    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_screen);

        context = this;

        ButterKnife.bind(this);

        initHeader();
    }

    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.contact_us));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null, null, null, null);

        // The listener given as the third text argument has an empty body, so a tap there has no
        // effect.
        customToolbar.setHeaderTextListener(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, null, null);
    }

    /**
     * The switch has no cases, so any click passed here is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
