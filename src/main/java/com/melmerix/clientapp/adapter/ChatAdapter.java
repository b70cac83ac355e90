/*
 * Shows a chat thread in a RecyclerView, one row per ChatMessage, with null entries drawn as a
 * loading spinner. Each message row holds both a client side and an other-party side.
 * onBindViewHolder picks the side from the message's user type, then shows either plain text or a
 * media block with an optional caption. The media is loaded from AWS.BUCKET_URL plus the media
 * key, with a play icon for non-image media. Because holders are recycled, binding first resets
 * visibilities, listeners, images and captions before setting what the current message needs.
 */
package com.melmerix.clientapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.aws.AWS;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.model.ChatMessage;
import com.melmerix.clientapp.util.Utils;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LOADING_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;
    private Context context;
    private ArrayList<ChatMessage> data;

    public ChatAdapter(Context ctx, ArrayList<ChatMessage> data) {
        context = ctx;
        this.data = data;
    }

    /**
     * Method to add new chat message
     */
    public void addChat(ChatMessage chatMessage) {
        // Notifying only the new last index, for example index 3 when the list grows to size 4,
        // lets RecyclerView insert one row instead of redrawing the whole list.
        data.add(chatMessage);
        notifyItemInserted(data.size() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == LOADING_VIEW_TYPE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_loading_item, viewGroup, false);
            return new LoadingItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_item, viewGroup, false);
            return new ItemViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ItemViewHolder) {
            final int position = viewHolder.getAdapterPosition();
            ChatMessage chatMessage = data.get(position);
            if (chatMessage != null) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // A user type of Client, in any letter case, marks the row as the app user's own
                // message; any other value belongs to the other party.
                boolean isMyMessage = chatMessage.getUserType().equalsIgnoreCase("Client");
                // Media counts as present only when the key is non-null and non-empty.
                boolean containsMedia = chatMessage.getMedia() != null && !chatMessage.getMedia().isEmpty();

                // The unused side is INVISIBLE rather than GONE, so it still takes up its place in
                // the layout while hidden.
                holder.relativeLayoutMyChat.setVisibility(isMyMessage ? View.VISIBLE : View.INVISIBLE);
                // Plain text views appear only on the active side and only for text-only messages;
                // media messages use the WithMedia captions instead.
                holder.textViewMyChat.setVisibility(isMyMessage && !containsMedia ? View.VISIBLE : View.GONE);
                holder.relativeLayoutOtherChat.setVisibility(!isMyMessage ? View.VISIBLE : View.INVISIBLE);
                holder.textViewOtherChat.setVisibility(!isMyMessage && !containsMedia ? View.VISIBLE : View.GONE);

                holder.linearLayoutOtherMedia.setVisibility(containsMedia ? View.VISIBLE : View.GONE);
                holder.linearLayoutMyMedia.setVisibility(containsMedia ? View.VISIBLE : View.GONE);

                // Clearing listeners and images undoes what a message previously bound to this
                // recycled holder left behind, so a text row neither opens nor shows old media.
                holder.linearLayoutOtherMedia.setOnClickListener(null);
                holder.linearLayoutMyMedia.setOnClickListener(null);

                holder.imageViewMyMedia.setImageDrawable(null);
                holder.imageViewOtherMedia.setImageDrawable(null);

                // Captions start hidden and are shown below only when a media message also carries
                // non-empty text.
                holder.textViewMyChatWithMedia.setVisibility(View.GONE);
                holder.textViewOtherChatWithMedia.setVisibility(View.GONE);

                if (containsMedia) {
                    // Utils.isImage classifies the full URL, and only non-image media get a play
                    // icon, and only on the active side.
                    String url = AWS.BUCKET_URL + chatMessage.getMedia();
                    boolean isImage = Utils.isImage(url);

                    holder.imageViewMyPlayIcon.setVisibility(!isImage && isMyMessage ? View.VISIBLE : View.GONE);
                    holder.imageViewOtherPlayIcon.setVisibility(!isImage && !isMyMessage ? View.VISIBLE : View.GONE);

                    if (isImage) {
                        // Both branches load the URL into the active side's image view; the play
                        // icon is what sets non-image media apart.
                        Glide.with(context).load(url).into(isMyMessage ? holder.imageViewMyMedia : holder.imageViewOtherMedia);
                    } else {
                        Glide.with(context).load(url).into(isMyMessage ? holder.imageViewMyMedia : holder.imageViewOtherMedia);
                    }

                    if (isMyMessage) {
                        // Example: a client message with media and the text "see photo" shows the
                        // my-side container, media block and caption, while textViewMyChat stays
                        // GONE.
                        if (chatMessage.getMessageText() != null && !chatMessage.getMessageText().isEmpty()) {
                            holder.textViewMyChatWithMedia.setVisibility(View.VISIBLE);
                            holder.textViewMyChatWithMedia.setText(chatMessage.getMessageText());
                        }
                        // The listener captures isImage and url from this bind, so tapping opens
                        // the detail view for this message's media.
                        holder.linearLayoutMyMedia.setOnClickListener(view -> Utils.openMediaDetail(context, isImage, url));
                    } else {
                        if (chatMessage.getMessageText() != null && !chatMessage.getMessageText().isEmpty()) {
                            holder.textViewOtherChatWithMedia.setVisibility(View.VISIBLE);
                            holder.textViewOtherChatWithMedia.setText(chatMessage.getMessageText());
                        }
                        holder.linearLayoutOtherMedia.setOnClickListener(view -> Utils.openMediaDetail(context, isImage, url));
                    }
                } else {
                    if (isMyMessage) {
                        // Text-only rows set text only on the active side's plain view; the other
                        // side's view may keep older text, but it is hidden.
                        holder.textViewMyChat.setText(chatMessage.getMessageText());
                    } else {
                        holder.textViewOtherChat.setText(chatMessage.getMessageText());
                    }
                }
            }
        } else if (viewHolder instanceof LoadingItemViewHolder) {
            LoadingItemViewHolder loadingItemViewHolder = (LoadingItemViewHolder) viewHolder;
            // The spinner runs without a progress value.
            loadingItemViewHolder.progressBarLoading.setIndeterminate(true);
        }
    }

    /**
     * Method to return the data
     */
    public ArrayList<ChatMessage> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list entry is the only thing that yields the loading type.
        if (data.get(position) == null) {
            return LOADING_VIEW_TYPE;
        } else {
            return ITEM_VIEW_TYPE;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.relativeLayoutOtherChat)
        RelativeLayout relativeLayoutOtherChat;

        @BindView(R.id.relativeLayoutMyChat)
        RelativeLayout relativeLayoutMyChat;

        @BindView(R.id.linearLayoutOtherMedia)
        LinearLayout linearLayoutOtherMedia;

        @BindView(R.id.imageViewOtherMedia)
        ImageView imageViewOtherMedia;

        @BindView(R.id.imageViewOtherPlayIcon)
        ImageView imageViewOtherPlayIcon;

        @BindView(R.id.textViewOtherChat)
        CustomTextView textViewOtherChat;

        @BindView(R.id.textViewMyChat)
        CustomTextView textViewMyChat;

        @BindView(R.id.linearLayoutMyMedia)
        LinearLayout linearLayoutMyMedia;

        @BindView(R.id.imageViewMyMedia)
        ImageView imageViewMyMedia;

        @BindView(R.id.imageViewMyPlayIcon)
        ImageView imageViewMyPlayIcon;

        @BindView(R.id.textViewMyChatWithMedia)
        CustomTextView textViewMyChatWithMedia;

        @BindView(R.id.textViewOtherChatWithMedia)
        CustomTextView textViewOtherChatWithMedia;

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
