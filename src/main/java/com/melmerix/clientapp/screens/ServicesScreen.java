/*
 * Shows the services of one order passed in through the "order" extra. onCreate loads the saved
 * user and the order, then initLayout starts the spinner and requests the order's services, and
 * pull-to-refresh repeats that same request. Each successful response is parsed into orderServices
 * and a new adapter is installed. handleEmptyView then shows either the list or the "no record"
 * text.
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
import com.melmerix.clientapp.adapter.ServicesAdapter;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.model.Order;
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
import java.util.Map;

import org.json.JSONObject;

public class ServicesScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;

    @BindView(R.id.srlServices)
    SwipeRefreshLayout srlServices;

    @BindView(R.id.textViewNoRecord)
    CustomTextView textViewNoRecord;

    @BindView(R.id.recyclerViewServices)
    RecyclerView recyclerViewServices;

    private Context context;
    private User user;
    /**
     * Read from the intent in onCreate; its ID is the only request parameter.
     */
    private Order order;
    /**
     * Replaced with a freshly parsed list on every successful load; the empty list set in
     * initLayout is only a starting value.
     */
    private ArrayList<OrderService> orderServices;
    private ServicesAdapter servicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.services_screen);

        context = this;

        ButterKnife.bind(this);
        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);

        order = (Order) getIntent().getSerializableExtra("order");

        initHeader();
        initLayout();
    }

    private void initLayout() {
        orderServices = new ArrayList<>();

        recyclerViewServices.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // The same theme color is passed three times so the spinner shows a single color.
        srlServices.setColorSchemeColors(getResources().getColor(R.color.theme), getResources().getColor(R.color.theme), getResources().getColor(R.color.theme));

        // Shows the spinner for the first load; the response callback turns it off.
        srlServices.setRefreshing(true);

        srlServices.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callGetOrderServices();
            }
        });

        callGetOrderServices();
    }

    private void callGetOrderServices() {
        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> paramsMap = new HashMap<>();

        // Each call sends the saved user's auth token and the order ID; it runs on first display
        // and on every pull-to-refresh.
        headerMap.put("Authorization", user.getAuthToken());
        paramsMap.put("orderId", order.getOrderId());

        new WebService().callService(context, Request.Method.POST, false, Services.Service.ORDER_SERVICES, headerMap, paramsMap, new WebServiceResponse() {
            @Override
            public void onWebServiceResponse(ResponseItem responseItem) {
                // The spinner stops first, before any branch, so every reply ends it.
                srlServices.setRefreshing(false);
                if (responseItem.isError()) {
                    handleEmptyView(true);
                } else {
                    try {
                        if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                            // Expects the body to hold result.order_services as a JSON array,
                            // which Gson turns into OrderService objects. If parsing throws, the
                            // exception is only logged and the list and empty view keep their
                            // previous state.
                            JSONObject result = new JSONObject(responseItem.getResponse()).getJSONObject("result");
                            orderServices = new Gson().fromJson(result.getJSONArray("order_services").toString(), new TypeToken<List<OrderService>>() {
                            }.getType());
                            setAdapter();
                            // An empty array still installs an adapter, but the "no record" text
                            // is shown instead of the list.
                            handleEmptyView(orderServices.size() == 0);
                        } else {
                            // A non-success status shows the server's message along with the empty
                            // view.
                            handleEmptyView(true);
                            AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets the "no record" text and the list to opposite visibility: true shows the text and hides
     * the list, false does the reverse.
     */
    private void handleEmptyView(boolean visible) {
        if (visible) {
            textViewNoRecord.setVisibility(View.VISIBLE);
            recyclerViewServices.setVisibility(View.GONE);
        } else {
            textViewNoRecord.setVisibility(View.GONE);
            recyclerViewServices.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        // A new adapter is built for each load rather than updating the previous one.
        servicesAdapter = new ServicesAdapter(context, orderServices);

        recyclerViewServices.setAdapter(servicesAdapter);
    }

    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.my_services_small));

        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, null, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
