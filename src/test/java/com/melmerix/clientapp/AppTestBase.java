package com.melmerix.clientapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmerix.clientapp.aws.AWS;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** Starts the backend stand-in with a seed the test writes, and waits for replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static final String TOKEN = "tok-client-1";
    protected BackendStandIn backend;
    protected final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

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

    /** The user stored in preferences, as the screens read it. */
    protected User storedUser() {
        return (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
    }

    /** Destroys the screens open() opened (ending e.g. their EventBus subscriptions), then stops the stand-in. */
    @After
    public void closeScreensAndStopBackend() {
        try {
            for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        } finally {
            if (backend != null) backend.stop();
        }
    }

    /** Builds and sets up a screen that is destroyed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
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

    /** For a screen closed while it uploaded the key: waits until the upload has failed, and no alert tells of it. */
    protected static void noAlertAfterItsUploadFails(String key) {
        waitUntil(() -> AWS.getInstance().getTransferUtility().getTransfersWithType(TransferType.UPLOAD).stream()
                .anyMatch(t -> t.getKey().equals(key) && t.getState() == TransferState.FAILED));
        idle();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no alert on the closed screen", latest == null || latest instanceof ProgressDialog);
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

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the screen's view with the id, then idles the main looper. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The text of the TextView with the id inside root (e.g. a list row). */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's TextView with the id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The item count of the list's adapter, -1 while it has none. */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** True once the list holds n rows and no loading row. */
    protected static boolean loaded(RecyclerView list, int n) {
        return count(list) == n && list.getAdapter().getItemViewType(n - 1) == 1;
    }

    /**
     * With 25 rows on the stand-in and the list at its first 20: a later page that gets a Fail reply (the
     * stand-in drops the token), then one that meets the stand-in down, leaves no loading row and asks for
     * no more on scrolling; a pull to refresh then loads the list again, and its last page.
     */
    protected void failedPagesLeaveNoLoadingRow(RecyclerView list, SwipeRefreshLayout layout, JsonObject seed) throws Exception {
        JsonObject user = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        for (int round = 0; round < 2; round++) {
            waitUntil(() -> !layout.isRefreshing() && loaded(list, 20));
            if (round == 0) user.addProperty("authToken", "dropped");
            else backend.stop();
            list.scrollBy(0, 100000);
            assertTrue("a loading row shows", count(list) == 21);
            waitUntil(() -> loaded(list, 20));
            list.scrollBy(0, -100000);
            list.scrollBy(0, 100000);
            assertTrue("no page is asked for", loaded(list, 20));
            if (round == 0) user.addProperty("authToken", TOKEN);
            else startBackend(seed);
            pullToRefresh(layout, false);
        }
        waitUntil(() -> !layout.isRefreshing() && loaded(list, 20));
        list.scrollBy(0, 100000);
        waitUntil(() -> loaded(list, 25));
    }

    /**
     * The row view of an adapter position, scrolled to first. With wait, waits until the row is laid out;
     * without, idles the main looper once and expects the row then.
     */
    protected static View row(RecyclerView list, int position, boolean wait) {
        list.scrollToPosition(position);
        if (wait) waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        else idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pull to refresh. With byTouch a finger pulls the layout down from its top (and the spinner must start),
     * else the spinner is just set going. SwipeRefreshLayout calls its listener when the spinner's animation
     * ends in a drawn frame, which Robolectric never draws, so this then calls its private mListener.
     */
    protected static void pullToRefresh(SwipeRefreshLayout layout, boolean byTouch) {
        if (byTouch) {
            long t = SystemClock.uptimeMillis();
            int[] ys = {20, 60, 200, 400, 400};
            for (int i = 0; i < ys.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
                layout.dispatchTouchEvent(event);
                event.recycle();
            }
            assertTrue(layout.isRefreshing());
        } else {
            layout.setRefreshing(true);
        }
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Waits until the latest alert dialog shows and is not a progress dialog (e.g. the answer to a request), and returns it. */
    protected static AlertDialog alert() {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The alert dialog's message. */
    protected static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The message of the latest alert dialog, shown or not, null if there is none; does not wait. */
    protected static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : message(alert);
    }

    /** Clicks the (alert) dialog's button, one of DialogInterface.BUTTON_*, then idles the main looper. */
    protected static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** Clicks the (alert) dialog's positive button, then idles the main looper. */
    protected static void ok(Dialog dialog) {
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
