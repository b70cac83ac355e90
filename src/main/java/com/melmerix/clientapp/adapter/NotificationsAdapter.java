/*
 * Feeds a RecyclerView list of notifications, where a null list entry stands for a loading row
 * with a spinning progress bar. getItemViewType picks the row kind from the entry,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. The caller's list
 * is kept by reference and changed in place by the add and loading methods, each of which redraws
 * the whole list. Tapping a row opens either a payment link or a service detail screen, marks the
 * entry as read locally, reports the read to the server and drops the bold styling.
 */
package com.melmerix.clientapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.model.AppNotification;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.screens.ServiceDetailScreen;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a null entry, drawn as an indeterminate progress row; every non-null
     * notification uses the item type below.
     */
    private final static int LOADING_VIEW_TYPE = 0;
    private final static int ITEM_VIEW_TYPE = 1;

    private Context context;
    /**
     * Shared with the caller, not copied, so changes made here are visible through getData and the
     * caller's own reference.
     */
    private ArrayList<AppNotification> data;

    public NotificationsAdapter(Context context, ArrayList<AppNotification> data) {
        this.context = context;
        this.data = data;
    }

    // ADD NOTIFICATIONS
    public void addNotifications(ArrayList<AppNotification> appNotifications) {
        // If a loading null is still last, the new items land after it and removeLoadingItem would
        // then drop the final notification, so remove the placeholder first.
        this.data.addAll(appNotifications);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == LOADING_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_loading_item, parent, false);
            return new NotificationsAdapter.LoadingItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
            return new NotificationsAdapter.ItemViewHolder(view);
        }

        // getItemViewType only ever returns the two types above, so this line is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NotificationsAdapter.ItemViewHolder) {
            // Reads the holder's current adapter position rather than the position argument; the
            // click listener below captures this same pos.
            final int pos = holder.getAdapterPosition();
            AppNotification appNotification = data.get(pos);

            if (appNotification != null) {
                NotificationsAdapter.ItemViewHolder itemViewHolder = (NotificationsAdapter.ItemViewHolder) holder;
                itemViewHolder.textViewNotificationText.setText(appNotification.getNotificationMessage());
                itemViewHolder.textViewNotificationDate.setText(appNotification.getNotificationTime());

                // Status "1" is drawn bold and any other value is reset to normal weight; the
                // reset is needed because a recycled holder may still carry bold from an earlier
                // row.
                if (appNotification.getNotificationStatus().equalsIgnoreCase("1")) {
                    itemViewHolder.textViewNotificationText.setTypeface(itemViewHolder.textViewNotificationText.getTypeface(), Typeface.BOLD);
                    itemViewHolder.textViewNotificationDate.setTypeface(itemViewHolder.textViewNotificationDate.getTypeface(), Typeface.BOLD);
                } else {
                    itemViewHolder.textViewNotificationText.setTypeface(Typeface.create(itemViewHolder.textViewNotificationText.getTypeface(), Typeface.NORMAL));
                    itemViewHolder.textViewNotificationDate.setTypeface(Typeface.create(itemViewHolder.textViewNotificationDate.getTypeface(), Typeface.NORMAL));
                }

                // A new listener replaces the previous one on each bind, so a recycled row never
                // acts on an earlier notification.
                itemViewHolder.relativeLayoutContainer.setOnClickListener(v -> {

                    // Type matching ignores case; any type other than Payment opens the service
                    // detail screen with the link value passed as the service ID.
                    if (appNotification.getNotificationType().equalsIgnoreCase("Payment")) {

                        // For payments the link is a path appended to a fixed uploads base and
                        // handed to whatever app handles viewing that URI.
                        String paymentUrl = "https://files.example/uploads/" + appNotification.getNotificationLink();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl)));

                    } else {
                        context.startActivity(new Intent(context, ServiceDetailScreen.class)
                                .putExtra("serviceID", appNotification.getNotificationLink())
                        );
                    }

                    // Setting "0" in the list entry makes later rebinds draw the row normal; the
                    // current views are restyled directly below rather than through a notify call.
                    data.get(pos).setNotificationStatus("0");
                    // The server's reply is ignored, and a failure there does not undo the local
                    // read state set just above.
                    callNotificationReadService(appNotification.getNotificationID());

                    itemViewHolder.textViewNotificationText.setTypeface(Typeface.create(itemViewHolder.textViewNotificationText.getTypeface(), Typeface.NORMAL));
                    itemViewHolder.textViewNotificationDate.setTypeface(Typeface.create(itemViewHolder.textViewNotificationDate.getTypeface(), Typeface.NORMAL));
                });

            }

        } else if (holder instanceof NotificationsAdapter.LoadingItemViewHolder) {
            NotificationsAdapter.LoadingItemViewHolder loadingItemViewHolder = (NotificationsAdapter.LoadingItemViewHolder) holder;
            loadingItemViewHolder.progressBarLoading.setIndeterminate(true);
        }

    }

    /**
     * Returns the same list the adapter draws from; callers that change it must notify the adapter
     * themselves.
     */
    public ArrayList<AppNotification> getData() {
        return data;
    }

    // CALL NOTIFICATION READ SERVICE
    private void callNotificationReadService(String notificationId) {
        try {
            HashMap<String, String> header = new HashMap<>();
            HashMap<String, String> params = new HashMap<>();

            // The saved user supplies the token for the Authorization header; any exception here,
            // including one from a missing user, is caught below and only printed.
            User user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);

            header.put("Authorization", user.getAuthToken());

            params.put("notificationId", notificationId);

            WebService webService = new WebService();
            // Posts the notification ID to the read endpoint with an empty callback, so the result
            // is never inspected.
            webService.callService(context, Request.Method.POST, false, Services.Service.NOTIFICATION_READ, header, params, responseItem -> {
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Row holder for a notification; ButterKnife.bind in the constructor fills its three views
     * through the matching ViewBinding class.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.relativeLayoutContainer)
        RelativeLayout relativeLayoutContainer;
        @BindView(R.id.textViewNotificationText)
        CustomTextView textViewNotificationText;
        @BindView(R.id.textViewNotificationDate)
        CustomTextView textViewNotificationDate;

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
        // A null entry is the placeholder; getItemViewType turns it into the loading row at the
        // end of the list.
        data.add(null);
        notifyDataSetChanged();
    }

    // REMOVE LOADING ITEM
    public void removeLoadingItem() {
        // Removes whatever entry is last, so no items may be appended between addLoadingItem and
        // this call; on an empty list the index is -1 and remove throws.
        data.remove(data.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example the list [n1, n2, null] gives types 1, 1, 0.
        return (data.get(position) == null) ? LOADING_VIEW_TYPE : ITEM_VIEW_TYPE;
    }
}
