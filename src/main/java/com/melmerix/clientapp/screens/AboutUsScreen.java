/*
 * Activity that shows a fixed layout under a toolbar. The toolbar's back icon calls onBackPressed,
 * and its title comes from a string resource. In onCreate, the layout must be set before
 * ButterKnife binds the toolbar, and binding must happen before initHeader uses it.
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

public class AboutUsScreen extends BaseActivity implements View.OnClickListener{

    private Context context;

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before bind, because binding looks up views in this layout.
        setContentView(R.layout.about_us_screen);
        context = this;
        ButterKnife.bind(this);
        // Runs after bind, because customToolbar is null until then.
        initHeader();
    }


    private void initHeader()
    {
        // Only the first of the five image positions gets a drawable, and the rest stay null.
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.about_us));
        // Wires a click listener only in the first position, the one given the back drawable.
        customToolbar.setHeaderImageListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
                ,
                null, null, null, null);
        customToolbar.setHeaderTextListener(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, null, null);
    }



    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {

        }
    }

}
