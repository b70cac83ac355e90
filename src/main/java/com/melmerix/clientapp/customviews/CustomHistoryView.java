/*
 * Shows one status's job list page by page inside a pull-to-refresh container. startLoad stores
 * the status and user, then loadFirstPage posts page 0 to the history service. The scroll listener
 * asks for the next page once the last visible row comes within ten of the end. Three fields
 * coordinate this: isLoading blocks overlapping requests, curPageNum names the newest page wanted,
 * and completeDataFetched stops paging. Each reply either builds or refreshes the adapter for page
 * 0, or swaps the loading row for the new orders.
 */
package com.melmerix.clientapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.adapter.ServicesAdapter;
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

/**
 * Paged list of the stored user's jobs with one status ("Pending", "inProgress", "Complete", or
 * "Home" for all), with pull-to-refresh. Nothing loads until startLoad is called.
 */
public class CustomHistoryView extends RelativeLayout {

    private SwipeRefreshLayout srlHistory;
    private RecyclerView recyclerViewHistory;
    private CustomTextView textViewNoRecord;

    private Context context;
    /**
     * Read in startLoad. Every request reads its auth token, so startLoad must run before any
     * refresh or scroll can load.
     */
    private User user;
    private String status;

    //pagination variables
    private ServicesAdapter servicesAdapter;
    /**
     * Set when a reply reports page 0 or a later page fails; only loadFirstPage clears it.
     */
    private boolean completeDataFetched = false;
    /**
     * The page number last asked for; replies for any other later page are ignored.
     */
    private int curPageNum = 0;
    /**
     * True while a request is outstanding; the scroll listener does nothing while it is set.
     */
    private boolean isLoading = false;

    /**
     * Each constructor runs setUpViews, so the child views exist whichever constructor the
     * framework uses.
     */
    public CustomHistoryView(Context context) {
        super(context);
        setUpViews();
    }

    public CustomHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews();
    }

    public CustomHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpViews();
    }

    private void setUpViews() {
        context = getContext();
        // Inflated without attaching, then added by hand as this layout's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_history_view, this, false);
        srlHistory = view.findViewById(R.id.srlHistory);
        recyclerViewHistory = view.findViewById(R.id.recyclerViewHistory);
        textViewNoRecord = view.findViewById(R.id.textViewNoRecord);
        addView(view);

        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        //implementing Load More Event for recyclerView
        recyclerViewHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also fires after layout changes, not just user scrolls, so these
                // flags keep it to one page request at a time.
                if (!completeDataFetched && !isLoading) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = linearLayoutManager.getItemCount();

                    // Loads ahead of the end, as MyOrdersScreen does.
                    int lastVisible = linearLayoutManager.findLastVisibleItemPosition() + 10;
                    // Example: 25 items with position 15 last visible gives 15 + 10 = 25, and 25
                    // <= 25 requests page curPageNum + 1; at position 14, 24 < 25 and nothing
                    // happens.
                    if (totalItemCount <= lastVisible) {
                        //show loading item in recycler view
                        servicesAdapter.addLoadingItem();
                        curPageNum++;
                        callGetHistoryService(false, curPageNum);
                        isLoading = true;
                    }
                }
            }
        });

        // The same theme colour three times gives the spinner a single colour.
        srlHistory.setColorSchemeColors(getResources().getColor(R.color.theme), getResources().getColor(R.color.theme), getResources().getColor(R.color.theme));
        srlHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike reload, this does not set the spinner, which the pull gesture has already
                // shown.
                loadFirstPage();
            }
        });
    }

    /**
     * Keeps the status for every later page and refresh, and loads page 0.
     */
    public void startLoad(String status) {
        this.status = status;
        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
        reload();
    }

    /**
     * Starts again from page 0 with the status given to startLoad.
     */
    public void reload() {
        // Shown by hand here since no pull started it; the reply hides it.
        srlHistory.setRefreshing(true);
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Reset before the request, so the first page the scroll listener asks for after page 0 is
        // page 1.
        completeDataFetched = false;
        curPageNum = 0;
        // The adapter may already hold rows: no later page is asked for until page 0 is back.
        isLoading = true;
        callGetHistoryService(true, curPageNum);
    }

    private void callGetHistoryService(final boolean isFirstPage, int pageNum) {
        HashMap<String, String> headerParams = new HashMap<>();
        HashMap<String, String> requestParams = new HashMap<>();

        headerParams.put("Authorization", user.getAuthToken());

        requestParams.put("status", status);
        // Pages are counted from 0 and sent as strings.
        requestParams.put("page", String.valueOf(pageNum));

        new WebService().callService(context, Request.Method.POST, false, Services.Service.GET_HISTORY, headerParams, requestParams, new WebServiceResponse() {
            @Override
            public void onWebServiceResponse(ResponseItem responseObject) {
                // A page asked for before a reload is dropped: its list is gone.
                if (!isFirstPage && pageNum != curPageNum)
                    return;
                // The spinner and isLoading are cleared for every reply not dropped above, whether
                // it succeeds or fails.
                srlHistory.setRefreshing(false);
                isLoading = false;
                if (!responseObject.isError()) {
                    try {
                        if (responseObject.getStatus().equalsIgnoreCase("Success")) {
                            JSONObject resultObject = new JSONObject(responseObject.getResponse()).getJSONObject("result");

                            // A page value of 0, or none, marks the list complete.
                            if (resultObject.optInt("page") == 0)
                                completeDataFetched = true;

                            // Parsed before any view changes, so a malformed array goes to the
                            // catch and the old rows stay shown.
                            ArrayList<OrderService> newItems = new Gson().fromJson(resultObject.getJSONArray("order_services").toString(), new TypeToken<List<OrderService>>() {
                            }.getType());
                            // The list is made visible first; for page 0 the next branch hides it
                            // again when the page came back empty.
                            handleEmptyView(false);
                            if (isFirstPage) {
                                // The adapter is set on the first reply, so nothing scrolls before.
                                if (servicesAdapter == null) {
                                    servicesAdapter = new ServicesAdapter(context, newItems);
                                    recyclerViewHistory.setAdapter(servicesAdapter);
                                } else
                                    servicesAdapter.refresh(newItems);
                                handleEmptyView(newItems.size() == 0);
                            } else {
                                // Drops the loading row added by the scroll listener first.
                                servicesAdapter.removeLoadingItem();
                                servicesAdapter.addOrders(newItems);
                            }
                        } else {
                            // For page 0, a status other than Success shows the no-record text
                            // instead of the list.
                            if (isFirstPage)
                                handleEmptyView(true);
                            else {
                                // Its loading row goes, and paging waits for a reload: asking
                                // again at once would repeat as the shorter list is laid out.
                                servicesAdapter.removeLoadingItem();
                                completeDataFetched = true;
                            }
                        }
                    } catch (Exception e) {
                        // Only printed; the spinner and isLoading were already reset before
                        // parsing.
                        e.printStackTrace();
                    }
                } else {
                    // A transport error is handled like a failed status: the no-record text for
                    // page 0, otherwise the loading row goes and paging stops.
                    if (isFirstPage)
                        handleEmptyView(true);
                    else {
                        servicesAdapter.removeLoadingItem();
                        completeDataFetched = true;
                    }
                }
            }
        });
    }

    /**
     * After each call exactly one of the no-record text and the list is visible.
     */
    private void handleEmptyView(final boolean show) {
        if (show) {
            textViewNoRecord.setVisibility(View.VISIBLE);
            recyclerViewHistory.setVisibility(View.GONE);
        } else {
            textViewNoRecord.setVisibility(View.GONE);
            recyclerViewHistory.setVisibility(View.VISIBLE);
        }
    }
}
