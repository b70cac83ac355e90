package com.melmerix.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.screens.HomeScreen;
import com.melmerix.clientapp.screens.LoginScreen;
import com.melmerix.clientapp.screens.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1 start, J2 log in, J3 sign up, J4 reset password, J6 log out. */
public class AccountJobsTest extends AppTestBase {

    private SplashScreen startSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void splashOpensLoginWhenNothingIsStored() throws Exception {
        startBackend(seed());
        nextStarted(startSplash(), LoginScreen.class);
    }

    @Test
    public void splashOpensHomeForALoggedInUserAndReRegistersTheToken() throws Exception {
        startBackend(seed());
        logIn();
        AppSharedPreferences.setSharedString(context, "token", "push-42");
        AppSharedPreferences.setSharedBoolean(context, "refreshTokenOnSplash", true);

        nextStarted(startSplash(), HomeScreen.class);
        waitUntil(() -> !AppSharedPreferences.getSharedBooleanDefaultFalse(context, "refreshTokenOnSplash"));
        assertEquals("push-42", backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get("clientToken").getAsString());
        assertFalse(AppSharedPreferences.getSharedBooleanDefaultFalse(context, "refreshTokenOnSplash"));
    }
}
