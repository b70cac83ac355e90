/*
 * Feeds a RecyclerView with chat rows, each showing an employee name, the last message, a work
 * order, a creation time and an unread badge. The adapter keeps the caller's list itself rather
 * than a copy. A null entry appended by addLoadingItem becomes a spinner row until
 * removeLoadingItem drops the last entry. getItemViewType picks the layout from that null check,
 * and onBindViewHolder fills each holder from its entry. Tapping a row opens ChatScreen for the
 * chat's job id and marks the entry read.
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
import com.melmerix.clientapp.model.Chat;
import com.melmerix.clientapp.screens.ChatScreen;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int LOADING_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    private Context context;
    private ArrayList<Chat> data;

    public ChatListAdapter(Context context, ArrayList<Chat> data) {
        this.context = context;
        this.data = data;
    }

    public void addChat(Chat chat) {
        data.add(chat);
        // The new chat sits at the last index: for example, a list of 4 grows to 5 and index 4 is
        // announced as inserted.
        notifyItemInserted(data.size() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // viewType comes from getItemViewType, so only these two values arrive here.
        if (viewType == LOADING_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_loading_item, parent, false);
            viewHolder = new LoadingItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false);
            viewHolder = new ItemViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {

            // pos is also captured by the click listener below, which writes the unread state back
            // into that list entry.
            int pos = holder.getAdapterPosition();
            final Chat chat = data.get(pos);

            if (chat != null) {

                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.textViewChatName.setText(chat.getEmployeName());
                itemViewHolder.textViewChatLastMessage.setText(chat.getMessageText());
                // The label is the work_order string, a space and the job id, so job id 1042 ends
                // with " 1042".
                String workOrderText = context.getString(R.string.work_order) + " " + chat.getJobId();
                itemViewHolder.textViewWorkOrder.setText(workOrderText);
                itemViewHolder.textViewCreatedAt.setText(chat.getCreatedAt());

                itemViewHolder.relativeLayoutContainer.setOnClickListener(view -> {
                    // The job id goes to ChatScreen as the "orderID" extra. Setting the entry's
                    // unread count to "0" keeps the badge hidden when this row is bound again.
                    context.startActivity(new Intent(context, ChatScreen.class).putExtra("orderID", chat.getJobId()));
                    data.get(pos).setUnread_msg("0");
                    itemViewHolder.textViewUnreadMessage.setVisibility(View.GONE);
                });

                // unread_msg holds a number as text: "0" hides the badge and "3" shows it reading
                // 3. Text that is not a number makes parseInt throw NumberFormatException.
                if (Integer.parseInt(chat.getUnread_msg()) == 0) {
                    itemViewHolder.textViewUnreadMessage.setVisibility(View.GONE);
                } else {
                    itemViewHolder.textViewUnreadMessage.setVisibility(View.VISIBLE);
                }
                itemViewHolder.textViewUnreadMessage.setText(chat.getUnread_msg());
            }
        } else if (holder instanceof LoadingItemViewHolder) {
            ((LoadingItemViewHolder) holder).progressBarLoading.setIndeterminate(true);
        }
    }

    public ArrayList<Chat> getData() {
        return data;
    }

    public void addLoadingItem() {
        // null is the marker that getItemViewType turns into a loading row.
        data.add(null);
        notifyDataSetChanged();
    }

    public void removeLoadingItem() {
        // Drops whatever entry is last, so no chat may be appended between addLoadingItem and this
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

    /**
     * ButterKnife.bind in the constructor fills the annotated fields from the row view.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.relativeLayoutContainer)
        RelativeLayout relativeLayoutContainer;
        @BindView(R.id.textViewUnreadMessage)
        CustomTextView textViewUnreadMessage;
        @BindView(R.id.textViewChatName)
        CustomTextView textViewChatName;
        @BindView(R.id.textViewChatLastMessage)
        CustomTextView textViewChatLastMessage;
        @BindView(R.id.textViewWorkOrder)
        CustomTextView textViewWorkOrder;
        @BindView(R.id.textViewCreatedAt)
        CustomTextView textViewCreatedAt;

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
