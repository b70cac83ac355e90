/*
 * Feeds a RecyclerView with tourist requests, using a null entry in the list as the marker for a
 * trailing progress row. getItemViewType chooses the row kind from whether the entry is null,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder copies the request's
 * fields into the ButterKnife-bound views. The adapter keeps the caller's list rather than a copy,
 * so addLoadingItem and removeLoadingItem change that list directly.
 */
package com.melmerix.clientapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.model.TouristRequest;

import java.util.ArrayList;

public class TouristRequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int LOADING_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    private Context context;
    /**
     * Shared with whoever passed it in; may end in a null loading marker.
     */
    private ArrayList<TouristRequest> data;

    public TouristRequestsAdapter(Context context, ArrayList<TouristRequest> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Takes the new list as is; a loading marker left in the old list is not carried over.
     */
    public void refresh(ArrayList<TouristRequest> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;

        if(viewType == LOADING_VIEW_TYPE) {
            v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.recycler_view_loading_item, parent, false);
            viewHolder = new LoadingItemViewHolder(v);
        } else if (viewType == ITEM_VIEW_TYPE) {
            v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.tourist_request_item, parent, false);
            viewHolder = new ItemViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof ItemViewHolder) {
            position = holder.getAdapterPosition();
            final TouristRequest touristRequest = data.get(position);

            // Skips the null marker so its row keeps whatever text it had.
            if(touristRequest != null) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                itemViewHolder.textViewTouristName.setText(touristRequest.getTouristName());
                // Labels are prefixed in code; a null city still yields text through string
                // concatenation, for example "From: null".
                itemViewHolder.textViewCityFrom.setText(
                        "From: " + touristRequest.getCityFrom());
                itemViewHolder.textViewCityDestination.setText(
                        "To: " + touristRequest.getCityDestination());
                itemViewHolder.textViewStatus.setText(touristRequest.getRequestStatus());
                itemViewHolder.textViewDate.setText(touristRequest.getDate());
                itemViewHolder.textViewTime.setText(touristRequest.getTime());
            }
        }

        else if(holder instanceof LoadingItemViewHolder) {
            LoadingItemViewHolder loadingItemViewHolder = (LoadingItemViewHolder) holder;
            loadingItemViewHolder.progressBarLoading.setIndeterminate(true);
        }
    }

    public ArrayList<TouristRequest> getData() {
        return data;
    }

    public void addLoadingItem() {
        // For 5 requests the list becomes 6 entries and getItemViewType returns 0 for position 5,
        // so a progress row appears last.
        data.add(null);
        notifyDataSetChanged();
    }

    public void removeLoadingItem() {
        // Removes the last entry even if it is a real request, and throws
        // IndexOutOfBoundsException on an empty list.
        data.remove(data.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes the list directly, so it must agree with getItemCount, and any change to data
        // must be followed by a notify call.
        return data.get(position) == null ? LOADING_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    /**
     * Fields stay package-private because TouristRequestsAdapter$ItemViewHolder_ViewBinding writes
     * them directly when ButterKnife.bind runs below.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewTouristName)
        CustomTextView textViewTouristName;

        @BindView(R.id.textViewCityFrom)
        CustomTextView textViewCityFrom;

        @BindView(R.id.textViewCityDestination)
        CustomTextView textViewCityDestination;

        @BindView(R.id.textViewStatus)
        CustomTextView textViewStatus;

        @BindView(R.id.textViewDate)
        CustomTextView textViewDate;

        @BindView(R.id.textViewTime)
        CustomTextView textViewTime;

        ItemViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    static class LoadingItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBarLoading)
        ProgressBar progressBarLoading;

        LoadingItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
