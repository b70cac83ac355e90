/*
 * Feeds a RecyclerView list of past visit intervals, where a null entry stands for a loading row
 * with a spinning progress bar. For each interval the bind step gathers image URLs into one photo
 * pager, first the comma-separated after pictures and then the comma-separated receipts of each
 * material, and links a page indicator to that pager. The list is held by reference from the
 * caller; the loading methods add or drop the last entry and redraw everything.
 */
package com.melmerix.clientapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.model.IntervalMaterial;
import com.melmerix.clientapp.model.JobImages;
import com.melmerix.clientapp.model.OrderInterval;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;

public class PreviousVisitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a null placeholder entry; non-null intervals use the item type below.
     */
    private final static int LOADING_VIEW_TYPE = 0;
    private final static int ITEM_VIEW_TYPE = 1;

    private Context context;
    /**
     * Caller's list, kept by reference and returned by getData, so outside edits need their own
     * notify calls.
     */
    private ArrayList<OrderInterval> data;

    public PreviousVisitAdapter(Context context, ArrayList<OrderInterval> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == LOADING_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_loading_item, parent, false);
            return new PreviousVisitAdapter.LoadingItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.previous_visit_item, parent, false);
            return new PreviousVisitAdapter.ItemViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PreviousVisitAdapter.ItemViewHolder) {

            // Uses the holder's current adapter position rather than the bound position argument.
            final int pos = holder.getAdapterPosition();
            OrderInterval orderInterval = data.get(pos);

            if (orderInterval != null) {
                PreviousVisitAdapter.ItemViewHolder itemViewHolder = (PreviousVisitAdapter.ItemViewHolder) holder;

                // Rebuilt on every bind so a recycled row shows only this interval's images.
                ArrayList<JobImages> jobImagesArrayList = new ArrayList<>();

                String afterPictures = orderInterval.getAfterPictures();
                if (!TextUtils.isEmpty(afterPictures)) {
                    // Split on commas without trimming; String.split drops trailing empty parts,
                    // so "a.jpg,b.jpg," gives two pages.
                    String[] afterPictureArray = afterPictures.split(",");
                    for (String url : afterPictureArray) {
                        jobImagesArrayList.add(new JobImages(url));
                    }
                }

                ArrayList<IntervalMaterial> materialArrayList = orderInterval.getInterval_materials();
                // A null or empty material list adds nothing, and after pictures always come
                // before any receipts.
                if (materialArrayList != null && materialArrayList.size() > 0) {
                    for (int i = 0; i < materialArrayList.size(); i++) {
                        String materialReceipt = materialArrayList.get(i).getMaterialReceipt();
                        // A material without a receipt adds no pages.
                        if (TextUtils.isEmpty(materialReceipt))
                            continue;
                        String receiptArray[] = materialReceipt.split(",");
                        for (String url : receiptArray) {
                            jobImagesArrayList.add(new JobImages(url));
                        }
                    }
                }
                // Example: after pictures "a.jpg,b.jpg" and one material with receipt "r.jpg" give
                // three pages in the order a, b, r. A new pager adapter replaces whatever the
                // recycled row held.
                JobImagesViewPagerAdapter jobImagesViewPagerAdapter = new JobImagesViewPagerAdapter(context, jobImagesArrayList);
                itemViewHolder.viewPagerPhotos.setAdapter(jobImagesViewPagerAdapter);
                // The indicator is linked only after the pager holds this interval's pages.
                itemViewHolder.indicator.setViewPager(itemViewHolder.viewPagerPhotos);

                // Each label is a fixed prefix joined with the raw field value; no formatting is
                // applied here.
                itemViewHolder.textViewNextVisitDate.setText("Next Visit: " + orderInterval.getNextVisit());
                itemViewHolder.textViewDetails.setText("Details: " + orderInterval.getIntervalComments());
                itemViewHolder.textViewWorkedDate.setText("Worked Date: " + orderInterval.getCreatedAt());

                itemViewHolder.relativeLayoutContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });

            }

        } else if (holder instanceof PreviousVisitAdapter.LoadingItemViewHolder) {
            PreviousVisitAdapter.LoadingItemViewHolder loadingItemViewHolder = (PreviousVisitAdapter.LoadingItemViewHolder) holder;
            // The loading row has no data to bind; it only needs its bar set to indeterminate.
            loadingItemViewHolder.progressBarLoading.setIndeterminate(true);
        }

    }

    public ArrayList<OrderInterval> getData() {
        return data;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.relativeLayoutContainer)
        RelativeLayout relativeLayoutContainer;
        @BindView(R.id.viewPagerPhotos)
        ViewPager viewPagerPhotos;
        @BindView(R.id.indicator)
        InkPageIndicator indicator;
        @BindView(R.id.textViewNextVisitDate)
        CustomTextView textViewNextVisitDate;
        @BindView(R.id.textViewDetails)
        CustomTextView textViewDetails;
        @BindView(R.id.textViewWorkedDate)
        CustomTextView textViewWorkedDate;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // ADD LOADING ITEM
    public void addLoadingItem() {
        // Null marks the placeholder; getItemViewType maps it to the loading row at the list's
        // end.
        data.add(null);
        notifyDataSetChanged();
    }

    // REMOVE LOADING ITEM
    public void removeLoadingItem() {
        // Drops the last entry whatever it is, so no items may be appended between addLoadingItem
        // and this call; an empty list gives index -1 and remove throws.
        data.remove(data.size() - 1);
        notifyDataSetChanged();
    }

    static class LoadingItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBarLoading)
        ProgressBar progressBarLoading;

        LoadingItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example [v1, null] yields types 1 then 0.
        return (data.get(position) == null) ? LOADING_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

}
