/*
 * Checks the home job list, the sliding menu, the three history tabs and the about and contact
 * screens against a backend seeded with jobs and messages. Each test starts the backend from
 * seedWithJobs and stores the logged-in user. It opens screens with open(), so AppTestBase
 * destroys them afterwards and their EventBus subscriptions end. The history helpers read one
 * history view's RecyclerView, its ServicesAdapter data (where a null entry is a loading row), its
 * no-record text and its SwipeRefreshLayout. Later steps change the backend's live state or stop
 * it, to steer what the next request gets.
 */
package com.melmerix.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmerix.clientapp.adapter.ServicesAdapter;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.OrderService;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.screens.AboutUsScreen;
import com.melmerix.clientapp.screens.ChatListingScreen;
import com.melmerix.clientapp.screens.ContactUsScreen;
import com.melmerix.clientapp.screens.HistoryScreen;
import com.melmerix.clientapp.screens.HomeScreen;
import com.melmerix.clientapp.screens.MyOrdersScreen;
import com.melmerix.clientapp.screens.MyProfileScreen;
import com.melmerix.clientapp.screens.NotificationsScreen;
import com.melmerix.clientapp.screens.ServiceDetailScreen;
import com.melmerix.clientapp.screens.ServiceRequestScreen;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Home and sliding menu, history, about / contact. */
public class HomeJobsTest extends AppTestBase {
    /**
     * Indexed by (id - 1) % 3, so job 1 is Pending, 2 inProgress, 3 Complete and 4 Pending again.
     */
    private static final String[] STATUSES = {"Pending", "inProgress", "Complete"};

    /** The base seed plus jobs 1..count of the user, statuses cycling Pending, inProgress, Complete; unread messages on job 1. */
    private JsonObject seedWithJobs(int count) {
        // The base seed has no jobs or messages arrays. array() creates each one on first use.
        JsonObject seed = seed();
        for (int i = 1; i <= count; i++) array(seed, "jobs").add(job(String.valueOf(i), STATUSES[(i - 1) % 3]));
        // Four messages on job 1: two unread from the employee, one read from the employee, and
        // one from the client. Only the first two should count as unread.
        for (String[] m : new String[][]{{"Employee", "false"}, {"Employee", "false"}, {"Employee", "true"}, {"Client", "false"}}) {
            JsonObject message = new JsonObject();
            // Ids run 1 to 4, taken from the array's size before each add.
            message.addProperty("messageId", String.valueOf(array(seed, "messages").size() + 1));
            message.addProperty("jobId", "1");
            message.addProperty("userType", m[0]);
            message.addProperty("messageText", "Hello");
            message.addProperty("messageImages", "[]");
            message.addProperty("createdAt", "2024-01-01 10:00:00");
            message.addProperty("read", Boolean.parseBoolean(m[1]));
            array(seed, "messages").add(message);
        }
        return seed;
    }

    private static JsonObject job(String id, String status) {
        JsonObject job = new JsonObject();
        job.addProperty("jobId", id);
        job.addProperty("orderId", "1");
        job.addProperty("serviceId", "10");
        job.addProperty("clientId", "1");
        job.addProperty("empId", "100");
        job.addProperty("jobDescription", "Job " + id);
        // The day is id % 9 + 1: ids 1 to 8 get 02 to 09, id 9 gets 01 and id 10 gets 02. The day
        // stays one digit, so the date keeps its form.
        job.addProperty("jobDate", "2024-05-0" + (Integer.parseInt(id) % 9 + 1) + " 10:00:00");
        job.addProperty("completionTime", "Normal");
        job.addProperty("jobStatus", status);
        return job;
    }

    /**
     * Each history view holds its own list, so the lookup starts from that view and not from the
     * screen.
     */
    private static RecyclerView list(View historyView) {
        return historyView.findViewById(R.id.recyclerViewHistory);
    }

    /**
     * Empty while no adapter is set. Otherwise it is the adapter's data, in which null stands for
     * a loading row.
     */
    private static List<OrderService> rows(View historyView) {
        ServicesAdapter adapter = (ServicesAdapter) list(historyView).getAdapter();
        return adapter == null ? new ArrayList<>() : adapter.getData();
    }

    /**
     * Job ids in list order, separated by spaces, with "loading" for a null row, e.g. "7 4 1".
     */
    private static String jobIds(View historyView) {
        StringBuilder ids = new StringBuilder();
        for (OrderService s : rows(historyView)) ids.append(s == null ? "loading" : s.getJobId()).append(' ');
        return ids.toString().trim();
    }

    /**
     * True only when the no-record text is visible and the list is GONE at the same time.
     */
    private static boolean noRecordShown(View historyView) {
        return historyView.findViewById(R.id.textViewNoRecord).getVisibility() == View.VISIBLE
                && list(historyView).getVisibility() == View.GONE;
    }

    private static boolean refreshing(View historyView) {
        return ((SwipeRefreshLayout) historyView.findViewById(R.id.srlHistory)).isRefreshing();
    }

    /** Clicks the row at the position and returns the job the opened ServiceDetailScreen gets. */
    private static OrderService openRow(Activity screen, View historyView, int position) {
        // The row must be laid out after a single idle of the main looper. Clicking its container
        // must start ServiceDetailScreen, which gets the job as the serializable "service" extra.
        row(list(historyView), position, false).findViewById(R.id.relativeLayoutContainer).performClick();
        return (OrderService) nextStarted(screen, ServiceDetailScreen.class).getSerializableExtra("service");
    }

    private void storeUser(String name, String token) {
        // Round-trips the stored User through JSON, so only the name and the token change and
        // every other stored field is kept.
        JsonObject user = new Gson().toJsonTree(AppSharedPreferences.getSharedObject(context, "user", User.class)).getAsJsonObject();
        user.addProperty("clientName", name);
        user.addProperty("authToken", token);
        AppSharedPreferences.setSharedObject(context, "user", new Gson().fromJson(user, User.class));
    }

    @Test
    public void homeListsTheJobsPagesRefreshesAndOpensAJob() throws Exception {
        startBackend(seedWithJobs(15));
        logIn();
        HomeScreen home = open(HomeScreen.class, null);
        View historyView = home.findViewById(R.id.historyViewHome);
        // The home toolbar's centre title must read "Home".
        assertEquals("Home", ((CustomToolbar) home.findViewById(R.id.customToolbar)).getTextViewCenter().getText().toString());

        // page 0 holds 10 rows; laying them out asks for page 1, which answers page 0: all 15, newest first
        waitUntil(() -> rows(historyView).size() == 15 && !refreshing(historyView));
        assertEquals("15 14 13 12 11 10 9 8 7 6 5 4 3 2 1", jobIds(historyView));

        // a row opens that job
        assertEquals("5", openRow(home, historyView, 10).getJobId());

        // pull to refresh starts again from page 0 and shows a new job
        array(backend.state(), "jobs").add(job("16", "Pending"));
        // Back to the top, with one idle to lay the list out, so the pull starts where the list
        // cannot scroll further up.
        list(historyView).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The touch pull must start the spinner. The helper then calls the layout's listener
        // itself.
        pullToRefresh(historyView.findViewById(R.id.srlHistory), true);
        waitUntil(() -> !refreshing(historyView));
        // A refresh reloads from page 0 only, which holds the 10 newest jobs: 16 down to 7.
        assertEquals("16 15 14 13 12 11 10 9 8 7", jobIds(historyView));

        // Events.Refresh(2) (a request was sent) reloads it too, and scrolling down pages again
        array(backend.state(), "jobs").add(job("17", "Pending"));
        // The open home screen's subscription to this event reloads the list from page 0.
        EventBus.getDefault().post(new Events.Refresh(Events.REFRESH_ORDERS));
        waitUntil(() -> !refreshing(historyView));
        // Again 10 rows, now 17 down to 8.
        assertEquals("17 16 15 14 13 12 11 10 9 8", jobIds(historyView));
        // Scrolling down asks for the next page, until all 17 rows are in and no loading row is
        // left.
        list(historyView).scrollBy(0, 300);
        waitUntil(() -> rows(historyView).size() == 17 && !rows(historyView).contains(null));
    }

    @Test
    public void aFailedHomePageLeavesNoLoadingRowUntilARefresh() throws Exception {
        // 25 jobs gives the 25 rows the shared helper expects. The seed is passed on so the helper
        // can restart the backend with it.
        JsonObject seed = seedWithJobs(25);
        startBackend(seed);
        logIn();
        View historyView = open(HomeScreen.class, null).findViewById(R.id.historyViewHome);
        failedPagesLeaveNoLoadingRow(list(historyView), historyView.findViewById(R.id.srlHistory), seed);
    }

    @Test
    public void homeListAsksForNoPageAfterPageZero() throws Exception {
        startBackend(seedWithJobs(15));
        logIn();
        View historyView = open(HomeScreen.class, null).findViewById(R.id.historyViewHome);
        // All 15 jobs have arrived in a single reply.
        waitUntil(() -> rows(historyView).size() == 15 && !refreshing(historyView));
        // with the backend gone, a further request would leave its loading row in the list
        backend.stop();
        // Null keeps teardown from stopping the backend a second time.
        backend = null;
        // Scrolls to the last row and then past it, idling after each step, so any page request
        // the scroll triggered would have run.
        list(historyView).scrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idle();
        list(historyView).scrollBy(0, 500);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 15 rows and no null entry, so no further page was asked for.
        assertEquals(15, rows(historyView).size());
        assertFalse(rows(historyView).contains(null));
    }

    @Test
    public void menuShowsTheUserAndUnreadTotalOpensEveryScreenAndFollowsProfileChanges() throws Exception {
        // The messages seeded on job 1 give the menu's unread total.
        startBackend(seedWithJobs(3));
        logIn();
        HomeScreen home = open(HomeScreen.class, null);
        View menuIcon = ((CustomToolbar) home.findViewById(R.id.customToolbar)).getImageViewLeft();
        View menu = home.findViewById(R.id.textViewMenuHome);
        // The menu stays hidden until the toolbar's left icon toggles it open.
        assertFalse(menu.isShown());
        menuIcon.performClick();
        assertTrue(menu.isShown());
        assertEquals("Ann Client", text(home, R.id.textViewMenuName));
        assertEquals("ann@example.com", text(home, R.id.textViewMenuEmail));
        // two unread employee messages; a read one and the client's own do not count
        waitUntil(() -> text(home, R.id.textViewMenuTotalMessages).equals("2"));
        // A second tap on the same icon closes the menu again.
        menuIcon.performClick();
        assertFalse(menu.isShown());

        // Each menu entry paired with the screen it must start. After each tap the menu must be
        // closed.
        Object[][] entries = {{R.id.textViewMenuServiceRequest, ServiceRequestScreen.class}, {R.id.textViewMenuMyOrders, MyOrdersScreen.class},
                {R.id.textViewMenuHistory, HistoryScreen.class}, {R.id.textViewMenuNotifications, NotificationsScreen.class},
                {R.id.textViewMenuMessages, ChatListingScreen.class}, {R.id.textViewMenuAboutUs, AboutUsScreen.class},
                {R.id.textViewMenuContactUs, ContactUsScreen.class}};
        for (Object[] entry : entries) {
            menuIcon.performClick();
            home.findViewById((Integer) entry[0]).performClick();
            @SuppressWarnings("unchecked") Class<? extends Activity> screen = (Class<? extends Activity>) entry[1];
            nextStarted(home, screen);
            assertFalse("menu closes after " + screen.getSimpleName(), menu.isShown());
        }
        menuIcon.performClick();
        // The Home entry only closes the menu and starts nothing.
        home.findViewById(R.id.textViewMenuHome).performClick();
        assertFalse(menu.isShown());
        assertNull(shadowOf(home).getNextStartedActivity());

        // My Profile is opened for result 601; only RESULT_OK re-reads the stored user into the header
        menuIcon.performClick();
        home.findViewById(R.id.textViewMenuMyProfile).performClick();
        // The profile is started for a result, so it is read from the result queue and not with
        // getNextStartedActivity.
        ShadowActivity.IntentForResult profile = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyProfileScreen.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(601, profile.requestCode);
        // The stored name changes before any result arrives, so the header shows whether the
        // screen re-read the preferences.
        storeUser("Ann Changed", TOKEN);
        // A cancelled result leaves the header as it was.
        shadowOf(home).receiveResult(profile.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Ann Client", text(home, R.id.textViewMenuName));
        shadowOf(home).receiveResult(profile.intent, Activity.RESULT_OK, null);
        assertEquals("Ann Changed", text(home, R.id.textViewMenuName));

        // a profile saved elsewhere posts Events.Refresh(1)
        storeUser("Ann Again", TOKEN);
        // The REFRESH_PROFILE event alone makes the header show the newly stored name.
        EventBus.getDefault().post(new Events.Refresh(Events.REFRESH_PROFILE));
        assertEquals("Ann Again", text(home, R.id.textViewMenuName));
    }

    @Test
    public void historyShowsOneListPerStatusSwitchedByTheTabs() throws Exception {
        startBackend(seedWithJobs(8)); // Pending 1 4 7, inProgress 2 5 8, Complete 3 6
        logIn();
        // The screen holds three history views, one per status, and each loads its own list.
        HistoryScreen history = open(HistoryScreen.class, null);
        View pending = history.findViewById(R.id.historyViewPending);
        View inProgress = history.findViewById(R.id.historyViewInProgress);
        View completed = history.findViewById(R.id.historyViewCompleted);
        // Waits until all three lists have stopped refreshing.
        waitUntil(() -> !refreshing(pending) && !refreshing(inProgress) && !refreshing(completed));
        assertEquals("7 4 1", jobIds(pending));
        assertEquals("8 5 2", jobIds(inProgress));
        assertEquals("6 3", jobIds(completed));
        // getStatus gives "In Progress" for a job stored as "inProgress".
        assertEquals("In Progress", rows(inProgress).get(0).getStatus());

        View[] views = {pending, inProgress, completed};
        int[] tabs = {R.id.radioButtonPending, R.id.radioButtonInProgress, R.id.radioButtonCompleted};
        // Pending is the only list shown at first.
        assertTrue(pending.isShown() && !inProgress.isShown() && !completed.isShown());
        // The tabs are visited in the order 1, 2, 0, so every tab is both entered and left. Each
        // time, only the matching view is shown.
        for (int t : new int[]{1, 2, 0}) {
            history.findViewById(tabs[t]).performClick();
            for (int v = 0; v < 3; v++) assertEquals("tab " + t + ", list " + v, v == t, views[v].isShown());
        }

        history.findViewById(R.id.radioButtonInProgress).performClick();
        // Position 1 of the In Progress list "8 5 2" is job 5.
        assertEquals("5", openRow(history, inProgress, 1).getJobId());
    }

    @Test
    public void historyShowsTheNoRecordTextForAnEmptyStatusAFailReplyAndATransportError() throws Exception {
        JsonObject seed = seedWithJobs(2); // no Complete job
        startBackend(seed);
        logIn();
        HistoryScreen history = open(HistoryScreen.class, null);
        View pending = history.findViewById(R.id.historyViewPending);
        View completed = history.findViewById(R.id.historyViewCompleted);
        waitUntil(() -> !refreshing(completed) && !refreshing(pending));
        // Complete has no job, so its view shows the no-record text and hides the list.
        assertTrue(noRecordShown(completed));
        assertFalse(noRecordShown(pending));
        assertEquals("1", jobIds(pending));

        // Fail: the stand-in does not know the token
        storeUser("Ann Client", "expired-token");
        // A new screen is opened so that its first load uses the unknown token, which the backend
        // answers with Fail.
        HistoryScreen failed = open(HistoryScreen.class, null);
        View failedPending = failed.findViewById(R.id.historyViewPending);
        waitUntil(() -> !refreshing(failedPending));
        assertTrue(noRecordShown(failedPending));

        // transport error: the backend is gone
        backend.stop();
        backend = null;
        // The valid token is restored, so the next refresh fails only because no server answers.
        storeUser("Ann Client", TOKEN);
        // Pulls on the first screen's pending list. With the backend gone, it falls back to the
        // no-record text.
        pullToRefresh(pending.findViewById(R.id.srlHistory), true);
        waitUntil(() -> !refreshing(pending));
        assertTrue(noRecordShown(pending));
    }

    @Test
    public void aboutAndContactOpenFromTheMenuWithTheirTitlesAndCloseWithBack() throws Exception {
        startBackend(seedWithJobs(1));
        logIn();
        HomeScreen home = open(HomeScreen.class, null);
        View menuIcon = ((CustomToolbar) home.findViewById(R.id.customToolbar)).getImageViewLeft();
        // Each entry holds a menu id, the screen class and the toolbar title it must show.
        Object[][] screens = {{R.id.textViewMenuAboutUs, AboutUsScreen.class, "About Us"}, {R.id.textViewMenuContactUs, ContactUsScreen.class, "Contact Us"}};
        for (Object[] s : screens) {
            menuIcon.performClick();
            home.findViewById((Integer) s[0]).performClick();
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) s[1];
            // The started intent is opened as a real activity, which is destroyed after the test.
            Activity screen = open(type, nextStarted(home, type));
            CustomToolbar toolbar = screen.findViewById(R.id.customToolbar);
            assertEquals(s[2], toolbar.getTextViewCenter().getText().toString());
            // The left toolbar icon has a drawable and works as back: tapping it finishes the
            // screen.
            assertNotNull(toolbar.getImageViewLeft().getDrawable());
            toolbar.getImageViewLeft().performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
