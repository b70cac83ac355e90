/*
 * Feeds a RecyclerView with a list of SingleService entries, showing each as a row with name,
 * completion time, description and a delete icon. A null entry in the list stands for a loading
 * row: getItemViewType maps null to the progress layout and anything else to the service layout,
 * and onCreateViewHolder and onBindViewHolder branch on that type. getData returns the list held
 * by the adapter itself, so changes made through it are the ones drawn. addLoadingItem and
 * removeLoadingItem work as a pair, the first appending the null placeholder and the second
 * dropping the last element.
 */
package com.melmerix.clientapp.adapter;

import android.content.Context;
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
import com.melmerix.clientapp.model.SingleService;

import java.util.ArrayList;

public class AddServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LOADING_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;
    private Context context;
    private ArrayList<SingleService> data;

    public AddServiceAdapter(Context ctx, ArrayList<SingleService> data) {
        context = ctx;
        this.data = data;
    }

    /**
     * Method to refresh data of the recyclerview
     */
    public void refresh(ArrayList<SingleService> data) {
        this.data = data;
        // notifyDataSetChanged redraws every row, since the new list may differ anywhere from the
        // old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == LOADING_VIEW_TYPE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_loading_item, viewGroup, false);
            return new LoadingItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_service_item, viewGroup, false);
            return new ItemViewHolder(view);
        }
        // Reached only for a type other than the two constants, and getItemViewType returns only
        // those two.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ItemViewHolder) {
            // The position is read once here and captured by the delete listener below, so a click
            // removes the entry that sat at this index when the row was bound.
            final int position = viewHolder.getAdapterPosition();
            SingleService service = data.get(position);
            if (service != null) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                try {
                    holder.textViewServiceName.setText(service.getServiceName());
                    holder.textViewServiceDescription.setText(service.getJobDescription());
                    holder.textViewServiceUrgency.setText(service.getCompletionTime());

                    holder.imageViewServiceDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removing by index shifts every later entry down by one; the full
                            // refresh then rebinds all rows, so each listener captures its new
                            // index.
                            data.remove(position);
                            notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewHolder instanceof LoadingItemViewHolder) {
            LoadingItemViewHolder loadingItemViewHolder = (LoadingItemViewHolder) viewHolder;
            // Indeterminate mode makes the bar spin without a progress value, as the loading row
            // has no amount to report.
            loadingItemViewHolder.progressBarLoading.setIndeterminate(true);
        }
    }

    /**
     * Method to return the data
     */
    public ArrayList<SingleService> getData() {
        return data;
    }

    /**
     * Method to add loading item to the data
     */
    public void addLoadingItem() {
        // The null entry becomes the loading row through getItemViewType.
        data.add(null);
        notifyDataSetChanged();
    }


    /**
     * Method to remove loading item from the data
     */
    public void removeLoadingItem() {
        // Removes the last element without checking that it is null, so call it after
        // addLoadingItem with nothing appended since; on an empty list it throws
        // IndexOutOfBoundsException.
        data.remove(data.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of [service, service, null] gives types 1, 1, 0, so only the last
        // row inflates the loading layout.
        if (data.get(position) == null) {
            return LOADING_VIEW_TYPE;
        } else {
            return ITEM_VIEW_TYPE;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewServiceName)
        CustomTextView textViewServiceName;

        @BindView(R.id.textViewServiceUrgency)
        CustomTextView textViewServiceUrgency;

        @BindView(R.id.textViewServiceDescription)
        CustomTextView textViewServiceDescription;

        @BindView(R.id.imageViewServiceDelete)
        ImageView imageViewServiceDelete;

        @BindView(R.id.relativeLayoutContainer)
        RelativeLayout relativeLayoutContainer;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    static class LoadingItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressBarLoading)
        ProgressBar progressBarLoading;

        LoadingItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
