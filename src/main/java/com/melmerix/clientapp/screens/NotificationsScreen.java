/*
 * Shows the user's notifications in a paged list with pull-to-refresh. onCreate loads page 0 and
 * replaces the list. Scrolling near the end appends a loading row and asks for the next page, and
 * a refresh resets paging and reloads page 0. callGetNotifications serves both kinds of request.
 * The shared fields curPageNum, isLoading and completeDataFetched decide whether more pages are
 * requested and whether a late response is still wanted.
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
import com.melmerix.clientapp.adapter.NotificationsAdapter;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.model.AppNotification;
import com.melmerix.clientapp.model.ResponseItem;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.server.WebServiceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NotificationsScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.recyclerViewNotifications)
    RecyclerView recyclerViewNotifications;
    @BindView(R.id.srlNotifications)
    SwipeRefreshLayout srlNotifications;
    @BindView(R.id.textViewNoRecord)
    CustomTextView textViewNoRecord;

    private Context context;
    private User user;
    private NotificationsAdapter notificationsAdapter;
    /**
     * Backs the adapter; it is replaced on each refresh response and appended to for later pages.
     */
    private ArrayList<AppNotification> appNotifications;

    /**
     * Set when the server marks the last page or a page request fails; it stops page requests
     * until a refresh clears it.
     */
    private boolean completeDataFetched = false;
    /**
     * Page number of the latest request; responses for other pages are dropped unless they replace
     * the list.
     */
    private int curPageNum = 0;
    /**
     * Blocks a second page request while one is outstanding; cleared on each accepted response and
     * on refresh.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_screen);
        context = this;
        ButterKnife.bind(this);

        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);

        initHeader();
        initLayout();
    }

    private void initLayout() {
        appNotifications = new ArrayList<>();

        recyclerViewNotifications.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerViewNotifications.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!completeDataFetched) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = lm.getItemCount();

                    int lastVisibleItem = lm.findLastVisibleItemPosition();
                    // A page is requested once the last visible position is within 10 of the item
                    // count. E.g. with 30 items, reaching position 20 triggers it, since 30 <= 20
                    // + 10.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + 10)) {
                        // The loading row is added before the request and removed when its
                        // response arrives.
                        notificationsAdapter.addLoadingItem();
                        curPageNum += 1;
                        //pagination inner view service call
                        callGetNotifications(false, curPageNum);
                        // Once set, further scroll events request nothing until an accepted
                        // response clears it.
                        isLoading = true;
                    }
                }
            }
        });

        // The same theme colour is used for all three spinner colours.
        srlNotifications.setColorSchemeColors(getResources().getColor(R.color.theme), getResources().getColor(R.color.theme), getResources().getColor(R.color.theme));
        // The spinner shows for the first load started at the end of this method.
        srlNotifications.setRefreshing(true);
        srlNotifications.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //pull to refresh inner view service call
                completeDataFetched = false;
                // Resetting the page means any page response still in flight no longer matches
                // curPageNum and is dropped.
                curPageNum = 0;
                isLoading = false;
                callGetNotifications(true, curPageNum);
            }
        });

        callGetNotifications(true, curPageNum);
    }

    /**
     * needToClearData marks a first load or refresh, whose response replaces the list and adapter.
     * Otherwise the page's items are appended after the loading row is removed.
     */
    private void callGetNotifications(final boolean needToClearData, final int pageNum) {
        HashMap<String, String> headerValues = new HashMap<>();
        HashMap<String, String> bodyValues = new HashMap<>();

        headerValues.put("Authorization", user.getAuthToken());

        // The page number is sent in the body as a string.
        bodyValues.put("page", String.valueOf(pageNum));

        new WebService().callService(context, Request.Method.POST, false, Services.Service.GET_NOTIFICATIONS_ALL, headerValues, bodyValues, new WebServiceResponse() {
            @Override
            public void onWebServiceResponse(ResponseItem responseItem) {
                // A page asked for before a refresh is dropped: its list is gone.
                if (!needToClearData && pageNum != curPageNum)
                    return;
                // Runs for every other response, so the spinner and loading flag are released even
                // on errors.
                srlNotifications.setRefreshing(false);
                isLoading = false;

                if (responseItem.isError()) {
                    if (needToClearData) {
                        handleEmptyView(true);
                    } else {
                        // Its loading row goes, and paging waits for a refresh: asking again at
                        // once would repeat as the shorter list is laid out.
                        notificationsAdapter.removeLoadingItem();
                        completeDataFetched = true;
                    }
                } else {
                    try {
                        if (responseItem.getStatus().equalsIgnoreCase("Success")) {

                            // Items come from the orders array inside result and are parsed with
                            // Gson into AppNotification objects.
                            JSONObject jsonObject = new JSONObject(responseItem.getResponse()).getJSONObject("result");

                            // page 0 in the response marks the last page
                            if(jsonObject.optInt("page") == 0){
                                completeDataFetched = true;
                            }

                            // The list is shown first, then hidden again below if a replacing
                            // response holds no items.
                            handleEmptyView(false);

                            if (needToClearData) {

                                appNotifications = new Gson().fromJson(jsonObject.getJSONArray("orders").toString(), new TypeToken<List<AppNotification>>() {
                                }.getType());

                                // Each replacing response sets a new adapter over the new list.
                                setAdapter();
                                handleEmptyView(appNotifications.size() == 0);
                            } else {
                                notificationsAdapter.removeLoadingItem();

                                ArrayList<AppNotification> newNotifications = new Gson().fromJson(jsonObject.getJSONArray("orders").toString(), new TypeToken<List<AppNotification>>() {
                                }.getType());
                                appNotifications.addAll(newNotifications);
                                // A full notify after appending redraws the whole list.
                                notificationsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-success status on a page request shows no alert.
                            if (needToClearData) {
                                handleEmptyView(true);
                                AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                            } else {
                                notificationsAdapter.removeLoadingItem();
                                completeDataFetched = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setAdapter() {
        notificationsAdapter = new NotificationsAdapter(context, appNotifications);
        recyclerViewNotifications.setAdapter(notificationsAdapter);
    }

    /**
     * true shows the empty-state message in place of the list, and false does the reverse.
     */
    private void handleEmptyView(boolean needToShow) {
        if (needToShow) {
            textViewNoRecord.setVisibility(View.VISIBLE);
            recyclerViewNotifications.setVisibility(View.GONE);
        } else {
            textViewNoRecord.setVisibility(View.GONE);
            recyclerViewNotifications.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets only a back icon and a title; the back icon calls onBackPressed and the text listener
     * does nothing.
     */
    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.notifications));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null, null, null, null);
        customToolbar.setHeaderTextListener(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, null, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // No click is handled here, because the switch has no cases.
        switch (id) {

        }
    }
}
