/*
 * Shows a job's images and videos as ViewPager pages, one page per JobImages entry.
 * instantiateItem inflates a page, loads its URL with Glide and shows a play icon when
 * Utils.isImage rejects the URL. A tap on the page calls Utils.openMediaDetail. The page view
 * itself is the key object, so isViewFromObject compares identity and destroyItem removes that
 * view.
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

import com.bumptech.glide.Glide;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.model.JobImages;
import com.melmerix.clientapp.util.Utils;

import java.util.ArrayList;

public class JobImagesViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<JobImages> jobImages;

    public JobImagesViewPagerAdapter(Context context, ArrayList<JobImages> jobImages) {
        this.context = context;
        this.jobImages = jobImages;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return jobImages.size();

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        View view = layoutInflater.inflate(R.layout.job_image_item, container, false);
        RelativeLayout relativeLayoutContainer = view.findViewById(R.id.relativeLayoutContainer);
        ImageView imageViewJobImage = view.findViewById(R.id.imageViewJobImage);
        ImageView imageViewPlayIcon = view.findViewById(R.id.imageViewPlayIcon);

        // The same URL drives both the thumbnail load and the openMediaDetail call on tap.
        final String url = jobImages.get(position).getJiImage();

        // Non-image media (video) shows a play icon over the thumbnail
        final boolean isImage = Utils.isImage(url);
        imageViewPlayIcon.setVisibility(isImage ? View.GONE : View.VISIBLE);

        Glide.with(context).load(url).into(imageViewJobImage);

        relativeLayoutContainer.setOnClickListener(v -> Utils.openMediaDetail(context, isImage, url));

        // The page must be added to the container here. The returned view is the object that
        // isViewFromObject and destroyItem later receive.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast relies on the page layout's root being a RelativeLayout, since instantiateItem
        // returns the inflated root; any other root type would throw ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
