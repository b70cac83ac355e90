/*
 * Shows a single image full screen in a zoomable view with a close button. The image address
 * arrives as the imageUrl intent extra and is loaded as a bitmap through Glide after the views are
 * bound. Closing simply goes back.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.base.BaseActivity;

public class FullImageViewScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.photoView)
    PhotoView photoView;
    @BindView(R.id.imageViewClose)
    ImageView imageViewClose;

    private String imageUrl;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_view_screen);
        context = this;
        // Binding must come before setListeners and loadImage, since both use the bound views.
        ButterKnife.bind(this);

        //Getting the intent extras
        imageUrl = getIntent().getStringExtra("imageUrl");

        setListeners();
        loadImage();
    }

    private void loadImage() {
        // Glide is given this activity as context, so the load is tied to the activity's
        // lifecycle.
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(photoView);
    }

    private void setListeners() {
        imageViewClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewClose:
                // Leaves this screen the same way the system back button does.
                onBackPressed();
                break;
        }
    }
}
