/*
 * Robolectric tests cover the profile screen (its fields, gender and city pickers and update), the
 * profile picture flow from gallery pick through compression and upload, and the image and video
 * viewers opened from job detail, chat and add-service media. RefreshCatcher is registered on the
 * default EventBus before each test and unregistered after it, so a test can assert exactly which
 * refresh events its actions posted. The shared city list in Global is cleared before each test,
 * so waits for the cities see a load done by this test. pick bundles the permission grant, the
 * chooser tap and the delivered picker result that the picture tests share.
 */
package com.melmerix.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmerix.clientapp.app.Global;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.screens.AddServiceScreen;
import com.melmerix.clientapp.screens.ChatScreen;
import com.melmerix.clientapp.screens.FullImageViewScreen;
import com.melmerix.clientapp.screens.HomeScreen;
import com.melmerix.clientapp.screens.MyProfileScreen;
import com.melmerix.clientapp.screens.ServiceRequestScreen;
import com.melmerix.clientapp.screens.ServiceDetailScreen;
import com.melmerix.clientapp.screens.VideoPlayerScreen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Profile and picture, image and video viewers. */
public class ProfileJobsTest extends AppTestBase {
    private static final String WENT_WRONG = "Something went wrong...please try again";
    private static final String EXPIRED = "Your session has expired, please log in again";
    /**
     * Prefix the stored image paths are expected to carry; it is built from a system property set
     * for the test run.
     */
    private static final String BUCKET = System.getProperty("clientapp.s3Endpoint") + "/melmerix/";

    /** The Events.Refresh types posted while a test runs. */
    public static class RefreshCatcher {
        /**
         * Filled on the posting thread by EventBus, in the order events arrive.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onRefresh(Events.Refresh event) {
            types.add(event.getRefreshType());
        }
    }

    private final RefreshCatcher refreshes = new RefreshCatcher();

    @Before
    public void setUp() {
        // Global is a singleton that outlives a test, so a city list left by an earlier test would
        // satisfy the size waits too early.
        Global.getInstance().getCities().clear();
        EventBus.getDefault().register(refreshes);
    }

    @After
    public void tearDown() {
        // Without this, the default bus would keep a finished test's catcher registered.
        EventBus.getDefault().unregister(refreshes);
    }

    /** The latest material dialog, its item rows laid out. */
    private static MaterialDialog materialDialog() {
        // Idles the main looper first so the dialog's item rows exist before callers touch them.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static MaterialDialog tapRow(int row) {
        MaterialDialog dialog = materialDialog();
        // Row indexes follow the item order of the latest dialog.
        dialog.getRecyclerView().getChildAt(row).performClick();
        return dialog;
    }

    /** Waits for the alert showing this message and taps its OK. */
    private static void okAlert(String message) {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a null message into the text "null", so a dialog with no
            // message never matches; isShowing skips dismissed alerts.
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        // Taps OK on the alert that matched.
        ok(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The stored user as a server that has since dropped its session would not know it. */
    private void storeExpiredToken() {
        // Copying keeps the server's user untouched; only the app's stored user gets a token the
        // server does not hold.
        JsonObject user = serverUser().deepCopy();
        user.addProperty("authToken", "expired");
        AppSharedPreferences.setSharedObject(context, "user", new Gson().fromJson(user, User.class));
    }

    private JsonObject serverUser() {
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** A picture file as a camera would leave it. */
    private File picture(String name, int width, int height) throws IOException {
        File file = new File(context.getExternalFilesDir("gallery"), name);
        // The caller's width and height set the pixel size; the picture-upload test relies on it
        // to check the downscale.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A gallery app's content Uri whose "_data" column holds the file's path. */
    private static Uri galleryUri(File file) {
        // Every query answers with a single-row cursor holding the file path in the data column,
        // whatever Uri or projection is asked for.
        ShadowContentResolver.registerProviderInternal("gallery.test", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
                cursor.addRow(new Object[]{file.getPath()});
                return cursor;
            }

            public String getType(Uri uri) {
                return "image/jpeg";
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Its authority matches the provider registered above, so the resolver routes the query
        // there.
        return Uri.parse("content://gallery.test/images/1");
    }

    /** Taps the screen's picture view, chooses Gallery and answers the picker with the Uri. */
    private void pick(Activity screen, int pictureView, Uri picked) {
        // Granting storage permission up front keeps the screen from asking for it and going down
        // another path.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(pictureView).performClick();
        // Row 0 of the chooser is Gallery, which must start a GET_CONTENT picker for a result.
        tapRow(0);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Delivers the picked Uri as the data of a successful result, just as a gallery app would.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void profileShowsTheUserTheGenderAndCityPickersWorkAndUpdateReturnsToHome() throws Exception {
        startBackend(seed());
        logIn();
        HomeScreen home = launch(HomeScreen.class, null);
        // Home triggers the city load; two cities are expected from the seed.
        waitUntil(() -> Global.getInstance().getCities().size() == 2);
        home.findViewById(R.id.textViewMenuMyProfile).performClick();
        // peek leaves the intent in the queue so the next call can read its request code.
        Intent open = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(MyProfileScreen.class.getName(), open.getComponent().getClassName());
        assertEquals(601, shadowOf(home).getNextStartedActivityForResult().requestCode);
        MyProfileScreen profile = launch(MyProfileScreen.class, open);
        assertEquals("Ann Client", text(profile, R.id.editTextFullName));
        assertEquals("ann@example.com", text(profile, R.id.textViewEmail));
        assertEquals("Female", text(profile, R.id.textViewGender));
        assertEquals("1 Main St", text(profile, R.id.editTextStreet));
        assertEquals("IL", text(profile, R.id.textViewState));
        assertEquals("62701", text(profile, R.id.editTextPostalCode));

        profile.findViewById(R.id.textViewGender).performClick();
        // The stored gender preselects index 1; row 0 then switches it to Male.
        assertEquals(1, materialDialog().getSelectedIndex()); // the stored "Female"
        MaterialDialog gender = tapRow(0);
        gender.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Male", text(profile, R.id.textViewGender));

        profile.findViewById(R.id.textViewCity).performClick();
        // Row 1 of the city dialog is the second city, and choosing it also fills the state.
        tapRow(1).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Austin", text(profile, R.id.textViewCity));
        assertEquals("TX", text(profile, R.id.textViewState));

        ((EditText) profile.findViewById(R.id.editTextFullName)).setText("  Ann Newname ");
        // The name is entered with extra spaces; the saved name must come back trimmed.
        profile.findViewById(R.id.textViewUpdate).performClick();
        okAlert("Profile updated");
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        JsonObject saved = serverUser();
        // The server must hold the trimmed name, city id "2" for the second city, the new state
        // and gender, and the unchanged street, postal code and phone.
        assertEquals("Ann Newname|2|TX|Male|1 Main St|62701|5550100", String.join("|", saved.get("clientName").getAsString(),
                saved.get("clientCity").getAsString(), saved.get("clientState").getAsString(), saved.get("clientGender").getAsString(),
                saved.get("clientStreet").getAsString(), saved.get("clientPostalCode").getAsString(), saved.get("clientPhone").getAsString()));
        assertEquals("Ann Newname", storedUser().getClientName());
        assertEquals("2", storedUser().getClientCity());

        // Handing the OK result back to home refreshes its menu name from the stored user.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("Ann Newname", text(home, R.id.textViewMenuName));
        // A fresh profile screen shows the chosen city and state, so they were stored and not just
        // displayed.
        MyProfileScreen again = launch(MyProfileScreen.class, open);
        assertEquals("Austin", text(again, R.id.textViewCity));
        assertEquals("TX", text(again, R.id.textViewState));
    }

    @Test
    public void theLoggedInAppLoadsTheCitiesForMyProfileAndTheFirstTapOnCity() throws Exception {
        startBackend(seed());
        logIn();
        open(HomeScreen.class, null);
        waitUntil(() -> Global.getInstance().getCities().size() == 2);
        // The profile resolves the stored city id to a name from the cities the home screen
        // loaded.
        assertEquals("Springfield", text(launch(MyProfileScreen.class, null), R.id.textViewCity));

        ServiceRequestScreen request = launch(ServiceRequestScreen.class, null);
        request.findViewById(R.id.textViewCity).performClick();
        assertTrue(materialDialog().isShowing());
        // The city dialog on the request screen lists both loaded cities in their loaded order.
        assertEquals(List.of("Springfield", "Austin"), materialDialog().getItems());
    }

    @Test
    public void updateShowsAFailReplyOrATransportErrorAndKeepsTheScreen() throws Exception {
        startBackend(seed());
        logIn();
        // With a token the server does not hold, the update gets the session-expired reply.
        storeExpiredToken();
        MyProfileScreen profile = launch(MyProfileScreen.class, null);
        ((EditText) profile.findViewById(R.id.editTextFullName)).setText("Mallory");

        profile.findViewById(R.id.textViewUpdate).performClick();
        okAlert(EXPIRED);
        // On a Fail reply the screen stays open and neither the stored nor the server name
        // changes.
        assertFalse(profile.isFinishing());
        assertEquals("Ann Client", storedUser().getClientName());
        assertEquals("Ann Client", serverUser().get("clientName").getAsString());

        // The backend is stopped without clearing the field, so the same screen's retry fails in
        // transport.
        backend.stop();
        profile.findViewById(R.id.textViewUpdate).performClick();
        okAlert(WENT_WRONG);
        assertFalse(profile.isFinishing());
        assertEquals("Ann Client", storedUser().getClientName());
    }

    @Test
    public void aPickedPictureIsCompressedUploadedToS3AndSavedThroughIon() throws Exception {
        startBackend(seed());
        logIn();
        MyProfileScreen profile = launch(MyProfileScreen.class, null);

        // The picture comes through a content Uri that resolves to a file path.
        pick(profile, R.id.imageViewProfile, galleryUri(picture("me.jpg", 1224, 1632)));
        okAlert("Profile picture updated");
        // The object key is built from the picked file's name.
        byte[] uploaded = backend.s3Object("live/profile/me.jpg");
        Bitmap stored = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(612, stored.getWidth()); // Compressor: sampled down to fit 612 x 816
        // The server keeps the bare key, while the stored user gets the full bucket URL.
        assertEquals("live/profile/me.jpg", serverUser().get("clientImage").getAsString());
        assertEquals(BUCKET + "live/profile/me.jpg", storedUser().getClientImagePath());
        // A successful upload posts exactly one refresh, of type 1.
        assertEquals(List.of(1), refreshes.types);
    }

    @Test
    public void aPictureUploadShowsAFailReplyOrATransportErrorAndKeepsTheOldPicture() throws Exception {
        startBackend(seed());
        logIn();
        storeExpiredToken();
        MyProfileScreen profile = launch(MyProfileScreen.class, null);

        // Here the picture is a plain file Uri, and the expired token makes the save fail.
        pick(profile, R.id.imageViewProfile, Uri.fromFile(picture("a.jpg", 100, 100)));
        okAlert(EXPIRED);
        backend.stop();
        pick(profile, R.id.imageViewProfile, Uri.fromFile(picture("b.jpg", 100, 100)));
        okAlert(WENT_WRONG);
        // Both failures leave the empty image path on the client and on the server, and post no
        // refresh.
        assertEquals("", storedUser().getClientImagePath());
        assertEquals("", serverUser().get("clientImage").getAsString());
        assertTrue(refreshes.types.isEmpty());

        // A screen closed while its upload runs hears nothing of it.
        ShadowAlertDialog.reset();
        ActivityController<MyProfileScreen> left = Robolectric.buildActivity(MyProfileScreen.class).setup();
        pick(left.get(), R.id.imageViewProfile, Uri.fromFile(picture("c.jpg", 100, 100)));
        // The backend is still stopped, so this upload fails after its screen is gone.
        left.pause().stop().destroy();
        noAlertAfterItsUploadFails("live/profile/c.jpg");
    }

    @Test
    public void aJobPhotoOpensTheImageViewerAndAJobVideoThePlayerWhichIsReleasedOnDestroy() throws Exception {
        JsonObject seed = seed();
        // Job 7 has a before-image with an upper-case JPG extension and a completed .mp4.
        array(seed, "jobs").add(JsonParser.parseString("{\"jobId\":\"7\",\"orderId\":\"3\",\"clientId\":\"1\",\"serviceId\":\"10\","
                + "\"jobStatus\":\"Complete\",\"jobRatingCheck\":\"Yes\",\"JobImagesBefore\":[{\"jiImage\":\"before.JPG\"}],"
                + "\"JobImagesCompleted\":[{\"jiImage\":\"after.mp4\"}]}"));
        startBackend(seed);
        logIn();
        ServiceDetailScreen detail = launch(ServiceDetailScreen.class, new Intent().putExtra("serviceID", "7"));
        ViewPager before = detail.findViewById(R.id.viewPagerBeforePhotos);
        waitUntil(() -> before.getChildCount() > 0);
        // Images hide the play icon; videos show it.
        assertEquals(View.GONE, before.getChildAt(0).findViewById(R.id.imageViewPlayIcon).getVisibility());
        before.getChildAt(0).findViewById(R.id.relativeLayoutContainer).performClick();
        Intent image = nextStarted(detail, FullImageViewScreen.class);
        // The viewer gets the media base URL from a system property followed by the image key.
        assertEquals(System.getProperty("clientapp.mediaURL") + "before.JPG", image.getStringExtra("imageUrl"));
        FullImageViewScreen viewer = launch(FullImageViewScreen.class, image);
        viewer.findViewById(R.id.imageViewClose).performClick();
        assertTrue(viewer.isFinishing());

        detail.findViewById(R.id.radioButtonAfterPhotos).performClick();
        ViewPager after = detail.findViewById(R.id.viewPagerAfterPhotos);
        waitUntil(() -> after.getChildCount() > 0);
        assertEquals(View.VISIBLE, after.getChildAt(0).findViewById(R.id.imageViewPlayIcon).getVisibility());
        after.getChildAt(0).findViewById(R.id.relativeLayoutContainer).performClick();
        Intent video = nextStarted(detail, VideoPlayerScreen.class);
        ActivityController<VideoPlayerScreen> controller = Robolectric.buildActivity(VideoPlayerScreen.class, video).setup();
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) controller.get().findViewById(R.id.playerView)).getPlayer();
        // The player is built on the video URL and set to start playing at once.
        assertEquals(System.getProperty("clientapp.mediaURL") + "after.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
        controller.get().findViewById(R.id.imageViewClose).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Once the screen is destroyed the player's playback thread must end, which shows the
        // player was released.
        waitUntil(() -> !player.getPlaybackLooper().getThread().isAlive());
    }

    @Test
    public void chatMediaAndAddServiceMediaOpenTheViewerThatUtilsIsImageChooses() throws Exception {
        JsonObject seed = seed();
        array(seed, "jobs").add(JsonParser.parseString("{\"jobId\":\"7\",\"orderId\":\"3\",\"clientId\":\"1\",\"serviceId\":\"10\",\"jobStatus\":\"Pending\"}"));
        // An employee message with an upper-case PNG key, and a client message whose key has no
        // extension.
        array(seed, "messages").add(JsonParser.parseString("{\"messageId\":\"1\",\"jobId\":\"7\",\"userType\":\"Employee\",\"messageText\":\"the pipe\","
                + "\"messageImages\":[\"live/chat/PIPE.PNG\"],\"createdAt\":\"2024-01-01 10:00:00\"}"));
        array(seed, "messages").add(JsonParser.parseString("{\"messageId\":\"2\",\"jobId\":\"7\",\"userType\":\"Client\",\"messageText\":\"\","
                + "\"messageImages\":[\"live/chat/leak\"],\"createdAt\":\"2024-01-01 10:05:00\"}"));
        startBackend(seed);
        logIn();
        ChatScreen chat = launch(ChatScreen.class, new Intent().putExtra("orderID", "7"));
        RecyclerView rows = chat.findViewById(R.id.recyclerViewChat);
        waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.linearLayoutOtherMedia).performClick();
        // The upper-case PNG still counts as an image and opens the image viewer on the bucket
        // URL.
        assertEquals(BUCKET + "live/chat/PIPE.PNG",
                nextStarted(chat, FullImageViewScreen.class).getStringExtra("imageUrl"));
        // The extension-less key is treated as video: the play icon shows and a tap opens the
        // video player.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.imageViewMyPlayIcon).getVisibility());
        rows.getChildAt(1).findViewById(R.id.linearLayoutMyMedia).performClick();
        assertEquals(BUCKET + "live/chat/leak",
                nextStarted(chat, VideoPlayerScreen.class).getStringExtra("videoUrl"));

        AddServiceScreen add = launch(AddServiceScreen.class, null);
        File clip = new File(context.getExternalFilesDir("gallery"), "clip.mp4");
        // A tiny file named .mp4 stands in as the picked video.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        pick(add, R.id.imageViewAddPicture, Uri.fromFile(clip));
        // The upload succeeds and the item appears in the add-service pager.
        okAlert("Media Uploaded");
        ViewPager pager = add.findViewById(R.id.viewPagerImages);
        waitUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.relativeLayoutContainer).performClick();
        // The uploaded key sits under the work folder, and tapping it opens the video player.
        assertEquals(BUCKET + "live/work/clip.mp4",
                nextStarted(add, VideoPlayerScreen.class).getStringExtra("videoUrl"));
    }
}
