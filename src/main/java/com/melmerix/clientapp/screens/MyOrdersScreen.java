/*
 * Shows the signed-in user's orders in a paged list with pull-to-refresh. onCreate reads the
 * stored user, sets up the toolbar and the list, and asks for page 0. Scrolling near the end asks
 * for the next page, while a swipe or a REFRESH_ORDERS event resets paging and asks for page 0
 * again. Every request goes through one method: its callback either replaces the list and adapter
 * (first page) or appends to them. The scroll listener, the refresh paths and that callback share
 * curPageNum, isLoading and completeDataFetched, which stop new page requests while one is loading
 * and stop paging once it is done.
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
import com.melmerix.clientapp.adapter.MyOrdersAdapter;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.Order;
import com.melmerix.clientapp.model.ResponseItem;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.server.WebServiceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyOrdersScreen extends BaseActivity implements View.OnClickListener{

    //declare variables
    private Context context;
    /**
     * The stored user whose auth token goes into each request's Authorization header.
     */
    private User user;
    /**
     * The list the adapter shows. A first-page answer replaces it with a newly parsed list and a
     * new adapter, and later pages are added to its end.
     */
    private ArrayList<Order> orders;

    //declare views
    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.srlOrders)
    SwipeRefreshLayout srlOrders;
    @BindView(R.id.recyclerViewOrders)
    RecyclerView recyclerViewOrders;
    @BindView(R.id.textViewNoRecord)
    CustomTextView textViewNoRecord;

    //pagination variables
    private MyOrdersAdapter myOrdersAdapter;
    /**
     * Set when the server answers with page 0 or a later page fails. While it is set, scrolling
     * asks for nothing more; a refresh clears it.
     */
    private boolean completeDataFetched = false;
    /**
     * Number of the last page asked for. The scroll listener increments it before each next-page
     * request, and the callback compares against it to drop answers to requests made before a
     * refresh.
     */
    private int curPageNum = 0;
    /**
     * True from a next-page request until its answer is handled, so further scroll events in
     * between do not ask again.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_orders_screen);
        context=this;
        ButterKnife.bind(this);

        // Must be read before initLayout, because initLayout sends the first request using this
        // user's token.
        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
        initHeader();
        initLayout();
    }

    private void initLayout() {
        orders = new ArrayList<>();
        recyclerViewOrders.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        //implementing Load More Event for recyclerView
        recyclerViewOrders.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                if (!completeDataFetched && !isLoading) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = linearLayoutManager.getItemCount();

                    // The next page is asked for once the last visible row is within ten rows of
                    // the end. With 20 items, last visible position 9 gives 19 and nothing loads;
                    // position 10 gives 20 and page curPageNum+1 is requested.
                    int lastVisible = linearLayoutManager.findLastVisibleItemPosition() + 10;
                    if (totalItemCount <= lastVisible) {
                        //show loading item in recycler view
                        myOrdersAdapter.addLoadingItem();
                        curPageNum++;
                        callGetOrdersService(false, curPageNum);
                        isLoading = true;
                    }
                }
            }
        });

        srlOrders.setColorSchemeColors(getResources().getColor(R.color.theme), getResources().getColor(R.color.theme), getResources().getColor(R.color.theme));
        // Shows the spinner for the first load started at the end of this method; the callback
        // turns it off.
        srlOrders.setRefreshing(true);
        srlOrders.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging to page 0 and clears both flags, so scrolling can ask for more
                // once the new first page arrives.
                completeDataFetched = false;
                curPageNum=0;
                isLoading=false;
                callGetOrdersService(true,curPageNum);
            }
        });
        callGetOrdersService(true, curPageNum);
    }

    /**
     * Posts a request for one page with the user's token as Authorization. isFirstPage decides
     * whether the answer replaces the list or extends it.
     */
    private void callGetOrdersService(final boolean isFirstPage, int pageNum) {
        HashMap<String, String> headerParams = new HashMap<>();
        HashMap<String, String> requestParams = new HashMap<>();

        //header params
        headerParams.put("Authorization", user.getAuthToken());

        //params
        requestParams.put("page", String.valueOf(pageNum));


        WebService webService = new WebService();
        webService.callService(context, Request.Method.POST, false, Services.Service.ORDERS, headerParams, requestParams, new WebServiceResponse() {
            @Override
            public void onWebServiceResponse(ResponseItem responseObject) {
                // A page asked for before a refresh is dropped: its list is gone.
                if (!isFirstPage && pageNum != curPageNum)
                    return;
                // Every other response, success or failure, stops the spinner and clears isLoading.
                srlOrders.setRefreshing(false);
                isLoading=false;
                if(!responseObject.isError())
                {

                    try {
                        if(responseObject.getStatus().equalsIgnoreCase("Success")) {
                            JSONObject jsonObject = new JSONObject(responseObject.getResponse());
                            JSONObject resultObject = jsonObject.getJSONObject("result");

                            // A page value of 0 marks the last page, and so does a missing page
                            // key, since optInt then returns 0.
                            if(resultObject.optInt("page") == 0)
                                completeDataFetched = true;

                            handleEmptyView(false);
                            // A first page builds a new adapter over the freshly parsed list, then
                            // switches to the empty text if that list has no orders.
                            if(isFirstPage) {
                                orders = new Gson().fromJson(resultObject.getJSONArray("orders").toString(), new TypeToken<List<Order>>(){}.getType());
                                setAdapter();
                                handleEmptyView(orders.size()==0?true:false);
                            }
                            else {
                                // The loading row is removed before appending, so the new orders
                                // follow the old ones directly.
                                myOrdersAdapter.removeLoadingItem();
                                ArrayList<Order> newItems = new Gson().fromJson(resultObject.getJSONArray("orders").toString(), new TypeToken<List<Order>>(){}.getType());
                                orders.addAll(newItems);
                                myOrdersAdapter.notifyDataSetChanged();
                            }

                        }
                        else {
                            // A first page with a non-success status shows the empty text plus the
                            // server's message in a dialog.
                            if(isFirstPage) {
                                handleEmptyView(true);
                                AlertDialogs.showAlertDialogOk(context, responseObject.getServiceMessage(), null);
                            }
                            else {
                                // Its loading row goes, and paging waits for a refresh: asking
                                // again at once would repeat as the shorter list is laid out.
                                myOrdersAdapter.removeLoadingItem();
                                completeDataFetched = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                else {
                    // When the response reports an error, a first page shows only the empty text,
                    // without a dialog; a later page removes its loading row and ends paging, like
                    // a non-success status.
                    if(isFirstPage)
                        handleEmptyView(true);
                    else {
                        myOrdersAdapter.removeLoadingItem();
                        completeDataFetched = true;
                    }
                }
            }
        });
    }

    /**
     * Shows either the no-record text or the list, never both at once.
     */
    private void handleEmptyView(final boolean show) {
        if(show) {
            textViewNoRecord.setVisibility(View.VISIBLE);
            recyclerViewOrders.setVisibility(View.GONE);
        }
        else {
            textViewNoRecord.setVisibility(View.GONE);
            recyclerViewOrders.setVisibility(View.VISIBLE);
        }
    }


    private void setAdapter() {
        // A new adapter over the current list; later pages append to that list and notify this
        // same adapter.
        myOrdersAdapter = new MyOrdersAdapter(context, orders);
        recyclerViewOrders.setAdapter(myOrdersAdapter);
    }

    private void initHeader() {
        // Only the first header image is set, and it is the only one given a listener, which goes
        // back.
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.my_orders_small));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null, null, null, null);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * REFRESH_ORDERS reloads from page 0 in the same way as pull-to-refresh, and also shows the
     * spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Events.Refresh event) {
        switch (event.getRefreshType()) {
            case Events.REFRESH_ORDERS:
                srlOrders.setRefreshing(true);
                completeDataFetched = false;
                curPageNum=0;
                isLoading=false;
                callGetOrdersService(true,curPageNum);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the check prevents registering
        // twice. The screen stays registered until onDestroy.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // An error while unregistering is only printed, so onDestroy still completes.
        try{EventBus.getDefault().unregister(this);}catch (Exception e){ e.printStackTrace();}
    }
}
