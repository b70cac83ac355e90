/*
 * Feeds a RecyclerView with order rows showing the order id, the full address, the requested date
 * and the completion date. addOrders extends the list the adapter holds, and refresh swaps it out.
 * A null entry appended by addLoadingItem becomes a spinner row until removeLoadingItem drops the
 * last entry. getItemViewType picks the layout from that null check, and onBindViewHolder fills
 * each holder from its entry. Tapping an order row opens ServicesScreen with the Order as an
 * extra.
 */
package com.melmerix.clientapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.model.Order;
import com.melmerix.clientapp.screens.ServicesScreen;

import java.util.ArrayList;

public class MyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int LOADING_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    private Context context;
    private ArrayList<Order> data;

    public MyOrdersAdapter(Context context, ArrayList<Order> data) {
        this.context = context;
        this.data = data;
    }

    public void addOrders(ArrayList<Order> data) {
        // Appends into whichever list the adapter holds, which is the object passed to the
        // constructor or to refresh, so that caller's list grows as well.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void refresh(ArrayList<Order> data) {
        // Swaps in the given list itself, so later addOrders and loading-row calls change that
        // object.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == LOADING_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_loading_item, parent, false);
            viewHolder = new LoadingItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
            viewHolder = new ItemViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {

            int pos = holder.getAdapterPosition();
            final Order order = data.get(pos);

            if (order != null) {

                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                String completeAddress;
                // An exception while filling the row is only printed, and the remaining setText
                // calls and the click listener for this order are skipped.
                try {
                    // The parts are joined with ", " in the order street, city, county, postal
                    // code. A null part shows as the word null.
                    completeAddress = order.getOrderStreet() + ", " + order.getCityName() + ", " + order.getCountyName() + ", " + order.getOrderPostalCode();

                    itemViewHolder.textViewOrderID.setText(order.getOrderId());
                    itemViewHolder.textViewOrderAddress.setText(completeAddress);
                    itemViewHolder.textViewOrderRequestedDate.setText(order.getCreatedAt());
                    itemViewHolder.textViewOrderCompletionDate.setText(order.getCompletedDate());

                    itemViewHolder.relativeLayoutContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The whole Order goes to ServicesScreen under the "order" extra, so
                            // Order must be Parcelable or Serializable for putExtra to accept it.
                            context.startActivity(new Intent(context, ServicesScreen.class).putExtra("order", order));
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else if (holder instanceof LoadingItemViewHolder) {
            ((LoadingItemViewHolder) holder).progressBarLoading.setIndeterminate(true);
        }
    }

    public ArrayList<Order> getData() {
        return data;
    }

    public void addLoadingItem() {
        // null is the marker that getItemViewType turns into a loading row.
        data.add(null);
        notifyDataSetChanged();
    }

    public void removeLoadingItem() {
        // Drops whatever entry is last, so nothing may be appended between addLoadingItem and this
        // call. On an empty list it throws IndexOutOfBoundsException.
        data.remove(data.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // A null entry stands for the loading placeholder row
    @Override
    public int getItemViewType(int position) {
        return data.get(position) == null ? LOADING_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewOrderID)
        CustomTextView textViewOrderID;
        @BindView(R.id.textViewOrderAddress)
        CustomTextView textViewOrderAddress;
        @BindView(R.id.textViewOrderRequestedDate)
        CustomTextView textViewOrderRequestedDate;
        @BindView(R.id.textViewOrderCompletionDate)
        CustomTextView textViewOrderCompletionDate;
        @BindView(R.id.relativeLayoutContainer)
        RelativeLayout relativeLayoutContainer;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class LoadingItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBarLoading)
        ProgressBar progressBarLoading;

        LoadingItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
