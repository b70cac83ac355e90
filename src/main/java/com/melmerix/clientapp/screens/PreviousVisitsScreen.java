/*
 * Shows the visits of one work order as a paged list fetched from the job-interval service.
 * onCreate reads the saved user and the order passed in the intent, then initLayout installs the
 * scroll and refresh listeners and asks for page 0. A first-page response replaces the list and
 * its adapter, and a later-page response appends to it. completeDataFetched, isLoading and
 * curPageNum are shared by the scroll listener, the refresh listener and the response callback,
 * and together decide when another page may be asked for.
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
import com.melmerix.clientapp.adapter.PreviousVisitAdapter;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.model.OrderInterval;
import com.melmerix.clientapp.model.OrderService;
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

public class PreviousVisitsScreen extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.srlPreviousVisits)
    SwipeRefreshLayout srlPreviousVisits;
    @BindView(R.id.recyclerViewPreviousVisits)
    RecyclerView recyclerViewPreviousVisits;
    @BindView(R.id.textViewNoRecord)
    CustomTextView textViewNoRecord;
    /**
     * Holds the rows shown by the adapter; a first-page response replaces it and later pages
     * append to it.
     */
    private ArrayList<OrderInterval> orderIntervals;
    private PreviousVisitAdapter previousVisitAdapter;
    private OrderService orderService;
    private User user;
    private Context context;
    /**
     * Set when the server reports page 0 or a later page fails. It stops the scroll listener from
     * asking for more until a refresh clears it.
     */
    private boolean completeDataFetched = false;
    /**
     * Page number of the latest request; a later-page response for any other page is ignored.
     */
    private int curPageNum = 0;
    /**
     * True while a later page is in flight, so scrolling does not queue duplicate requests.
     */
    private boolean isLoading = false;
    private boolean isCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previous_visits_screen);
        context = this;
        ButterKnife.bind(this);
        // The saved user and the intent's order are both dereferenced without checks, so the
        // screen needs a saved user and an "order" extra.
        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
        orderService = (OrderService) getIntent().getSerializableExtra("order");
        isCompleted = orderService.getStatus().equalsIgnoreCase("Completed");
        initHeader();
        initLayout();
    }

    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        String title = "Work Order: " + orderService.getOrderId();
        customToolbar.initHeaderText(null, null, null, null, title);
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null, null, null, null);
    }

    private void initLayout() {
        orderIntervals = new ArrayList<>();
        recyclerViewPreviousVisits.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerViewPreviousVisits.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!completeDataFetched) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading) {
                        // Request the next page once the list is scrolled within 10 items of its end
                        if (totalItemCount <= (lastVisibleItem + 10)) {
                            // For example, with 25 rows and the last visible row at 15, 25 <= 25
                            // holds and a page is requested; at 14 it does not. isLoading is set
                            // right after the call, so later scroll events wait until the response
                            // clears it.
                            previousVisitAdapter.addLoadingItem();
                            curPageNum++;
                            callGetJobIntervalService(false, curPageNum);
                            isLoading = true;
                        }
                    }
                }
            }
        });

        // The same theme color is given three times, so the spinner does not cycle between colors.
        srlPreviousVisits.setColorSchemeColors(getResources().getColor(R.color.theme), getResources().getColor(R.color.theme), getResources().getColor(R.color.theme));
        // The spinner shows from the start because the first request below is made at once.
        srlPreviousVisits.setRefreshing(true);
        srlPreviousVisits.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0. Resetting curPageNum also makes any later page
                // still in flight stale, so the check in the callback drops it.
                completeDataFetched = false;
                curPageNum = 0;
                isLoading = false;
                callGetJobIntervalService(true, curPageNum);
            }
        });

        callGetJobIntervalService(true, curPageNum);
    }

    /**
     * isFirst decides whether the response rebuilds the list or appends to it. pageNo is captured
     * by the callback so that stale pages can be told apart.
     */
    private void callGetJobIntervalService(boolean isFirst, int pageNo) {
        HashMap<String, String> header = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        // The auth token goes in the Authorization header; page and jobId are sent as POST data.
        header.put("Authorization", user.getAuthToken());
        data.put("page", String.valueOf(pageNo));
        data.put("jobId", orderService.getJobId());

        WebService webService = new WebService();
        webService.callService(context, Request.Method.POST, false, Services.Service.JOB_INTERVAL, header, data, new WebServiceResponse() {
            @Override
            public void onWebServiceResponse(ResponseItem responseItem) {
                // A page asked for before a refresh is dropped: its list is gone.
                if (!isFirst && pageNo != curPageNum)
                    return;
                // Both are cleared before the result is checked, so an error still stops the
                // spinner.
                srlPreviousVisits.setRefreshing(false);
                isLoading = false;

                if (responseItem.isError()) {
                    if (isFirst)
                        handleEmptyView(true);
                    else {
                        // Its loading row goes, and paging waits for a refresh: asking again at
                        // once would repeat as the shorter list is laid out.
                        previousVisitAdapter.removeLoadingItem();
                        completeDataFetched = true;
                    }
                    return;
                }

                try {
                    if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                        JSONObject jsonObject = new JSONObject(responseItem.getResponse()).getJSONObject("result");
                        // optInt returns 0 when the key is missing or not a number, so a missing
                        // page field also ends paging.
                        int currentPage = jsonObject.optInt("page");
                        if (currentPage == 0) {
                            completeDataFetched = true;
                        }
                        // Makes the list visible; on the first page this is corrected below once
                        // the row count is known.
                        handleEmptyView(false);

                        if (isFirst) {
                            // A first page swaps in a new list and a new adapter, so rows from
                            // before a refresh are discarded.
                            orderIntervals = new Gson().fromJson(jsonObject.getJSONArray("order_service").toString(), new TypeToken<List<OrderInterval>>() {
                            }.getType());
                            setAdapter();
                            handleEmptyView(orderIntervals.size() == 0);
                        } else {
                            // The loading row comes off before the new rows are appended, so it is
                            // not left among them.
                            previousVisitAdapter.removeLoadingItem();
                            ArrayList<OrderInterval> orderIntervalsTemp = new Gson().fromJson(jsonObject.getJSONArray("order_service").toString(), new TypeToken<List<OrderInterval>>() {
                            }.getType());
                            orderIntervals.addAll(orderIntervalsTemp);
                            previousVisitAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On the first page, a non-success status shows the empty view and the
                        // server's message. On later pages it ends paging without a message.
                        if (isFirst) {
                            handleEmptyView(true);
                            AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                        } else {
                            previousVisitAdapter.removeLoadingItem();
                            completeDataFetched = true;
                        }
                    }
                } catch (Exception e) {
                    // A malformed body only logs the trace. isLoading and the spinner were already
                    // cleared above, so the screen can still be refreshed.
                    e.printStackTrace();
                }
            }
        });
    }

    private void setAdapter() {
        previousVisitAdapter = new PreviousVisitAdapter(context, orderIntervals);
        recyclerViewPreviousVisits.setAdapter(previousVisitAdapter);
    }

    /**
     * true shows only the no-record text and false shows only the list, so the two are never
     * visible together.
     */
    private void handleEmptyView(boolean status) {
        if (status) {
            textViewNoRecord.setVisibility(View.VISIBLE);
            recyclerViewPreviousVisits.setVisibility(View.GONE);
        } else {
            textViewNoRecord.setVisibility(View.GONE);
            recyclerViewPreviousVisits.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
