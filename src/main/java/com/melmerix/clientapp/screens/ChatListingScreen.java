/*
 * Shows the signed-in user's chat conversations in a paged list with pull-to-refresh. onCreate
 * binds the views, reads the stored user, builds the toolbar and requests page 0. Scrolling near
 * the end requests the next page, and each reply either replaces the list and adapter or appends
 * to it. The fields completeDataFetched, curPageNum and isLoading hold the paging state shared by
 * the scroll listener, the refresh listener, the reply callback and the event handler. An
 * UpdateLastMessage event from EventBus edits the matching chat's text and then reloads from page
 * 0.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.adapter.ChatListAdapter;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.Chat;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChatListingScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;

    @BindView(R.id.srlChatList)
    SwipeRefreshLayout srlChatList;

    @BindView(R.id.recyclerViewChatList)
    RecyclerView recyclerViewChatList;

    @BindView(R.id.textViewNoRecord)
    CustomTextView textViewNoRecord;

    private Context context;
    private User user;

    private ArrayList<Chat> chats;
    private ChatListAdapter chatListAdapter;

    /**
     * Set when the server reports page 0 or a next-page request fails; while true, the scroll
     * listener asks for nothing more.
     */
    private boolean completeDataFetched=false;
    /**
     * The last page number requested; the reply callback compares against it to spot stale pages.
     */
    private int curPageNum=0;
    /**
     * Prevents a second page request from firing while one is still in flight.
     */
    private boolean isLoading=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_listing_screen);
        context = this;

        ButterKnife.bind(this);
        // The auth token of this stored user goes into every request, so it must be loaded before
        // initLayout runs.
        user= (User) AppSharedPreferences.getSharedObject(context,"user", User.class);

        initHeader();
        initLayout();
    }

    private void initLayout() {

        chats = new ArrayList<>();

        recyclerViewChatList.setLayoutManager(new LinearLayoutManager(context
                , LinearLayoutManager.VERTICAL, false));

        recyclerViewChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!completeDataFetched) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    int itemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (!isLoading) {
                        // Loads ahead once the last visible row is within ten of the end: with 30
                        // items and row 20 visible, 30 <= 30 triggers a request for page
                        // curPageNum+1.
                        if (itemCount <= (lastVisibleItem + 10)) {
                            chatListAdapter.addLoadingItem();
                            curPageNum = curPageNum + 1;
                            callGetChatListService(false, curPageNum);
                            isLoading = true;
                        }
                    }
                }
            }
        });

        srlChatList.setColorSchemeColors(getResources().getColor(R.color.theme), getResources().getColor(R.color.theme)
                , getResources().getColor(R.color.theme));
        // Shows the spinner during the first load; the reply callback turns it off.
        srlChatList.setRefreshing(true);
        srlChatList.setOnRefreshListener(() -> {
            // Setting curPageNum back to 0 makes any page reply still in flight stale, and
            // clearing the flags lets paging start over after the fresh list arrives.
            completeDataFetched=false;
            curPageNum=0;
            isLoading=false;
            callGetChatListService(true, curPageNum);
        });

        callGetChatListService(true, curPageNum);
    }

    /**
     * Posts the page number with the user's token; isRefresh decides whether the reply rebuilds
     * the list or appends one page to it.
     */
    private void callGetChatListService(boolean isRefresh, int newPage) {

        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        headers.put("Authorization", user.getAuthToken());

        params.put("page",String.valueOf(newPage));

        WebService webService = new WebService();
        webService.callService(context, Request.Method.POST, false,
                Services.Service.GET_CHAT_LIST, headers, params, responseItem -> {

                    // A page asked for before a refresh is dropped: its list is gone.
                    if (!isRefresh && newPage != curPageNum)
                        return;
                    srlChatList.setRefreshing(false);
                    // Reset on every other response, including errors.
                    isLoading=false;

                    if (!responseItem.isError()) {
                        try {
                            if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                                JSONObject jObjResult = new JSONObject(responseItem.getResponse())
                                        .getJSONObject("result");

                                // optInt returns 0 when "page" is absent too, so a reply without
                                // that field also ends paging.
                                if (jObjResult.optInt("page")==0){
                                    completeDataFetched=true;
                                }

                                handleEmptyView(false);

                                if (isRefresh) {
                                    // A refresh replaces chats with a new list, and setAdapter
                                    // builds a fresh adapter over it, so any loading row in the
                                    // old adapter goes with it.
                                    chats = new Gson().fromJson(
                                            jObjResult.getJSONArray("messages").toString(),
                                            new RefreshedChatsType(this).getType());

                                    setAdapter();
                                    handleEmptyView(chats.size() == 0);
                                }else{
                                    // The loading row added by the scroll listener is removed
                                    // before the new chats are appended.
                                    chatListAdapter.removeLoadingItem();
                                    ArrayList<Chat> newChats =new Gson().fromJson(
                                            jObjResult.getJSONArray("messages").toString(),
                                            new MoreChatsType(this).getType());
                                    chats.addAll(newChats);
                                    chatListAdapter.notifyDataSetChanged();
                                }
                            }else{
                                if (isRefresh) {
                                    handleEmptyView(true);
                                    AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                                } else {
                                    // Its loading row goes, and paging waits for a refresh: asking
                                    // again at once would repeat as the shorter list is laid out.
                                    chatListAdapter.removeLoadingItem();
                                    completeDataFetched=true;
                                }
                            }

                        } catch (Exception e) {
                            // A malformed body is only logged; isLoading has already been cleared
                            // above.
                            e.printStackTrace();
                        }
                    } else {
                        if (isRefresh) {
                            handleEmptyView(true);
                        } else {
                            chatListAdapter.removeLoadingItem();
                            completeDataFetched=true;
                        }
                    }
                });
    }

    /**
     * Switches between the no-record text and the list so that only one of them is visible.
     */
    private void handleEmptyView(boolean isShow){
        if (isShow){
            textViewNoRecord.setVisibility(View.VISIBLE);
            recyclerViewChatList.setVisibility(View.GONE);
        }else{
            textViewNoRecord.setVisibility(View.GONE);
            recyclerViewChatList.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        // A new adapter is made on each refresh; the scroll listener and the append path use
        // whichever adapter was set last.
        chatListAdapter=new ChatListAdapter(context, chats);
        recyclerViewChatList.setAdapter(chatListAdapter);
    }

    private void initHeader() {
        // Only the first header image slot gets the back icon, and the title goes in the fifth
        // text slot.
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null
                , null, null);
        customToolbar.initHeaderText(null, null
                , null, null, getString(R.string.messages));

        customToolbar.setHeaderImageListener(view -> onBackPressed(), null, null, null, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Matches chats by job id, ignoring case, and sets each match's last message text, then resets
     * paging and reloads from page 0.
     */
    private void updateLastMessage(Events.UpdateLastMessage updateLastMessage) {
        if (chats!=null && chats.size()>0){
            for (int i=0; i<chats.size(); i++){
                Chat chat=chats.get(i);
                if (chat.getJobId().equalsIgnoreCase(updateLastMessage.getJobID())){
                    chat.setMessageText(updateLastMessage.getLastMessage());
                    if (chatListAdapter!=null)
                        chatListAdapter.notifyDataSetChanged();
                }
            }
        }

        // The reload runs even when no chat matched.
        completeDataFetched=false;
        curPageNum=0;
        isLoading=false;
        callGetChatListService(true,curPageNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Events.UpdateLastMessage updateLastMessage) {
        updateLastMessage(updateLastMessage);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The check avoids registering twice when onStart runs again after onStop, since
        // registration is only undone in onDestroy; events therefore still arrive while the screen
        // is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclassing TypeToken captures List<Chat> as the type Gson parses the messages array into
     * when a refresh rebuilds the list.
     */
    static class RefreshedChatsType extends TypeToken<List<Chat>> {
        final ChatListingScreen screen;

        RefreshedChatsType(ChatListingScreen chatListingScreen) {
            super();
            this.screen = chatListingScreen;
        }
    }

    /**
     * Captures the same List<Chat> type, used when parsing a page to append.
     */
    static class MoreChatsType extends TypeToken<List<Chat>> {
        final ChatListingScreen screen;

        MoreChatsType(ChatListingScreen chatListingScreen) {
            super();
            this.screen = chatListingScreen;
        }
    }
}
