/*
 * Feeds a RecyclerView with order services, treating a null list entry as the marker for a
 * trailing progress row shown while more services load. getItemViewType maps each entry to a row
 * kind, onCreateViewHolder inflates the layout for that kind, and onBindViewHolder writes the
 * service's fields into views that ButterKnife wires in each holder's constructor. The list passed
 * in is kept, not copied, so caller and adapter share it and every add goes into it. Tapping a
 * service row starts the detail screen with that service as an extra.
 */
package com.melmerix.clientapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.model.OrderService;
import com.melmerix.clientapp.screens.ServiceDetailScreen;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds: 0 for a null loading marker, 1 for a real service; onCreateViewHolder relies on
     * getItemViewType returning only these two.
     */
    private static final int LOADING_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    private Context context;
    private ArrayList<OrderService> data;

    public ServicesAdapter(Context context, ArrayList<OrderService> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Appends in place to whichever list is current, so after refresh the caller's list grows too,
     * and redraws all rows rather than only the added range.
     */
    public void addOrders(ArrayList<OrderService> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference instead of copying, so a loading marker still at the end of the old
     * list does not carry over.
     */
    public void refresh(ArrayList<OrderService> data) {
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
                    .inflate(R.layout.service_item, parent, false);
            viewHolder = new ItemViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof ItemViewHolder) {
            // Reads the position from the holder instead of using the parameter before indexing
            // the shared list.
            position = holder.getAdapterPosition();
            final OrderService orderService = data.get(position);

            // Guards against the null loading marker, leaving the row's views as they were.
            if(orderService != null) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.textViewWorkOrder.setText(orderService.getJobId());
                itemViewHolder.textViewDateTime.setText(orderService.getJobDate());
                itemViewHolder.textViewServiceName.setText(orderService.getServiceName());
                itemViewHolder.textViewServiceDescription.setText(orderService.getJobDescription());
                itemViewHolder.textViewServiceUrgency.setText(orderService.getCompletionTime());
                itemViewHolder.textViewServiceWorkStatus.setText(orderService.getStatus());
                // A new listener is set on every bind because holders are recycled; it captures
                // this bind's orderService, so a row that showed service A and is reused for B
                // opens B.
                itemViewHolder.relativeLayoutContainer.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, ServiceDetailScreen.class)
                                        .putExtra("service", orderService));
                            }
                        }
                );
            }
        }

        else if(holder instanceof LoadingItemViewHolder) {
            LoadingItemViewHolder loadingItemViewHolder = (LoadingItemViewHolder) holder;
            loadingItemViewHolder.progressBarLoading.setIndeterminate(true);
        }
    }

    public ArrayList<OrderService> getData() {
        return data;
    }

    public void addLoadingItem() {
        // A null at the end becomes a loading row through getItemViewType; for 10 services the
        // list grows to 11 and position 10 shows the progress bar.
        data.add(null);
        notifyDataSetChanged();
    }

    /**
     * Drops the last entry whatever it holds: without a preceding addLoadingItem it removes a real
     * service, and on an empty list it throws IndexOutOfBoundsException.
     */
    public void removeLoadingItem() {
        data.remove(data.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) == null ? LOADING_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    /**
     * Fields stay package-private because ServicesAdapter$ItemViewHolder_ViewBinding assigns them
     * directly when ButterKnife.bind runs in the constructor.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewWorkOrder)
        CustomTextView textViewWorkOrder;

        @BindView(R.id.textViewDateTime)
        CustomTextView textViewDateTime;

        @BindView(R.id.imageViewTaskCompletionIcon)
        ImageView imageViewTaskCompletionIcon;

        @BindView(R.id.textViewServiceName)
        CustomTextView textViewServiceName;

        @BindView(R.id.textViewServiceDescription)
        CustomTextView textViewServiceDescription;

        @BindView(R.id.textViewServiceUrgency)
        CustomTextView textViewServiceUrgency;

        @BindView(R.id.textViewServiceWorkStatus)
        CustomTextView textViewServiceWorkStatus;

        @BindView(R.id.relativeLayoutContainer)
        RelativeLayout relativeLayoutContainer;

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
