/*
 * Posts one delayed task on the main looper. When the task runs, it may re-register the push
 * token, then picks the next screen from the login flag and finishes itself, so Back from that
 * screen does not return here.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.app.Global;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.preferences.Keys;
import com.melmerix.clientapp.util.Constants;

/**
 * Launcher. Shows the app name for SPLASH_TIME ms, then opens HomeScreen when a user is logged in,
 * else LoginScreen.
 */
public class SplashScreen extends BaseActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        context = this;

        // The task runs on the UI thread, where startActivity and finish are called.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set by MyFirebaseMessagingService.onNewToken when a new push token arrives.
                if (AppSharedPreferences.getSharedBooleanDefaultFalse(context, Keys.REFRESH_TOKEN_ON_SPLASH))
                    Global.getInstance().registerTokenService(context);

                // The flag is read with a false default, so LoginScreen opens when no flag is
                // stored.
                if (AppSharedPreferences.getSharedBooleanDefaultFalse(context, Keys.IS_USER_LOGGED_IN))
                    startActivity(new Intent(context, HomeScreen.class));
                else
                    startActivity(new Intent(context, LoginScreen.class));
                finish();
            }
        }, Constants.SPLASH_TIME);
    }
}
