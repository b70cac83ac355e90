/*
 * Runs the signed-in landing screen: a toolbar button that toggles a sliding menu, one history
 * list, and a message count shown in the menu. Creation reads the stored user, builds the menu
 * from it, loads the list, asks the server for the chat count, and has the shared Global instance
 * fetch cities and categories. Afterwards the user and menu are refreshed from shared preferences
 * when a profile update returns or a refresh event arrives, and the list reloads on order refresh
 * events. EventBus registration lasts from the first onStart until onDestroy.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.app.Global;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomHistoryView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.ResponseItem;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.preferences.Keys;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.server.WebServiceResponse;
import com.melmerix.clientapp.slidingmenu.CustomSlidingMenu;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Home screen with a sliding menu and a single history list. It refreshes on EventBus events and
 * after an UPDATE_PROFILE_REQUEST_CODE result with RESULT_OK.
 */
public class HomeScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.historyViewHome)
    CustomHistoryView historyViewHome;

    private Context context;
    private CustomSlidingMenu customSlidingMenu;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);

        context = this;
        ButterKnife.bind(this);

        // The user must be read before initSlidingMenu and callGetMessagesCountService, which pass
        // it to the menu and take its auth token.
        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);

        initSlidingMenu();
        initHeader();
        initLayout();
        callGetMessagesCountService();
        Global.getInstance().fetchCities(context);
        Global.getInstance().fetchCategories(context);
    }

    /**
     * Posts an empty body with the user's auth token in the Authorization header. The count only
     * reaches the menu when the call reports no error and the status equals Success, ignoring
     * case.
     */
    private void callGetMessagesCountService() {
        HashMap<String, String> headerParams = new HashMap<>();
        HashMap<String, String> bodyParams = new HashMap<>();

        headerParams.put("Authorization", user.getAuthToken());

        new WebService().callService(context,
                Request.Method.POST,
                false,
                Services.Service.GET_CHAT_LIST_COUNT,
                headerParams,
                bodyParams,
                new WebServiceResponse() {
                    @Override
                    public void onWebServiceResponse(ResponseItem responseItem) {
                        if (!responseItem.isError()) {
                            try {

                                if (responseItem.getStatus().equalsIgnoreCase("Success")) {

                                    JSONObject jsonObject = new JSONObject(responseItem.getResponse());
                                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                                    // optString yields an empty string rather than throwing when
                                    // total is absent, so in that case the menu is given an empty
                                    // count.
                                    String totalMessages = jsonObjectResult.optString("total");

                                    customSlidingMenu.setTotalMessages(totalMessages);
                                }
                            } catch (Exception e) {
                                // A missing result object or malformed JSON is only logged, and
                                // the menu keeps its previous count.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void initSlidingMenu() {
        // Built from the user read in onCreate. The header listener reaches it through this field
        // when clicked, not when the listener is attached.
        customSlidingMenu = new CustomSlidingMenu(context, user);
    }

    private void initLayout() {
        historyViewHome.startLoad("Home");
    }

    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.sliding_menu_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.home));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the menu if it is closed and closes it if it is open.
                customSlidingMenu.getSlidingMenu().toggle();
            }
        }, null, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only UPDATE_PROFILE_REQUEST_CODE returning RESULT_OK re-reads the stored user and
        // refreshes the menu. Other codes and results are ignored.
        if (requestCode == Keys.UPDATE_PROFILE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
                customSlidingMenu.update(user);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Events.Refresh event) {

        // REFRESH_ORDERS reloads the home list and REFRESH_PROFILE re-reads the stored user into
        // the menu. Other types are ignored. The handler runs on the main thread because both
        // branches touch views.
        if (event.getRefreshType() == Events.REFRESH_ORDERS)
            historyViewHome.reload();
        else if (event.getRefreshType() == Events.REFRESH_PROFILE) {
            if (customSlidingMenu != null) {
                user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
                customSlidingMenu.update(user);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the screen returns to the foreground, and EventBus rejects
        // registering the same subscriber twice. This check keeps repeated starts from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Because unregistering happens only here, refresh events are still handled while the
            // screen is stopped. Any error from unregistering is logged and ignored.
            EventBus.getDefault().unregister(this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
