/*
 * Pages through the media attached to a new service inside a ViewPager. Each page is built from a
 * storage key, and appending the key to AWS.BUCKET_URL gives the media URL. New keys go to the
 * front of the list, so the latest added item becomes page 0. Every notifyDataSetChanged rebuilds
 * all pages, because getItemPosition reports each page object as gone, which keeps the pages in
 * step with the key list after adds and deletes.
 */
package com.melmerix.clientapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.aws.AWS;
import com.melmerix.clientapp.util.Utils;

import java.util.ArrayList;

public class AddServiceImagesViewPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> keys = new ArrayList<>();
    private ViewPager viewPager;

    public AddServiceImagesViewPagerAdapter(Context ctx, ViewPager viewPager) {
        this.viewPager = viewPager;
        context = ctx;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Method to add a new image to the gallery
     */
    public void addImage(String key){
        // Inserting at index 0 moves every existing key one page to the right; the full rebuild
        // described above redraws them in their new places.
        keys.add(0,key);
        notifyDataSetChanged();
    }

    /**
     * Method to get all the keys present in the adapter
     */
    public ArrayList<String> getKeys(){
        return keys;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String key = keys.get(position);
        View itemView = layoutInflater.inflate(R.layout.add_service_image_item, container, false);

        final RelativeLayout relativeLayoutContainer = itemView.findViewById(R.id.relativeLayoutContainer);
        final ImageView imageViewServiceImage = itemView.findViewById(R.id.imageViewServiceImage);
        final ImageView imageViewPlayIcon = itemView.findViewById(R.id.imageViewPlayIcon);
        final ImageView imageViewDeleteImage = itemView.findViewById(R.id.imageViewDeleteImage);

        String url = AWS.BUCKET_URL + key;

        boolean isImage = Utils.isImage(url);

        // Media that Utils.isImage does not classify as an image shows a play icon over the
        // thumbnail that Glide loads.
        imageViewPlayIcon.setVisibility(isImage ? View.GONE : View.VISIBLE);
        Glide.with(context).load(url).into(imageViewServiceImage);

        relativeLayoutContainer.setOnClickListener(view -> Utils.openMediaDetail(context, isImage, url));

        imageViewDeleteImage.setOnClickListener(view -> {
            // The index comes from the pager's current page, not from the position this page was
            // built for, so the key removed is the one on screen when the delete icon is tapped.
            keys.remove(viewPager.getCurrentItem());
            notifyDataSetChanged();
        });

        // PagerAdapter expects the page to be added to the container here; the returned view is
        // then matched back to its page by isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast expects the root of the inflated item layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
