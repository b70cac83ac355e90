/*
 * Generic RecyclerView adapter over a caller-owned list of Model entries, where a null entry is
 * shown as a loading row with a progress bar. getItemViewType chooses the row kind,
 * onCreateViewHolder inflates its layout and onBindViewHolder fills it. The add, refresh and
 * loading methods change the list and redraw everything; updateItem alone redraws just one
 * position.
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
import com.melmerix.clientapp.model.Model;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int LOADING_VIEW_TYPE = 0;
    private final static int ITEM_VIEW_TYPE = 1;

    private Context context;
    private ArrayList<Model> data;

    public RecyclerViewAdapter(Context context, ArrayList<Model> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Swaps in the given list reference rather than copying it, so later edits the caller makes to
     * that list show up here on the next redraw.
     */
    public void refresh(ArrayList<Model> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == LOADING_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_loading_item, parent, false);
            return new LoadingItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);
            return new ItemViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            final int pos = holder.getAdapterPosition();
            Model model = data.get(pos);

            if (model != null) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            }

        } else if (holder instanceof LoadingItemViewHolder) {
            LoadingItemViewHolder loadingItemViewHolder = (LoadingItemViewHolder) holder;
            loadingItemViewHolder.progressBarLoading.setIndeterminate(true);
        }

    }

    public ArrayList<Model> getData() {
        return data;
    }

    /**
     * Items added while a loading null is last go after it, so removeLoadingItem should run first.
     */
    public void addItem(Model model) {
        this.data.add(model);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<Model> models) {
        this.data.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Position must be within the list for set to succeed; only that row is redrawn, e.g.
     * updateItem(2, m) rebinds the third row.
     */
    public void updateItem(int position, Model model) {
        this.data.set(position, model);
        notifyItemChanged(position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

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

    // ADD LOADING ITEM
    public void addLoadingItem() {
        data.add(null);
        notifyDataSetChanged();
    }

    // REMOVE LOADING ITEM
    public void removeLoadingItem() {
        // Removes the last entry whatever it is; on an empty list the index is -1 and remove
        // throws.
        data.remove(data.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries give type 0 for loading and others type 1; e.g. [m1, null] gives 1, 0.
        return (data.get(position) == null) ? LOADING_VIEW_TYPE : ITEM_VIEW_TYPE;
    }
}
