/*
 * Robolectric tests drive the order list, an order's job list, the job detail screen with its
 * photo pagers and "more" menu, and the previous-visits list against a fake backend seeded with
 * JSON. Each test starts the backend from orderSeed or seed(), logs in, launches a screen, waits
 * for its asynchronous load and then checks either rendered text or the backend state that a user
 * action changed. The job helper reads that live state, so assertions see what the app wrote and
 * edits made here are served on the next request. The more and okAndReload helpers wrap the menu
 * and result-alert flows that several tests repeat.
 */
package com.melmerix.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.Order;
import com.melmerix.clientapp.model.OrderService;
import com.melmerix.clientapp.screens.ChatScreen;
import com.melmerix.clientapp.screens.MyOrdersScreen;
import com.melmerix.clientapp.screens.PreviousVisitsScreen;
import com.melmerix.clientapp.screens.ServiceDetailScreen;
import com.melmerix.clientapp.screens.ServicesScreen;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

/** My orders, job detail, previous visits. */
public class OrderJobsTest extends AppTestBase {

    /** 25 orders; order 25 holds a pending job 21 (2 before-photos) and a completed unrated job 22 (1 after-photo, 25 visits). */
    private JsonObject orderSeed() {
        // Adds 25 orders and 25 visits on top of the base seed, all visits tied to job 22 of order
        // 25. For i = 25 the order row reads street "25 Oak St", created "2024-01-25 10:00:00" and
        // completed "2024-02-25". Locale.ROOT keeps the digits ASCII whatever the default locale
        // is.
        JsonObject seed = seed();
        for (int i = 1; i <= 25; i++) {
            // %02d zero-pads the day, so i = 3 gives "2024-01-03"; the four arguments are all i.
            array(seed, "orders").add(JsonParser.parseString(String.format(Locale.ROOT, "{\"orderId\":\"%d\",\"clientId\":\"1\","
                    + "\"orderStreet\":\"%d Oak St\",\"orderCity\":\"1\",\"orderPostalCode\":\"62701\","
                    + "\"createdAt\":\"2024-01-%02d 10:00:00\",\"completedDate\":\"2024-02-%02d\"}", i, i, i, i)));
            // Every visit has two after-pictures and one material with a receipt, which is why
            // each visit row later shows three photos; all eight format arguments are i.
            array(seed, "visits").add(JsonParser.parseString(String.format(Locale.ROOT, "{\"intervalId\":\"%d\",\"jobId\":\"22\","
                    + "\"orderId\":\"25\",\"afterPictures\":\"a%d.jpg,b%d.jpg\",\"intervalComments\":\"Visit %d\",\"nextVisit\":\"2024-03-%02d\","
                    + "\"createdAt\":\"2024-02-%02d\",\"interval_materials\":[{\"materialId\":\"%d\",\"materialReceipt\":\"r%d.jpg\"}]}",
                    i, i, i, i, i, i, i, i)));
        }
        // Job 21 is pending with a job date far in the future, and has two before-images, one of
        // them an .mp4.
        array(seed, "jobs").add(JsonParser.parseString("{\"jobId\":\"21\",\"orderId\":\"25\",\"serviceId\":\"10\",\"clientId\":\"1\","
                + "\"jobDescription\":\"Fix the sink\",\"jobDate\":\"2030-01-01 10:00:00\",\"completionTime\":\"Urgent\",\"jobStatus\":\"Pending\","
                + "\"empId\":\"100\",\"specificEmploye\":\"100\",\"createdAt\":\"2024-01-22 10:00:00\",\"jobCompletedDate\":\"\","
                + "\"JobImagesBefore\":[" + image("21", "1", "b1.jpg") + "," + image("21", "2", "b2.mp4") + "]}"));
        // Job 22 is complete with jobRatingCheck "No", which is what makes the detail screen ask
        // for a rating; it has one completed image.
        array(seed, "jobs").add(JsonParser.parseString("{\"jobId\":\"22\",\"orderId\":\"25\",\"serviceId\":\"11\",\"clientId\":\"1\","
                + "\"jobDescription\":\"Paint the hall\",\"jobDate\":\"2024-01-25 09:00:00\",\"completionTime\":\"Normal\",\"jobStatus\":\"Complete\","
                + "\"jobRatingCheck\":\"No\",\"empId\":\"100\",\"specificEmploye\":\"\",\"createdAt\":\"2024-01-22 10:00:00\","
                + "\"jobCompletedDate\":\"2024-02-01 09:00:00\",\"JobImagesCompleted\":[" + image("22", "3", "c1.jpg") + "]}"));
        return seed;
    }

    /**
     * The orderId is fixed at "25", so these image objects only fit jobs of order 25.
     */
    private static String image(String jobId, String id, String key) {
        return "{\"jobId\":\"" + jobId + "\",\"orderId\":\"25\",\"jiId\":\"" + id + "\",\"jiType\":\"Before\",\"jiImage\":\"" + key + "\"}";
    }

    private JsonObject job(String id) {
        // Iterates the backend's live jobs array and returns the element itself rather than a
        // copy, so addProperty on the result changes what the server serves; yields null when no
        // job has that id.
        for (var e : backend.state().getAsJsonArray("jobs")) {
            if (e.getAsJsonObject().get("jobId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Generic findViewById lets the caller receive a RecyclerView without a cast.
     */
    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Opens the toolbar menu and checks its four items in order, so item 0 is Reschedule, 1
     * Cancel, 2 Previous Visits and 3 Chat.
     */
    private static void more(ServiceDetailScreen detail, int item) {
        ((CustomToolbar) detail.findViewById(R.id.customToolbar)).getTextViewRight().performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Reschedule, Cancel, Previous Visits, Chat]", dialog.getItems().toString());
        // The dialog's item rows are laid out only after the main looper runs, so getChildAt needs
        // this idle first.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.getRecyclerView().getChildAt(item).performClick();
        // Runs the work the click posted, so the next dialog or started activity is in place when
        // the caller looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private ServiceDetailScreen detail(Intent intent) {
        ServiceDetailScreen detail = launch(ServiceDetailScreen.class, intent);
        SwipeRefreshLayout srl = detail.findViewById(R.id.srlService);
        // The refresh spinner stops once the first load finishes, so callers can read the fields
        // right away without waiting.
        waitUntil(() -> !srl.isRefreshing());
        return detail;
    }

    private Intent byId(String jobId) {
        // The job id travels in the "serviceID" extra.
        return new Intent(context, ServiceDetailScreen.class).putExtra("serviceID", jobId);
    }

    /** OK on the result alert reloads the detail: a description changed on the server shows up. */
    private void okAndReload(ServiceDetailScreen detail, String jobId) {
        // The alert is captured before the server description is changed; the new text is what
        // proves that OK really reloaded the job.
        AlertDialog result = alert();
        job(jobId).addProperty("jobDescription", "Reloaded");
        click(result, DialogInterface.BUTTON_POSITIVE);
        TextView description = detail.findViewById(R.id.textViewServiceDescription);
        // The reload is asynchronous, hence the wait rather than a direct assert.
        waitUntil(() -> "Reloaded".equals(description.getText().toString()));
    }

    @Test
    public void ordersOpenTheirJobsAndAJobItsDetail() throws Exception {
        startBackend(orderSeed());
        logIn();
        MyOrdersScreen orders = launch(MyOrdersScreen.class, new Intent());
        RecyclerView rv = list(orders, R.id.recyclerViewOrders);
        // At least 10 rather than an exact count, since paging can already have added more rows.
        waitUntil(() -> count(rv) >= 10);
        View first = row(rv, 0, false);
        // Orders come newest first, so the first row is order 25.
        assertEquals("25", text(first, R.id.textViewOrderID));
        assertEquals("25 Oak St, Springfield, Sangamon, 62701", text(first, R.id.textViewOrderAddress));
        assertEquals("2024-01-25 10:00:00", text(first, R.id.textViewOrderRequestedDate));
        assertEquals("2024-02-25", text(first, R.id.textViewOrderCompletionDate));
        first.performClick();

        ServicesScreen services = launch(ServicesScreen.class, nextStarted(orders, ServicesScreen.class));
        RecyclerView jobs = list(services, R.id.recyclerViewServices);
        // Exactly two, because only jobs 21 and 22 belong to order 25.
        waitUntil(() -> count(jobs) == 2);
        View job = row(jobs, 0, false);
        assertEquals("21", text(job, R.id.textViewWorkOrder));
        assertEquals("Plumbing", text(job, R.id.textViewServiceName));
        assertEquals("Pending", text(job, R.id.textViewServiceWorkStatus));
        // The backend status "Complete" is expected to show as "Completed".
        assertEquals("Completed", text(row(jobs, 1, false), R.id.textViewServiceWorkStatus));
        job.performClick();
        ServiceDetailScreen detail = detail(nextStarted(services, ServiceDetailScreen.class));
        assertEquals("Fix the sink", text(detail, R.id.textViewServiceDescription));
    }

    @Test
    public void ordersPageOnScrollUntilPageZeroAndRefreshOnPullAndEvent() throws Exception {
        startBackend(orderSeed());
        logIn();
        MyOrdersScreen orders = launch(MyOrdersScreen.class, new Intent());
        RecyclerView rv = list(orders, R.id.recyclerViewOrders);
        // The first layout asks for page 1 at once (it loads 10 rows ahead of the last visible one).
        waitUntil(() -> loaded(rv, 20));
        // Scrolling to the bottom triggers the next page; the remaining 5 of 25 orders arrive and
        // the last row is order 1.
        rv.scrollBy(0, 100000);
        waitUntil(() -> loaded(rv, 25));
        assertEquals("1", text(row(rv, 24, false), R.id.textViewOrderID));
        // Scrolling up and down again must not request more once the last page is in, so the count
        // stays at 25 with no loading row.
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        assertEquals("page 0 stops paging: no loading row", 25, count(rv));

        // A new order added after loading only appears through a refresh, which reloads from the
        // first page with order 26 on top.
        array(backend.state(), "orders").add(JsonParser.parseString("{\"orderId\":\"26\",\"clientId\":\"1\"}"));
        pullToRefresh(orders.findViewById(R.id.srlOrders), false);
        waitUntil(() -> loaded(rv, 20) && "26".equals(text(row(rv, 0, true), R.id.textViewOrderID)));

        array(backend.state(), "orders").add(JsonParser.parseString("{\"orderId\":\"27\",\"clientId\":\"1\"}"));
        // The refresh event for orders has the same effect as the pull.
        EventBus.getDefault().post(new Events.Refresh(Events.REFRESH_ORDERS));
        waitUntil(() -> loaded(rv, 20) && "27".equals(text(row(rv, 0, true), R.id.textViewOrderID)));
    }

    @Test
    public void aFailedOrdersOrVisitsPageLeavesNoLoadingRowUntilARefresh() throws Exception {
        startBackend(orderSeed());
        logIn();
        MyOrdersScreen orders = launch(MyOrdersScreen.class, new Intent());
        // Both lists are checked with a fresh seed, so one failure does not carry state into the
        // other.
        failedPagesLeaveNoLoadingRow(list(orders, R.id.recyclerViewOrders), orders.findViewById(R.id.srlOrders), orderSeed());
        // Job 22 from the live backend is turned into the Serializable extra the visits screen
        // expects.
        OrderService job = new Gson().fromJson(job("22"), OrderService.class);
        job.setStatus("Completed");
        PreviousVisitsScreen visits = launch(PreviousVisitsScreen.class, new Intent(context, PreviousVisitsScreen.class).putExtra("order", job));
        failedPagesLeaveNoLoadingRow(list(visits, R.id.recyclerViewPreviousVisits), visits.findViewById(R.id.srlPreviousVisits), orderSeed());
    }

    /** An empty list, a Fail reply (its message in an alert), the backend down (no alert): each shows the no-record text. */
    private void emptyFailDown(Class<? extends Activity> type, Intent intent, Runnable makeFail, String failMessage) {
        // First launch: the caller's backend state makes the list empty, which must show the
        // no-record text and no alert.
        Activity empty = launch(type, intent);
        waitUntil(() -> empty.findViewById(R.id.textViewNoRecord).getVisibility() == View.VISIBLE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Changes backend state so the next request gets a Fail reply; its message must appear in
        // an alert.
        makeFail.run();
        Activity fail = launch(type, intent);
        assertEquals(failMessage, message(alert()));
        assertEquals(View.VISIBLE, fail.findViewById(R.id.textViewNoRecord).getVisibility());
        // Stopping the backend makes the third launch fail in transport; the alert shadow is reset
        // first, so the assertNull below sees only this launch.
        backend.stop();
        backend = null;
        ShadowAlertDialog.reset();
        Activity down = launch(type, intent);
        waitUntil(() -> down.findViewById(R.id.textViewNoRecord).getVisibility() == View.VISIBLE);
        assertNull("a transport error shows no alert", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ordersShowNoRecordOnEmptyListFailAndTransportError() throws Exception {
        // The plain seed has no orders, so the list starts empty; removing the server's token
        // makes the next call answer as an expired session.
        startBackend(seed());
        logIn();
        emptyFailDown(MyOrdersScreen.class, new Intent(context, MyOrdersScreen.class),
                () -> backend.state().getAsJsonArray("users").get(0).getAsJsonObject().remove("authToken"),
                "Your session has expired, please log in again");
    }

    @Test
    public void servicesShowNoRecordOnEmptyOrderFailAndTransportError() throws Exception {
        // Order 1 has no jobs, so its list is empty; moving the first stored order to another
        // client makes the server answer "Order not found".
        startBackend(orderSeed());
        logIn();
        emptyFailDown(ServicesScreen.class, new Intent(context, ServicesScreen.class).putExtra("order",
                new Gson().fromJson("{\"orderId\":\"1\"}", Order.class)),
                () -> backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("clientId", "2"), "Order not found");
    }

    @Test
    public void jobDetailShowsFieldsAndPhotoPagers() throws Exception {
        startBackend(orderSeed());
        logIn();
        ServiceDetailScreen detail = detail(byId("21"));
        // Service 10 is expected to show as Plumbing, and employee 100's name appears both as
        // assignee and as specific employee.
        assertEquals("Plumbing", text(detail, R.id.textViewServiceName));
        assertEquals("Urgent", text(detail, R.id.textViewServiceUrgency));
        assertEquals("2024-01-22 10:00:00", text(detail, R.id.textViewServiceRequestedDate));
        assertEquals("Sam Pipe", text(detail, R.id.textViewServiceAssignedTo));
        assertEquals("Sam Pipe", text(detail, R.id.textViewServiceSpecificEmployee));
        assertEquals("Fix the sink", text(detail, R.id.textViewServiceDescription));
        ViewPager before = detail.findViewById(R.id.viewPagerBeforePhotos), after = detail.findViewById(R.id.viewPagerAfterPhotos);
        // Job 21 has two before-images and no completed ones.
        assertEquals(2, before.getAdapter().getCount());
        assertEquals(0, after.getAdapter().getCount());
        View beforeDots = detail.findViewById(R.id.indicatorBeforeJobs), afterDots = detail.findViewById(R.id.indicatorAfterJobs);
        // Measuring with an unspecified spec lets each indicator take its natural width, so two
        // dots measure wider than zero.
        beforeDots.measure(0, 0);
        afterDots.measure(0, 0);
        assertTrue("two dots are wider than none", beforeDots.getMeasuredWidth() > afterDots.getMeasuredWidth());
        assertNull("a pending job asks for no rating", ShadowAlertDialog.getLatestAlertDialog());

        // The after-photos radio button swaps which of the two photo layouts is visible.
        detail.findViewById(R.id.radioButtonAfterPhotos).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relativeLayoutAfterJobs).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.relativeLayoutBeforeJobs).getVisibility());
    }

    @Test
    public void completedUnratedJobAsksForARatingOnlyUntilRated() throws Exception {
        startBackend(orderSeed());
        logIn();
        // Job 22 is complete and unrated, so opening it shows the rating alert.
        detail(byId("22"));
        AlertDialog rate = alert();
        click(rate, DialogInterface.BUTTON_NEGATIVE);
        assertFalse("Later sends nothing", job("22").has("jobRating"));

        // Resetting the shadow means the alert read next comes from this launch and not the
        // dismissed one.
        ShadowAlertDialog.reset();
        detail(byId("22"));
        rate = alert();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.editTextComments)).setText(" Great work ");
        // Rating 4 with a padded comment; the server must receive the comment trimmed.
        click(rate, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> job("22").has("jobRating"));
        assertEquals("4", job("22").get("jobRating").getAsString());
        assertEquals("Great work", job("22").get("jobRatingComment").getAsString());

        ShadowAlertDialog.reset();
        ServiceDetailScreen again = detail(byId("22"));
        // Service 11 is expected to show as Painting, with its single completed image in the after
        // pager.
        assertEquals("Painting", text(again, R.id.textViewServiceName));
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewPagerAfterPhotos)).getAdapter().getCount());
        assertNull("a rated job asks no more", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void moreReschedulesToAFutureTimeOnly() throws Exception {
        startBackend(orderSeed());
        logIn();
        ServiceDetailScreen detail = detail(byId("21"));
        // Item 0 is Reschedule, which first asks for confirmation and then shows a date picker
        // followed by a time picker.
        more(detail, 0);
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        click(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Accepting the picker's initial date with 00:00 gives a time already past, so the screen
        // reopens a fresh time picker and leaves the job date untouched.
        time.updateTime(0, 0);
        click(time, DialogInterface.BUTTON_POSITIVE);
        assertTrue("a past time opens the time picker again", ShadowDialog.getLatestDialog() != time
                && ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        assertEquals("2030-01-01 10:00:00", job("21").get("jobDate").getAsString());

        // Under a locale with other digits the request must still carry ASCII digits.
        Locale.setDefault(new Locale("fa"));  // a locale of other digits: the request still has ASCII ones
        more(detail, 0);
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Calendar months are zero-based, so month 2 is March: picking next year, March 5, at
        // 14:30 must store "<year>-03-05 14:30:00".
        date.updateDate(year, 2, 5);
        click(date, DialogInterface.BUTTON_POSITIVE);
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        click(time, DialogInterface.BUTTON_POSITIVE);
        Locale.setDefault(Locale.US);
        String expected = String.format(Locale.ROOT, "%d-03-05 14:30:00", year);
        waitUntil(() -> expected.equals(job("21").get("jobDate").getAsString()));
        okAndReload(detail, "21");
    }

    @Test
    public void moreCancelsAfterConfirmAndOpensVisitsAndChat() throws Exception {
        startBackend(orderSeed());
        logIn();
        ServiceDetailScreen detail = detail(byId("21"));
        // Item 1 is Cancel, which asks to confirm; No must leave the job pending.
        more(detail, 1);
        click(alert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("No keeps the job", "Pending", job("21").get("jobStatus").getAsString());
        more(detail, 1);
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Cancelled".equals(job("21").get("jobStatus").getAsString()));
        okAndReload(detail, "21");

        // Item 3 opens chat with the job itself as the "order" extra, so its id must be 21.
        more(detail, 3);
        assertEquals("21", ((OrderService) nextStarted(detail, ChatScreen.class)
                .getSerializableExtra("order")).getJobId());
        more(detail, 2);
        nextStarted(detail, PreviousVisitsScreen.class);
    }

    @Test
    public void jobDetailAlertsOnFailAndTransportError() throws Exception {
        startBackend(orderSeed());
        logIn();
        // No job 999 exists, so the detail load gets a Fail reply shown in an alert.
        detail(byId("999"));
        assertEquals("Job not found", message(alert()));

        ServiceDetailScreen detail = detail(byId("21"));
        // The backend is stopped after a successful load, so the cancel request fails in transport
        // and shows the generic message.
        backend.stop();
        backend = null;
        ShadowAlertDialog.reset();
        more(detail, 1);
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Something went wrong...please try again", message(alert()));

        ShadowAlertDialog.reset();
        // Opening the detail with the backend down shows the same generic message.
        detail(byId("21"));
        assertEquals("Something went wrong...please try again", message(alert()));
    }

    @Test
    public void previousVisitsFromADetailOpenedByIdPageWithPhotoPagers() throws Exception {
        startBackend(orderSeed());
        logIn();
        // Index 23 is visit 24; a material without a receipt is added to check that it adds no
        // photo.
        backend.state().getAsJsonArray("visits").get(23).getAsJsonObject().getAsJsonArray("interval_materials")
                .add(JsonParser.parseString("{\"materialId\":\"0\"}"));
        ServiceDetailScreen detail = detail(byId("22"));
        ShadowAlertDialog.reset();
        more(detail, 2);
        PreviousVisitsScreen visits = launch(PreviousVisitsScreen.class, nextStarted(detail, PreviousVisitsScreen.class));
        // The toolbar shows the job's order, 25, even though the detail was opened by job id.
        assertEquals("Work Order: 25", ((CustomToolbar) visits.findViewById(R.id.customToolbar)).getTextViewCenter().getText().toString());
        RecyclerView rv = list(visits, R.id.recyclerViewPreviousVisits);
        waitUntil(() -> loaded(rv, 20));
        View first = row(rv, 0, false);
        // Visits come newest first, so the first row is visit 25 with its next visit and worked
        // dates.
        assertEquals("Next Visit: 2024-03-25", text(first, R.id.textViewNextVisitDate));
        assertEquals("Details: Visit 25", text(first, R.id.textViewDetails));
        assertEquals("Worked Date: 2024-02-25", text(first, R.id.textViewWorkedDate));
        assertEquals("two after-pictures and one receipt", 3, ((ViewPager) first.findViewById(R.id.viewPagerPhotos)).getAdapter().getCount());
        assertEquals("a material without a receipt adds none", 3,
                ((ViewPager) row(rv, 1, false).findViewById(R.id.viewPagerPhotos)).getAdapter().getCount());

        rv.scrollBy(0, 100000);
        waitUntil(() -> loaded(rv, 25));
        assertEquals("Details: Visit 1", text(row(rv, 24, false), R.id.textViewDetails));
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        assertEquals("page 0 stops paging", 25, count(rv));

        // Index 24 is visit 25; after a refresh the list starts again at page one and visit 24 is
        // on top.
        backend.state().getAsJsonArray("visits").remove(24);
        pullToRefresh(visits.findViewById(R.id.srlPreviousVisits), false);
        waitUntil(() -> loaded(rv, 20) && "Details: Visit 24".equals(text(row(rv, 0, true), R.id.textViewDetails)));
    }

    @Test
    public void previousVisitsShowNoRecordOnEmptyListFailAndTransportError() throws Exception {
        startBackend(orderSeed());
        logIn();
        // Job 21 has no visits, since every seeded visit belongs to job 22, so its list starts
        // empty.
        OrderService job = new Gson().fromJson(job("21"), OrderService.class);
        job.setStatus("Pending");
        emptyFailDown(PreviousVisitsScreen.class, new Intent(context, PreviousVisitsScreen.class).putExtra("order", job),
                () -> job("21").addProperty("clientId", "2"), "Job not found");
    }
}
