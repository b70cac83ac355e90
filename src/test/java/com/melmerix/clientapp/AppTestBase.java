package com.melmerix.clientapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;



import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** Starts the backend stand-in with a seed the test writes, and waits for replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static final String TOKEN = "tok-client-1";
    protected BackendStandIn backend;
    protected final Context context = RuntimeEnvironment.getApplication();

    /** Cities, categories, employees and one client user with an auth token. */
    protected JsonObject seed() {
        return JsonParser.parseString("{"
                + "\"cities\":[{\"cityID\":\"1\",\"cityName\":\"Springfield\",\"state_code\":\"IL\",\"countyName\":\"Sangamon\"},"
                + "{\"cityID\":\"2\",\"cityName\":\"Austin\",\"state_code\":\"TX\",\"countyName\":\"Travis\"}],"
                + "\"categories\":[{\"serviceId\":\"10\",\"serviceName\":\"Plumbing\"},{\"serviceId\":\"11\",\"serviceName\":\"Painting\"}],"
                + "\"employees\":[{\"empId\":\"100\",\"empFirstName\":\"Sam\",\"empLastName\":\"Pipe\",\"serviceId\":\"10\"}],"
                + "\"users\":[{\"clientId\":\"1\",\"clientName\":\"Ann Client\",\"clientEmail\":\"ann@example.com\","
                + "\"clientPassword\":\"secret123\",\"clientPhone\":\"5550100\",\"clientStreet\":\"1 Main St\",\"clientCity\":\"1\","
                + "\"clientState\":\"IL\",\"clientPostalCode\":\"62701\",\"clientGender\":\"Female\",\"clientImage\":\"\","
                + "\"authToken\":\"" + TOKEN + "\"}]}").getAsJsonObject();
    }

    protected static JsonArray array(JsonObject seed, String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    protected void startBackend(JsonObject seed) throws Exception {
        File file = new File(System.getProperty("backend.seed"));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        backend = BackendStandIn.start(Integer.getInteger("backend.port"), file);
    }

    /** Stores the seed's user as LoginScreen does after a login. */
    protected void logIn() {
        JsonObject user = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        AppSharedPreferences.setSharedObject(context, "user", new Gson().fromJson(user, User.class));
        AppSharedPreferences.setSharedBoolean(context, "isUserLoggedIn", true);
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Idles the main looper until the condition holds (Volley, Ion and S3 reply on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }

    /** The next activity the given one started, checked against the expected class. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + " to start, got " + intent,
                intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
