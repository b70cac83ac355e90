/*
 * Robolectric tests that drive the chat list, chat, notifications screens and the push service
 * against a backend started from a JSON seed, using startBackend, open, row, count and waitUntil
 * inherited from AppTestBase. Most tests seed the backend, log in, open a screen and poll with
 * waitUntil until the list reaches the expected size. They then check row contents, visibility and
 * weight, and the intents started by taps. They also read or edit backend.state() to check what
 * the app sent or to change what the next load returns. messagingSeed and the small builders below
 * supply the data whose ids and counts the assertions depend on.
 */
package com.melmerix.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmerix.clientapp.adapter.ChatAdapter;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.fcm.MyFirebaseMessagingService;
import com.melmerix.clientapp.model.ChatMessage;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.screens.ChatListingScreen;
import com.melmerix.clientapp.screens.ChatScreen;
import com.melmerix.clientapp.screens.HomeScreen;
import com.melmerix.clientapp.screens.NotificationsScreen;
import com.melmerix.clientapp.screens.ServiceDetailScreen;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Notifications, messages list, chat, push messages. */
public class MessagingJobsTest extends AppTestBase {

    /**
     * Jobs 1..12 of the user, job 50 of another client. Job 1: messages m1..m13 (odd from the employee, m5 with two images);
     * jobs 2..12: one unread employee message each. Notifications 1..12: odd unread "Job", even read "Payment".
     */
    private JsonObject messagingSeed() {
        // Jobs 1..12 all belong to client 1, while job 50 belongs to client 2, which is why
        // opening its chat later yields "Job not found" and why the chat list expects 12 rows
        // rather than 13.
        JsonObject seed = seed();
        for (int j = 1; j <= 12; j++) array(seed, "jobs").add(obj("jobId", "" + j, "orderId", "1", "serviceId", "10", "clientId", "1", "empId", "100"));
        array(seed, "jobs").add(obj("jobId", "50", "orderId", "2", "serviceId", "10", "clientId", "2", "empId", "100"));
        // Job 1 gets ids 1..13 with odd ids from the employee, and each is marked read so job 1's
        // row shows no unread badge. Message 5 keeps the text "two pics" and carries two image
        // keys.
        for (int m = 1; m <= 13; m++) {
            JsonObject message = message("" + m, "1", m % 2 == 1 ? "Employee" : "Client", m == 5 ? "two pics" : "m" + m);
            if (m == 5) message.add("messageImages", JsonParser.parseString("[\"live/messages/a.jpg\", \"live/messages/b.jpg\"]"));
            message.addProperty("read", true);
            array(seed, "messages").add(message);
        }
        // Job j gets message id 12 + j, so ids run 14..24. Job 12's message is id 24, so its
        // createdAt minute is 10 + 24 = 34, which the first chat-list row asserts. These messages
        // carry no "read" flag, which matches the "1" unread badge.
        for (int j = 2; j <= 12; j++) array(seed, "messages").add(message("" + (12 + j), "" + j, "Employee", "hello from job " + j));
        // Odd n is status "1" of type Job, linking to the service id n. Even n is status "0" of
        // type Payment, linking to "inv/n.pdf". notificationTime grows with n, so note 12 is the
        // newest and heads the list.
        for (int n = 1; n <= 12; n++) {
            array(seed, "notifications").add(obj("notificationID", "" + n, "clientId", "1", "notificationMessage", "note " + n,
                    "notificationTime", "2024-01-" + (10 + n), "notificationStatus", n % 2 == 1 ? "1" : "0",
                    "notificationType", n % 2 == 1 ? "Job" : "Payment", "notificationLink", n % 2 == 1 ? "" + n : "inv/" + n + ".pdf"));
        }
        return seed;
    }

    /**
     * Reads the arguments as key/value pairs and stores every value as a JSON string. An odd
     * number of arguments throws ArrayIndexOutOfBoundsException on the last keyValues[i + 1].
     */
    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    /**
     * The createdAt minute is 10 plus the numeric id, so id 24 gives minute 34. The id must parse
     * as an int or NumberFormatException is thrown.
     */
    private static JsonObject message(String id, String jobId, String userType, String text) {
        return obj("messageId", id, "jobId", jobId, "userType", userType, "messageText", text, "createdAt", "2024-02-01 10:" + (10 + Integer.parseInt(id)));
    }

    /** Opens the chat of the order; destroyed after the test. */
    private ChatScreen openChat(String orderId) {
        return open(ChatScreen.class, new Intent(context, ChatScreen.class).putExtra("orderID", orderId));
    }

    /**
     * && binds tighter than ||, so a null typeface skips the isBold check and falls through to the
     * paint's fake-bold flag. Either one counts as bold.
     */
    private static boolean bold(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getTypeface() != null && view.getTypeface().isBold() || view.getPaint().isFakeBoldText();
    }

    /**
     * Returns an empty list until the screen has set its adapter, so size checks inside waitUntil
     * can run before the first load without a NullPointerException.
     */
    private static List<ChatMessage> chat(ChatScreen screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerViewChat);
        return list.getAdapter() == null ? new ArrayList<>() : ((ChatAdapter) list.getAdapter()).getData();
    }

    /** Takes Gallery in the chat's media choice and answers the picker with the file. */
    private static void pickPhoto(ChatScreen screen, File photo) {
        screen.findViewById(R.id.imageViewAddMedia).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The picker's rows exist only once its RecyclerView has laid them out, so the helper
        // waits before clicking row 0.
        waitUntil(() -> picker.getRecyclerView().getChildCount() > 0);
        picker.getRecyclerView().getChildAt(0).performClick();
        // Instead of a real picker, the helper takes the intent the screen started for a result,
        // checks that it is a GET_CONTENT request, and answers it with RESULT_OK and a file Uri as
        // the picked data.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private void stopServer() {
        // Setting backend to null after stopping it leaves later requests with nothing to answer
        // them, which the failure cases below rely on.
        backend.stop();
        backend = null;
    }

    private JsonObject lastMessage() {
        JsonArray messages = backend.state().getAsJsonArray("messages");
        // Returns the newest entry of the backend's messages array, which is how the tests check
        // what the app actually sent. An empty array makes get(-1) throw.
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    // ---- messages list ----

    @Test
    public void chatListShowsBothPagesOpensAChatAndReloadsOnLastMessage() throws Exception {
        startBackend(messagingSeed());
        logIn();
        ChatListingScreen screen = open(ChatListingScreen.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerViewChatList);
        // Only client 1's twelve jobs may appear, so job 50 of the other client must be filtered
        // out. The wait covers loading more than one page.
        waitUntil(() -> count(list) == 12);

        // Row 0 is job 12, whose message id 24 is the newest, so the list is ordered by latest
        // message. Its one unread message shows as the badge "1".
        View first = row(list, 0, true);
        assertEquals("Sam Pipe", text(first, R.id.textViewChatName));
        assertEquals("hello from job 12", text(first, R.id.textViewChatLastMessage));
        assertEquals("Work Order 12", text(first, R.id.textViewWorkOrder));
        assertEquals("2024-02-01 10:34", text(first, R.id.textViewCreatedAt));
        assertEquals(View.VISIBLE, first.findViewById(R.id.textViewUnreadMessage).getVisibility());
        assertEquals("1", text(first, R.id.textViewUnreadMessage));
        // Row 11 is job 1, whose thirteen messages are all marked read, so its badge is hidden.
        View last = row(list, 11, true);
        assertEquals("Work Order 1", text(last, R.id.textViewWorkOrder));
        assertEquals(View.GONE, last.findViewById(R.id.textViewUnreadMessage).getVisibility());

        View tapped = row(list, 0, true);
        // Tapping a row passes the job id as the "orderID" extra to ChatScreen and hides that
        // row's badge at once, without waiting for a reload.
        tapped.findViewById(R.id.relativeLayoutContainer).performClick();
        assertEquals("12", nextStarted(screen, ChatScreen.class).getStringExtra("orderID"));
        assertEquals(View.GONE, tapped.findViewById(R.id.textViewUnreadMessage).getVisibility());

        // The message is added to the backend before the event is posted, so the reload triggered
        // by UpdateLastMessage sees it. Job 1 then moves from the bottom to row 0.
        backend.state().getAsJsonArray("messages").add(message("99", "1", "Client", "latest words"));
        EventBus.getDefault().post(new Events.UpdateLastMessage("latest words", "1"));
        waitUntil(() -> count(list) > 0 && "latest words".equals(text(row(list, 0, true), R.id.textViewChatLastMessage)));
        assertEquals("Work Order 1", text(row(list, 0, true), R.id.textViewWorkOrder));
    }

    // ---- chat ----

    @Test
    public void chatLoadsTheWholeHistoryOldestFirstAndSendsText() throws Exception {
        startBackend(messagingSeed());
        logIn();
        ChatScreen screen = openChat("1");
        // There are 13 messages, but message 5's two images take a row each, giving 12 + 2 = 14.
        // The first image row (index 4) has empty text and the second (index 5) carries "two
        // pics".
        waitUntil(() -> chat(screen).size() == 14);

        List<String> texts = new ArrayList<>();
        for (ChatMessage m : chat(screen)) texts.add(m.getMessageText());
        assertEquals(Arrays.asList("m1", "m2", "m3", "m4", "", "two pics", "m6", "m7", "m8", "m9", "m10", "m11", "m12", "m13"), texts);
        // GAPS F.14: each image of a history message gets its own row.
        assertEquals("live/messages/a.jpg", chat(screen).get(4).getMedia());
        assertEquals("live/messages/b.jpg", chat(screen).get(5).getMedia());

        RecyclerView list = screen.findViewById(R.id.recyclerViewChat);
        // Employee messages show in the "Other" layout with the "My" layout kept INVISIBLE, and
        // client messages use the "My" layout.
        View employee = row(list, 0, true), client = row(list, 1, true);
        assertEquals(View.VISIBLE, employee.findViewById(R.id.relativeLayoutOtherChat).getVisibility());
        assertEquals(View.INVISIBLE, employee.findViewById(R.id.relativeLayoutMyChat).getVisibility());
        assertEquals("m1", text(employee, R.id.textViewOtherChat));
        assertEquals(View.VISIBLE, client.findViewById(R.id.relativeLayoutMyChat).getVisibility());
        assertEquals("m2", text(client, R.id.textViewMyChat));
        View media = row(list, 5, true);
        assertEquals(View.VISIBLE, media.findViewById(R.id.linearLayoutOtherMedia).getVisibility());
        assertEquals("two pics", text(media, R.id.textViewOtherChatWithMedia));
        // Only the last image row of a message shows the caption. The earlier row's caption view
        // is GONE.
        assertEquals(View.GONE, row(list, 4, true).findViewById(R.id.textViewOtherChatWithMedia).getVisibility());

        TextView field = screen.findViewById(R.id.editTextSendMessage);
        field.setText("Hello there");
        // A successful send appends a Client row at index 14, stores the text as the backend's
        // last message and clears the input field.
        screen.findViewById(R.id.textViewSend).performClick();
        waitUntil(() -> chat(screen).size() == 15);
        assertEquals("Hello there", lastMessage().get("messageText").getAsString());
        assertEquals("Client", chat(screen).get(14).getUserType());
        assertEquals("Hello there", text(row(list, 14, true), R.id.textViewMyChat));
        assertEquals("", field.getText().toString());

        // A chat with no history can be pulled: it reloads the message sent meanwhile once.
        backend.state().getAsJsonArray("messages").remove(13); // job 2's one message
        ChatScreen empty = openChat("2");
        SwipeRefreshLayout pull = empty.findViewById(R.id.srlChat);
        // Sending only after the first load has finished keeps that load from racing the sent
        // message.
        waitUntil(() -> !pull.isRefreshing() && pull.isEnabled());
        ((TextView) empty.findViewById(R.id.editTextSendMessage)).setText("First words");
        empty.findViewById(R.id.textViewSend).performClick();
        waitUntil(() -> chat(empty).size() == 1);
        // After the pull the chat still holds exactly one row, so the reload replaces the list
        // rather than appending the sent message a second time.
        pullToRefresh(pull, false);
        waitUntil(() -> !pull.isRefreshing());
        assertEquals(1, chat(empty).size());
        assertEquals("First words", chat(empty).get(0).getMessageText());
    }

    @Test
    public void chatUploadsAPickedImageToS3ThenSendsItsKey() throws Exception {
        startBackend(messagingSeed());
        logIn();
        // The storage permission is granted before the screen opens, so the media flow in this
        // test reaches the picker.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatScreen screen = openChat("2");
        waitUntil(() -> chat(screen).size() == 1);

        // A real 40x30 JPEG is written to the cache directory so the upload has file bytes. The S3
        // key becomes "live/messages/" followed by the file name.
        File photo = new File(context.getCacheDir(), "IMG_7.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickPhoto(screen, photo);
        waitUntil(() -> chat(screen).size() == 2);
        assertNotNull(backend.s3Object("live/messages/IMG_7.jpg"));
        // The sent message's messageImages is a JSON array holding the uploaded key. The new row
        // shows that key as its media, on the client side.
        assertEquals("[\"live/messages/IMG_7.jpg\"]", lastMessage().get("messageImages").toString());
        assertEquals("live/messages/IMG_7.jpg", chat(screen).get(1).getMedia());
        assertEquals("Client", chat(screen).get(1).getUserType());

        // A screen closed while its upload runs hears nothing of it.
        stopServer();
        ShadowAlertDialog.reset();
        // The screen is built directly instead of through open, so it can be paused, stopped and
        // destroyed while its upload is still running.
        ActivityController<ChatScreen> left = Robolectric.buildActivity(ChatScreen.class,
                new Intent(context, ChatScreen.class).putExtra("orderID", "2")).setup();
        pickPhoto(left.get(), photo);
        left.pause().stop().destroy();
        noAlertAfterItsUploadFails("live/messages/IMG_7.jpg");
    }

    /**
     * Job 50 belongs to client 2, so both the initial load and a send are rejected with "Job not
     * found".
     */
    @Test
    public void sendIsEnabledOnlyWithTextAndFailRepliesAreShown() throws Exception {
        startBackend(messagingSeed());
        logIn();
        ChatScreen screen = openChat("50");
        waitUntil(() -> alertMessage() != null);
        assertEquals("Job not found", alertMessage());
        // Clears the load's alert so that the alert checked after sending comes from the send
        // alone.
        ShadowAlertDialog.reset();

        TextView send = screen.findViewById(R.id.textViewSend), field = screen.findViewById(R.id.editTextSendMessage);
        // The send button follows the field's text, enabled when it holds text and disabled when
        // empty, both before and after typing.
        assertFalse(send.isEnabled());
        field.setText("Hi");
        assertTrue(send.isEnabled());
        field.setText("");
        assertFalse(send.isEnabled());
        field.setText("Hi");
        send.performClick();
        waitUntil(() -> alertMessage() != null);
        assertEquals("Job not found", alertMessage());
        // A rejected send adds no row to the chat.
        assertEquals(0, chat(screen).size());
    }

    // ---- notifications ----

    @Test
    public void notificationsListUnreadInBoldAndATapMarksReadAndOpensTheTarget() throws Exception {
        startBackend(messagingSeed());
        logIn();
        NotificationsScreen screen = open(NotificationsScreen.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerViewNotifications);
        waitUntil(() -> count(list) == 12);

        // Row 0 is note 12, which is read (status "0") and shows in normal weight. Row 1 is note
        // 11, which has status "1" and shows bold text and date.
        View payment = row(list, 0, true), job = row(list, 1, true);
        assertEquals("note 12", text(payment, R.id.textViewNotificationText));
        assertEquals("2024-01-22", text(payment, R.id.textViewNotificationDate));
        assertFalse(bold(payment, R.id.textViewNotificationText));
        assertEquals("note 11", text(job, R.id.textViewNotificationText));
        assertTrue(bold(job, R.id.textViewNotificationText) && bold(job, R.id.textViewNotificationDate));
        assertEquals("note 1", text(row(list, 11, true), R.id.textViewNotificationText));

        job = row(list, 1, true);
        // A Job notification opens ServiceDetailScreen with its link "11" as the serviceID. The
        // row turns normal weight at once.
        job.findViewById(R.id.relativeLayoutContainer).performClick();
        assertEquals("11", nextStarted(screen, ServiceDetailScreen.class).getStringExtra("serviceID"));
        // GAPS F.16: the tapped row turns normal weight.
        assertFalse(bold(job, R.id.textViewNotificationText) || bold(job, R.id.textViewNotificationDate));
        // Index 10 holds notification 11. Its status change to "0" reaches the backend
        // asynchronously, hence the wait.
        JsonObject read = backend.state().getAsJsonArray("notifications").get(10).getAsJsonObject();
        waitUntil(() -> "0".equals(read.get("notificationStatus").getAsString()));

        // A Payment row has no screen of its own, so its link is opened with ACTION_VIEW under a
        // fixed base URL.
        row(list, 0, true).findViewById(R.id.relativeLayoutContainer).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.example/uploads/inv/12.pdf", view.getDataString());

        // Adding note 13 as unread moves it to row 0 after the refresh, so row 2 is note 11, which
        // was marked read by the earlier tap.
        backend.state().getAsJsonArray("notifications").add(obj("notificationID", "13", "clientId", "1", "notificationMessage", "note 13",
                "notificationTime", "2024-01-23", "notificationStatus", "1", "notificationType", "Job", "notificationLink", "13"));
        pullToRefresh(screen.findViewById(R.id.srlNotifications), false);
        waitUntil(() -> count(list) == 13 && "note 13".equals(text(row(list, 0, true), R.id.textViewNotificationText)));
        // GAPS F.16 again: the refreshed, now read row is bound in normal weight.
        assertFalse(bold(row(list, 2, true), R.id.textViewNotificationText));
    }

    // ---- list rules (notifications, messages list) ----

    @Test
    public void listsShowTheEmptyViewOnTransportErrorEmptyListAndFail() throws Exception {
        startBackend(seed());
        logIn();
        // Round 0 runs with the server stopped, giving a transport error. Round 1 uses the plain
        // seed, which gives empty lists. Round 2 sets the token to "expired", so the backend
        // rejects it and an alert is raised.
        stopServer();
        for (int round = 0; round < 3; round++) {
            if (round == 1) startBackend(seed());
            if (round == 2) backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("authToken", "expired");
            for (Class<? extends Activity> type : Arrays.asList(ChatListingScreen.class, NotificationsScreen.class)) {
                ShadowAlertDialog.reset();
                Activity screen = open(type, null);
                SwipeRefreshLayout spinner = screen.findViewById(type == ChatListingScreen.class ? R.id.srlChatList : R.id.srlNotifications);
                waitUntil(() -> !spinner.isRefreshing());
                assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewNoRecord).getVisibility());
                // Only the expired session shows an alert. Every round must still end with the
                // refresh spinner stopped and the empty view shown.
                assertEquals(round == 2 ? "Your session has expired, please log in again" : null, alertMessage());
            }
        }
    }

    @Test
    public void pagingStopsOnceAPageAnswersPageZero() throws Exception {
        // Both lists first reach their full 12 rows.
        startBackend(messagingSeed());
        logIn();
        RecyclerView chats = open(ChatListingScreen.class, null).findViewById(R.id.recyclerViewChatList);
        RecyclerView notes = open(NotificationsScreen.class, null).findViewById(R.id.recyclerViewNotifications);
        waitUntil(() -> count(chats) == 12 && count(notes) == 12);
        // With the stand-in gone, a further page request would leave its loading row in the list.
        stopServer();
        for (RecyclerView list : Arrays.asList(chats, notes)) {
            // Scrolling to the end, back to the top and to the end again must not request another
            // page, so the count stays at 12.
            row(list, 11, true);
            row(list, 0, true);
            row(list, 11, true);
            assertEquals(12, count(list));
        }
    }

    @Test
    public void aFailedChatsOrNotificationsPageLeavesNoLoadingRowUntilARefresh() throws Exception {
        // Each job n gets one employee message and one unread Job notification linking to n, 25 of
        // each. The same seed is passed to the helper along with each screen's list and refresh
        // layout.
        JsonObject seed = seed();
        for (int n = 1; n <= 25; n++) {
            array(seed, "jobs").add(obj("jobId", "" + n, "orderId", "1", "serviceId", "10", "clientId", "1", "empId", "100"));
            array(seed, "messages").add(message("" + n, "" + n, "Employee", "hello " + n));
            array(seed, "notifications").add(obj("notificationID", "" + n, "clientId", "1", "notificationMessage", "note " + n,
                    "notificationTime", "2024-01-01", "notificationStatus", "1", "notificationType", "Job", "notificationLink", "" + n));
        }
        startBackend(seed);
        logIn();
        ChatListingScreen chats = open(ChatListingScreen.class, null);
        failedPagesLeaveNoLoadingRow(chats.findViewById(R.id.recyclerViewChatList), chats.findViewById(R.id.srlChatList), seed);
        NotificationsScreen notes = open(NotificationsScreen.class, null);
        failedPagesLeaveNoLoadingRow(notes.findViewById(R.id.recyclerViewNotifications), notes.findViewById(R.id.srlNotifications), seed);
    }

    // ---- push messages ----

    /** A data push whose "result" holds the given "notifcation" object (single quotes stand for double ones). */
    private static RemoteMessage push(String notifcation) {
        // Single quotes are swapped for double ones, so "{'type':'Job'}" becomes
        // {"notifcation":{"type":"Job"}} under the "result" key. Any text passed in can therefore
        // hold no literal quote of its own.
        return new RemoteMessage.Builder("x").addData("result", ("{'notifcation':" + notifcation + "}").replace('\'', '"')).build();
    }

    private List<Notification> posted() {
        // Reads back every notification currently held by the shadow NotificationManager.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The tap intent of the one notification posted, which is then cleared. */
    private Intent tapIntent() {
        // Asserts that exactly one notification is posted, reads the Intent saved in its
        // PendingIntent, and cancels all notifications so the next push is checked from zero.
        assertEquals(1, posted().size());
        Intent intent = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return intent;
    }

    @Test
    public void pushServiceRegistersANewTokenAndPostsAJobNotification() throws Exception {
        startBackend(messagingSeed());
        logIn();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // onNewToken stores the token and raises refreshTokenOnSplash. The flag drops once the
        // token has been sent, after which the backend's clientToken must match.
        service.onNewToken("push-new");
        assertEquals("push-new", AppSharedPreferences.getSharedString(context, "token"));
        assertTrue(AppSharedPreferences.getSharedBooleanDefaultFalse(context, "refreshTokenOnSplash"));
        waitUntil(() -> !AppSharedPreferences.getSharedBooleanDefaultFalse(context, "refreshTokenOnSplash"));
        assertEquals("push-new", backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get("clientToken").getAsString());

        service.onMessageReceived(push("{'type':'Job','link':'7','message':'Your job is started'}"));
        // After two Job pushes only one notification remains, holding the second text, so the
        // later push replaces the earlier one. Its tap opens service "8".
        service.onMessageReceived(push("{'type':'Job','link':'8','message':'Your job is done'}"));
        assertEquals("Your job is done", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tapIntent();
        assertEquals(ServiceDetailScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("8", tap.getStringExtra("serviceID"));
    }

    @Test
    public void eachPushTypeOpensItsTargetAndBadPushesPostNothing() throws Exception {
        startBackend(messagingSeed());
        logIn();
        // The chat for order 3 is open with its single message, so the incoming message push must
        // add rows to it.
        ChatScreen chat = openChat("3");
        waitUntil(() -> chat(chat).size() == 1);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // messageImages is a comma-separated string of two keys. It yields two "Other" rows after
        // the existing one: the first has null text and the last carries the message text.
        service.onMessageReceived(push("{'type':'message','link':'3','message':'See these',"
                + "'messageImages':'live/messages/p1.jpg, live/messages/p2.jpg'}"));
        Intent tap = tapIntent();
        assertEquals(ChatScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("orderID"));
        waitUntil(() -> chat(chat).size() == 3);
        List<String> rows = new ArrayList<>();
        for (ChatMessage m : chat(chat).subList(1, 3)) rows.add(m.getUserType() + "|" + m.getMessageText() + "|" + m.getMedia());
        assertEquals(Arrays.asList("Other|null|live/messages/p1.jpg", "Other|See these|live/messages/p2.jpg"), rows);

        // A Payment push opens its link with ACTION_VIEW under a fixed base URL.
        service.onMessageReceived(push("{'type':'Payment','link':'inv/5.pdf','message':'Invoice'}"));
        tap = tapIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://storage.example/media/inv/5.pdf", tap.getDataString());

        // A type with no dedicated handling, here with an empty link, falls back to HomeScreen.
        service.onMessageReceived(push("{'type':'Offer','link':'','message':'Spring offer'}"));
        assertEquals(HomeScreen.class.getName(), tapIntent().getComponent().getClassName());

        // A push without data and one whose result is not valid JSON must post nothing, which the
        // zero count confirms after the last notification was cleared.
        service.onMessageReceived(new RemoteMessage.Builder("x").build());
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("result", "{not json").build());
        assertEquals(0, posted().size());
    }
}
