/*
 * The constructor inflates the menu layout, routes the clicks of the listed entries to this
 * object, attaches the menu to the activity and then fills the header from the given User. A click
 * first closes the menu and then starts the matching screen. My Profile goes through
 * startActivityForResult on the host. Log out instead posts to LOGOUT with the user's auth token,
 * then clears the preferences and restarts at LoginScreen once the reply comes. update() swaps the
 * held User and refills the header.
 */
package com.melmerix.clientapp.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.model.ResponseItem;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.preferences.Keys;
import com.melmerix.clientapp.screens.AboutUsScreen;
import com.melmerix.clientapp.screens.ChatListingScreen;
import com.melmerix.clientapp.screens.ContactUsScreen;
import com.melmerix.clientapp.screens.HistoryScreen;
import com.melmerix.clientapp.screens.LoginScreen;
import com.melmerix.clientapp.screens.MyOrdersScreen;
import com.melmerix.clientapp.screens.MyProfileScreen;
import com.melmerix.clientapp.screens.NotificationsScreen;
import com.melmerix.clientapp.screens.ServiceRequestScreen;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.server.WebServiceResponse;

import java.util.HashMap;

/**
 * The app's side menu, attached to the given activity (HomeScreen): a header with the user's
 * picture, name and e-mail, and one entry per screen. HomeScreen opens and closes it through
 * getSlidingMenu().toggle().
 */
public class CustomSlidingMenu implements View.OnClickListener {

    /**
     * Must be an Activity, because it is cast to Activity when the menu is attached and when My
     * Profile is started for a result.
     */
    private Context context;
    /**
     * Source of the header text and picture and of the logout token; it is replaced only through
     * update().
     */
    private User user;
    private SlidingMenu slidingMenu;

    private ImageView imageViewMenuProfile;
    private CustomTextView textViewMenuName, textViewMenuEmail, textViewMenuTotalMessages;

    /**
     * initSlidingMenu must run first, since setHeader writes to the views it finds.
     */
    public CustomSlidingMenu(Context context, User user) {
        this.context = context;
        this.user = user;
        initSlidingMenu();
        setHeader();
    }

    private void initSlidingMenu() {
        View view = LayoutInflater.from(context).inflate(R.layout.sliding_menu, null);

        imageViewMenuProfile = view.findViewById(R.id.imageViewMenuProfile);
        textViewMenuName = view.findViewById(R.id.textViewMenuName);
        textViewMenuEmail = view.findViewById(R.id.textViewMenuEmail);
        textViewMenuTotalMessages = view.findViewById(R.id.textViewMenuTotalMessages);

        // The Home entry has no case in onClick, so clicking it only closes the menu and shows the
        // current screen.
        view.findViewById(R.id.textViewMenuHome).setOnClickListener(this);
        view.findViewById(R.id.textViewMenuServiceRequest).setOnClickListener(this);
        view.findViewById(R.id.textViewMenuMyOrders).setOnClickListener(this);
        view.findViewById(R.id.textViewMenuHistory).setOnClickListener(this);
        view.findViewById(R.id.textViewMenuNotifications).setOnClickListener(this);
        view.findViewById(R.id.textViewMenuMessages).setOnClickListener(this);
        view.findViewById(R.id.textViewMenuMyProfile).setOnClickListener(this);
        view.findViewById(R.id.textViewMenuAboutUs).setOnClickListener(this);
        view.findViewById(R.id.textViewMenuContactUs).setOnClickListener(this);
        view.findViewById(R.id.textViewMenuLogOut).setOnClickListener(this);

        slidingMenu = new SlidingMenu(context);
        // SLIDING_CONTENT makes the menu slide the activity's content area rather than the whole
        // window.
        slidingMenu.attachToActivity((Activity) context, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(view);
    }

    private void setHeader() {
        textViewMenuName.setText(user.getClientName());
        textViewMenuEmail.setText(user.getClientEmail());
        // getClientImagePath() gives "" when there is no picture. The dummy drawable serves both
        // as the placeholder while loading and as the image when the load fails.
        Glide.with(context)
                .load(user.getClientImagePath())
                .apply(new RequestOptions().placeholder(R.drawable.dummy_profile).error(R.drawable.dummy_profile))
                .into(imageViewMenuProfile);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Shows the unread message total beside the Messages entry.
     */
    public void setTotalMessages(String totalMessages) {
        // The text is shown as given, with no formatting or check for zero.
        textViewMenuTotalMessages.setText(totalMessages);
    }

    /**
     * Shows the header of a changed user, e.g. after a profile update.
     */
    public void update(User user) {
        // Only the on-screen header changes; the "user" preference is not written here.
        this.user = user;
        setHeader();
    }

    /**
     * Whatever the reply, the local session ends: preferences are cleared and LoginScreen becomes
     * the only screen.
     */
    private void callLogoutService() {
        HashMap<String, String> headerParams = new HashMap<>();
        HashMap<String, String> bodyParams = new HashMap<>();

        // The token is sent as the raw header value, with no scheme prefix.
        headerParams.put("Authorization", user.getAuthToken());

        new WebService().callService(context, Request.Method.POST, true, Services.Service.LOGOUT, headerParams, bodyParams, new WebServiceResponse() {
            @Override
            public void onWebServiceResponse(ResponseItem responseItem) {
                AppSharedPreferences.clear(context);
                // NEW_TASK with CLEAR_TASK finishes the host activity and everything else in its
                // task, so Back cannot return to a signed-in screen.
                context.startActivity(new Intent(context, LoginScreen.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every entry closes the menu, so Home shows again when the opened screen is left.
        slidingMenu.showContent();

        // Each case starts the new screen on top of the host activity, which stays underneath;
        // only Log out waits for a server reply before it navigates.
        switch (v.getId()) {
            case R.id.textViewMenuServiceRequest:
                context.startActivity(new Intent(context, ServiceRequestScreen.class));
                break;
            case R.id.textViewMenuMyOrders:
                context.startActivity(new Intent(context, MyOrdersScreen.class));
                break;
            case R.id.textViewMenuHistory:
                context.startActivity(new Intent(context, HistoryScreen.class));
                break;
            case R.id.textViewMenuNotifications:
                context.startActivity(new Intent(context, NotificationsScreen.class));
                break;
            case R.id.textViewMenuMessages:
                context.startActivity(new Intent(context, ChatListingScreen.class));
                break;
            case R.id.textViewMenuMyProfile:
                // HomeScreen refreshes the header when MyProfileScreen returns RESULT_OK.
                ((Activity) context).startActivityForResult(new Intent(context, MyProfileScreen.class), Keys.UPDATE_PROFILE_REQUEST_CODE);
                break;
            case R.id.textViewMenuAboutUs:
                context.startActivity(new Intent(context, AboutUsScreen.class));
                break;
            case R.id.textViewMenuContactUs:
                context.startActivity(new Intent(context, ContactUsScreen.class));
                break;
            case R.id.textViewMenuLogOut:
                // No screen opens until the logout request answers, and the menu is already closed
                // by then.
                callLogoutService();
                break;
        }
    }
}
