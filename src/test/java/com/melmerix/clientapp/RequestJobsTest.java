/*
 * Drives the client app's add-service, service-request and media screens under Robolectric against
 * the backend that AppTestBase starts, checking what the screens show and what reaches the
 * backend's stored state and object store. Each test seeds and starts the backend and logs in
 * before opening a screen. openFetchedList empties a Global cache so the screen must fetch that
 * list itself. The Gallery provider and the StreetGeocoder shadow replace the device's content
 * source and geocoder, and the private helpers answer the dialogs and result intents the screens
 * start, so each test reads as a sequence of taps and replies.
 */
package com.melmerix.clientapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmerix.clientapp.adapter.AddServiceImagesViewPagerAdapter;
import com.melmerix.clientapp.app.Global;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.model.SingleService;
import com.melmerix.clientapp.screens.AddServiceScreen;
import com.melmerix.clientapp.screens.ChatScreen;
import com.melmerix.clientapp.screens.FullImageViewScreen;
import com.melmerix.clientapp.screens.HistoryScreen;
import com.melmerix.clientapp.screens.HomeScreen;
import com.melmerix.clientapp.screens.MyOrdersScreen;
import com.melmerix.clientapp.screens.ServiceDetailScreen;
import com.melmerix.clientapp.screens.ServiceRequestScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Service request, add a service; uploaded pictures shown back. */
public class RequestJobsTest extends AppTestBase {

    /** Stands for the gallery app: content://gallery/<name> has the "_data" column naming the file. */
    public static class Gallery extends ContentProvider {
        /**
         * Returns true so the provider counts as loaded once Robolectric sets it up.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{new File(getContext().getFilesDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }
        /**
         * These return no type, no uri and no affected rows; only query hands back data.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A geocoder that knows the street of every place. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The three parts are set so the screen's joined street can be checked; the geocoding
            // test expects "12, Main St, Downtown" from them.
            Address address = new Address(Locale.US);
            address.setSubThoroughfare("12");
            address.setThoroughfare("Main St");
            address.setSubLocality("Downtown");
            return Collections.singletonList(address);
        }
    }

    /** The field shows the error text of message, or none when message is 0. */
    private void assertError(Activity screen, int id, int message) {
        // getError gives a CharSequence that may be styled, so it is turned into a String before
        // comparing with the resource text.
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        // A message of 0 means no error is expected: both sides must then be null, so any leftover
        // error text fails.
        assertEquals(message == 0 ? null : context.getString(message), error == null ? null : error.toString());
    }

    /** Empties the Global cache as if nothing had loaded it: the first tap fetches it and shows nothing, the next shows the list. */
    private static MaterialDialog openFetchedList(Activity screen, int id, List<?> cache) {
        // Clearing the shared list makes the screen treat the data as unloaded; it is the same
        // list object the caller got from Global, so the wait below sees it refill.
        cache.clear();
        Dialog before = ShadowDialog.getLatestDialog();
        click(screen, id);
        // The first tap must start a fetch rather than a dialog, so the latest dialog must be
        // unchanged.
        assertSame(before, ShadowDialog.getLatestDialog());
        // Once the fetch fills the list, the second tap opens the list dialog, which is returned
        // as the latest one.
        waitUntil(() -> !cache.isEmpty());
        click(screen, id);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps row index of the shown material-dialogs list, then its Select button when it has one. */
    private static void choose(MaterialDialog dialog, int index) {
        // Idling first lets the dialog's RecyclerView lay out; otherwise
        // findViewHolderForAdapterPosition gives null for the row.
        idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        // Lists that close on a tap are already dismissed here; lists that keep a choice stay open
        // until Select, the positive button, is pressed.
        if (dialog.isShowing()) dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idles again so the screen's handling of the choice has run before the caller asserts.
        idle();
    }

    /** Takes Gallery in the media choice and answers the picker with uri; returns the upload's progress dialog. */
    private static ProgressDialog pickMedia(AddServiceScreen screen, Uri uri) {
        // The upload must start as soon as the picker answers, so the latest dialog must already
        // be a showing ProgressDialog.
        pick(screen, uri);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Returns once the progress dialog closes, whether the upload succeeded or failed; callers
        // then read the alert or the backend.
        waitUntil(() -> !progress.isShowing());
        return progress;
    }

    /** Takes Gallery in the media choice and answers the picker with uri. */
    private static void pick(AddServiceScreen screen, Uri uri) {
        // Without storage permission, choosing Gallery shows a toast instead of starting the
        // picker, which the permission test checks.
        click(screen, R.id.imageViewAddPicture);
        choose((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        // The picker request must be GET_CONTENT of any type, narrowed to images and videos
        // through EXTRA_MIME_TYPES.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("*/*", request.intent.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, request.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // Replies to that same request with RESULT_OK and the picked uri as data, as a gallery app
        // would.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A 400x300 JPEG of full quality in the files dir. */
    private File photo(String name) throws Exception {
        // One ARGB int per pixel, row by row.
        int[] pixels = new int[400 * 300];
        // & binds before |, so each pixel is 0xFF000000 ORed with the low 24 bits of i * 7919, and
        // alpha is always 0xFF; for i = 1 that gives 0xFF001EEF. The varying colours make a
        // quality-100 JPEG large, so the upload test can see that the stored copy is smaller.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | (i * 7919) & 0xFFFFFF;
        Bitmap bitmap = Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the saved file large; the upload test requires the uploaded bytes
            // to be fewer.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Reads the keys of the add-service pager's adapter in page order; tests compare them with
     * uploaded object keys such as live/work/photo.jpg.
     */
    private static List<String> pagerKeys(AddServiceScreen screen) {
        return ((AddServiceImagesViewPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewPagerImages)).getAdapter()).getKeys();
    }

    /** Picks tomorrow at 10:30 in the date dialog, then the time dialog; returns the expected field text. */
    private static String pickTomorrowAt1030(Activity screen) {
        // The date field opens a DatePickerDialog, and confirming it opens a TimePickerDialog, so
        // the two are answered in that order.
        click(screen, R.id.textViewDateTime);
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow keeps 10:30 later than the current time at whatever hour the test runs.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ok(date);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        ok(time);
        // %tF gives year-month-day joined by dashes, and Locale.US keeps ASCII digits; both the
        // field and the returned job date must match this text.
        return String.format(Locale.US, "%tF 10:30:00", tomorrow);
    }

    private static SingleService returnedService(AddServiceScreen screen) {
        // The screen must have finished with RESULT_OK; the built service comes back as the
        // Serializable extra "service".
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return (SingleService) shadowOf(screen).getResultIntent().getSerializableExtra("service");
    }

    private AddServiceScreen addServiceScreen(boolean storageGranted) {
        // Without the grant the screen refuses the gallery; the permission test launches with
        // false and grants later.
        if (storageGranted) shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        return launch(AddServiceScreen.class, null);
    }

    @Test
    public void addServiceUploadsMediaAndReturnsTheService() throws Exception {
        startBackend(seed());
        logIn();
        AddServiceScreen screen = addServiceScreen(true);

        File photo = photo("photo.jpg");
        // The photo is picked by its content uri, so the screen has to find the file path through
        // Gallery's "_data" column.
        ProgressDialog progress = pickMedia(screen, Uri.parse("content://gallery/photo.jpg"));
        assertEquals(100, progress.getProgress());
        assertEquals("Media Uploaded", alertMessage());
        // The stored object is smaller than the source yet decodes at the same 400-pixel width, so
        // the app recompresses it without scaling it down.
        byte[] uploaded = backend.s3Object("live/work/photo.jpg");
        assertTrue("compressed", uploaded.length < photo.length());
        assertEquals(400, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());

        // The video is given as a file uri holding arbitrary bytes; unlike the photo, it must
        // reach the store byte for byte.
        File clip = new File(context.getFilesDir(), "clip.mp4");
        Files.write(clip.toPath(), "bytes of a short video".getBytes());
        pickMedia(screen, Uri.fromFile(clip));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), backend.s3Object("live/work/clip.mp4"));
        // The newer upload comes first in the pager, and the returned service's images field keeps
        // this order.
        assertEquals(List.of("live/work/clip.mp4", "live/work/photo.jpg"), pagerKeys(screen));

        // The category list is fetched from the seeded backend, which lists Plumbing and then
        // Painting.
        MaterialDialog categories = openFetchedList(screen, R.id.textViewCategory, Global.getInstance().getCategories());
        assertEquals(List.of("Plumbing", "Painting"), categories.getItems());
        choose(categories, 0);
        // The employee list depends on the chosen category and loads after it, so the field is
        // tapped until a dialog other than the category list appears.
        waitUntil(() -> {
            screen.findViewById(R.id.textViewSpecificEmployee).performClick();
            return ShadowDialog.getLatestDialog() != categories;
        });
        MaterialDialog employees = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Sam Pipe"), employees.getItems());
        choose(employees, 0);
        Locale.setDefault(new Locale("fa"));  // a locale of other digits: the date still has ASCII ones
        String when = pickTomorrowAt1030(screen);
        // Restored at once so later formatting in the test uses ASCII digits.
        Locale.setDefault(Locale.US);
        // The field shows exactly what pickTomorrowAt1030 formats, even though the dialogs were
        // answered under the other locale.
        assertEquals(when, text(screen, R.id.textViewDateTime));
        ((EditText) screen.findViewById(R.id.editTextDescription)).setText(" Leaking tap ");
        // Saving with every required field set finishes the screen and returns the service.
        click(screen, R.id.textViewSave);

        SingleService service = returnedService(screen);
        // The images are the pager's keys joined by commas, in the same order.
        assertEquals("live/work/clip.mp4,live/work/photo.jpg", service.getImages());
        // The id and name come from the chosen category and the employee id "100" from Sam Pipe;
        // Normal is the completion time when the immediate option is not taken.
        assertEquals("10", service.getServiceId());
        assertEquals("Plumbing", service.getServiceName());
        assertEquals("100", service.getSpecificEmploye());
        assertEquals(when, service.getJobDate());
        assertEquals("Normal", service.getCompletionTime());
        // The spaces typed around the description are trimmed.
        assertEquals("Leaking tap", service.getJobDescription());
    }

    @Test
    public void addServiceChecksPermissionImagesAndFieldsAndReportsAnUploadError() throws Exception {
        startBackend(seed());
        logIn();
        AddServiceScreen screen = addServiceScreen(false);
        // Storage permission is not granted yet, so choosing Gallery shows the permission toast
        // and starts no picker.
        click(screen, R.id.imageViewAddPicture);
        choose((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        assertEquals(context.getString(R.string.storage_permission_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Saving with no images alerts and keeps the screen open.
        click(screen, R.id.textViewSave);
        assertEquals("Please add some images to continue", alertMessage());
        assertFalse(screen.isFinishing());

        // Granting now lets the same screen reach the picker without relaunching.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo("photo.jpg");
        pickMedia(screen, Uri.parse("content://gallery/photo.jpg"));
        // With an image but no category or date, both fields carry their empty-field errors and
        // the screen stays open.
        click(screen, R.id.textViewSave);
        assertError(screen, R.id.textViewCategory, R.string.category_field_empty_error);
        assertError(screen, R.id.textViewDateTime, R.string.date_time_field_empty_error);
        assertFalse(screen.isFinishing());

        // Filling each field clears its own error, checked one field at a time.
        pickTomorrowAt1030(screen);
        assertError(screen, R.id.textViewDateTime, 0);
        choose(openFetchedList(screen, R.id.textViewCategory, Global.getInstance().getCategories()), 0);
        assertError(screen, R.id.textViewCategory, 0);
        // As in the upload test, the employee field is tapped until its loaded list includes Sam
        // Pipe.
        waitUntil(() -> {
            screen.findViewById(R.id.textViewSpecificEmployee).performClick();
            return ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().contains("Sam Pipe");
        });
        choose((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        assertEquals("Sam Pipe", text(screen, R.id.textViewSpecificEmployee));
        // Switching to Painting, index 1, clears the chosen employee, so the returned id later
        // reads "0".
        click(screen, R.id.textViewCategory);
        choose((MaterialDialog) ShadowDialog.getLatestDialog(), 1);
        assertEquals("another category drops the employee", "", text(screen, R.id.textViewSpecificEmployee));
        // Taking the immediate option makes the completion time "Immediately".
        click(screen, R.id.radioButtonImmediate);

        // With the backend stopped, the second upload fails: the error alert shows and the pager
        // keeps only the first key.
        backend.stop();
        photo("second.jpg");
        pickMedia(screen, Uri.parse("content://gallery/second.jpg"));
        assertEquals("Something went wrong...please try again", alertMessage());
        assertEquals(List.of("live/work/photo.jpg"), pagerKeys(screen));

        // Saving still succeeds with the backend stopped, returning the one stored image,
        // Painting's id "11", employee "0" and an empty description.
        click(screen, R.id.textViewSave);
        SingleService service = returnedService(screen);
        assertEquals("live/work/photo.jpg", service.getImages());
        assertEquals("11", service.getServiceId());
        assertEquals("0", service.getSpecificEmploye());
        assertEquals("Immediately", service.getCompletionTime());
        assertEquals("", service.getJobDescription());

        // A screen closed while its upload runs hears nothing of it.
        ShadowAlertDialog.reset();
        // A fresh screen is built directly, since the permission and the Gallery provider are
        // already in place from above; the alert reset before it keeps earlier alerts from
        // counting.
        ActivityController<AddServiceScreen> left = Robolectric.buildActivity(AddServiceScreen.class).setup();
        photo("third.jpg");
        // pick is used rather than pickMedia because the screen is destroyed while its upload to
        // the stopped backend is still running.
        pick(left.get(), Uri.parse("content://gallery/third.jpg"));
        left.pause().stop().destroy();
        // Passes the object key of the abandoned upload.
        noAlertAfterItsUploadFails("live/work/third.jpg");
    }

    /**
     * Builds a service shaped like the one the add-service screen returns, always with Normal as
     * the completion time.
     */
    private static SingleService service(String serviceId, String name, String images) {
        SingleService service = new SingleService();
        service.setServiceId(serviceId);
        service.setServiceName(name);
        service.setImages(images);
        service.setCompletionTime("Normal");
        return service;
    }

    /** Picks a place in the place picker that the field opened. */
    private static void pickPlace(ServiceRequestScreen screen, int field, String address, double lat, double lng) {
        // The field must start PlacePicker for a result with request code 801; the reply carries
        // the address text and the coordinates as extras.
        click(screen, field);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, pick.intent.getAction());
        assertEquals(801, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_LATITUDE, lat).putExtra(PlacePicker.EXTRA_LONGITUDE, lng));
    }

    private static void addService(ServiceRequestScreen screen, SingleService service) {
        // The add control must open AddServiceScreen for a result with code 701; replying with a
        // service in "service" adds it to the request's list.
        click(screen, R.id.relativeLayoutAddService);
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddServiceScreen.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(701, add.requestCode);
        shadowOf(screen).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("service", service));
        // Idles so the list shows the new row before the caller counts rows.
        idle();
    }

    /** A request with an address, Austin, a postal code and one service, ready to submit. */
    private ServiceRequestScreen filledRequest() {
        ServiceRequestScreen screen = launch(ServiceRequestScreen.class, null);
        pickPlace(screen, R.id.textViewPickAddress, "5 Oak Ave, Austin", 30.25, -97.75);
        // City index 1 is Austin in the seeded list; choosing it also fills the state field with
        // TX, as the first request test checks.
        choose(openFetchedList(screen, R.id.textViewCity, Global.getInstance().getCities()), 1);
        ((EditText) screen.findViewById(R.id.editTextPostalCode)).setText("78701");
        // The one service carries two media keys, which become its job's two before-images.
        addService(screen, service("10", "Plumbing", "live/work/a.jpg,live/work/b.mp4"));
        return screen;
    }

    /** The image view shows a bitmap whose centre is red, as the uploaded picture is. */
    private static boolean showsRed(ImageView view) {
        // Any drawable that is not a BitmapDrawable counts as not red, so waitUntil keeps polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre pixel, with bounds that leave room for JPEG error rather than
        // requiring exact pure red.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    private static String rowName(RecyclerView list, int position) {
        // Reads the service-name text of the row at that position.
        return text(row(list, position, false), R.id.textViewServiceName);
    }

    @Test
    public void serviceRequestSendsTheOrderAndTheNewJobsAppearInMyOrdersAndHistory() throws Exception {
        startBackend(seed());
        logIn();
        // My Orders is opened first and kept alive so the test can see it pick up the new order;
        // it starts empty.
        ActivityController<MyOrdersScreen> orders = Robolectric.buildActivity(MyOrdersScreen.class).setup();
        RecyclerView orderRows = orders.get().findViewById(R.id.recyclerViewOrders);
        waitUntil(() -> count(orderRows) == 0);

        ServiceRequestScreen screen = filledRequest();
        assertEquals("5 Oak Ave, Austin", text(screen, R.id.textViewAddress));
        assertEquals("Austin", text(screen, R.id.textViewCity));
        assertEquals("TX", text(screen, R.id.textViewState));
        // Two services with the same id are both kept, so the list has three rows.
        addService(screen, service("11", "Painting", "live/work/c.jpg"));
        addService(screen, service("11", "Painting", "live/work/d.jpg"));
        RecyclerView services = screen.findViewById(R.id.recyclerViewServices);
        assertEquals(3, count(services));
        // Waits for the third row to be bound, then checks that every row was laid out with a
        // height, so none is collapsed.
        waitUntil(() -> services.findViewHolderForAdapterPosition(2) != null);
        for (int i = 0; i < 3; i++) assertTrue("row " + i, services.findViewHolderForAdapterPosition(i).itemView.getHeight() > 0);
        assertEquals("Plumbing", rowName(services, 0));

        ((CustomToolbar) screen.findViewById(R.id.customToolbar)).getTextViewRight().performClick();
        // The toolbar's right text submits the request; the test waits for the sent alert.
        waitUntil(() -> "Your service request has been sent".equals(alertMessage()));
        JsonObject order = backend.state().getAsJsonArray("orders").get(0).getAsJsonObject();
        // Each pair is compared as "key=value", so a failure names the key; the city is stored as
        // "2", not as its name.
        for (String keyValue : new String[]{"orderStreet=5 Oak Ave, Austin", "orderState=TX", "orderCity=2", "orderPostalCode=78701",
                "orderLatitude=30.25", "orderLongitude=-97.75"})
            assertEquals(keyValue, keyValue.split("=")[0] + "=" + order.get(keyValue.split("=")[0]).getAsString());
        JsonObject job = backend.state().getAsJsonArray("jobs").get(0).getAsJsonObject();
        assertEquals("10", job.get("serviceId").getAsString());
        // The first job is the Plumbing one, with both media keys of its service.
        assertEquals(2, job.getAsJsonArray("JobImagesBefore").size());
        // One job is stored per service row, three here, yet My Orders still shows nothing and the
        // screen stays open.
        assertEquals(3, backend.state().getAsJsonArray("jobs").size());
        assertEquals(0, count(orderRows));
        assertFalse(screen.isFinishing());

        // Confirming the alert finishes the screen, after which My Orders lists the one order.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(screen.isFinishing());
        waitUntil(() -> count(orderRows) == 1);
        orders.pause().stop().destroy();

        // The history's pending tab lists all three new jobs.
        HistoryScreen history = launch(HistoryScreen.class, null);
        RecyclerView pending = history.findViewById(R.id.historyViewPending).findViewById(R.id.recyclerViewHistory);
        waitUntil(() -> count(pending) == 3);
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void serviceRequestChecksFieldsAndServicesAndTakesTheGeocodedStreet() throws Exception {
        startBackend(seed());
        logIn();
        ServiceRequestScreen screen = launch(ServiceRequestScreen.class, null);
        // Submitting the empty form marks four fields and alerts that no service was added.
        click(screen, R.id.textViewSubmitRequest);
        assertError(screen, R.id.editTextPostalCode, R.string.postal_code_field_empty_error);
        assertError(screen, R.id.textViewCity, R.string.city_field_empty_error);
        assertError(screen, R.id.textViewState, R.string.state_field_empty_error);
        assertError(screen, R.id.textViewAddress, R.string.address_field_empty_error);
        assertEquals("Please add service(s) to continue", alertMessage());

        // The place is picked on the address field itself; under StreetGeocoder the screen shows
        // the street joined from the shadow's parts, not the place's own address text.
        pickPlace(screen, R.id.textViewAddress, "Somewhere", 41.0, -89.0);
        assertEquals("12, Main St, Downtown", text(screen, R.id.textViewAddress));
        choose(openFetchedList(screen, R.id.textViewCity, Global.getInstance().getCities()), 0);
        ((EditText) screen.findViewById(R.id.editTextPostalCode)).setText("62701");
        addService(screen, service("10", "Plumbing", "live/work/a.jpg"));
        addService(screen, service("11", "Painting", "live/work/c.jpg"));
        RecyclerView services = screen.findViewById(R.id.recyclerViewServices);
        assertEquals(2, count(services));
        // Deleting row 0 removes Plumbing and shifts Painting to position 0; deleting again
        // empties the list.
        row(services, 0, false).findViewById(R.id.imageViewServiceDelete).performClick();
        idle();
        assertEquals("Painting", rowName(services, 0));
        row(services, 0, false).findViewById(R.id.imageViewServiceDelete).performClick();
        idle();
        assertEquals(0, count(services));
        // The filled fields now pass, yet the empty service list still blocks the request and no
        // order is stored.
        click(screen, R.id.textViewSubmitRequest);
        assertError(screen, R.id.textViewAddress, 0);
        assertError(screen, R.id.editTextPostalCode, 0);
        assertEquals("Please add service(s) to continue", alertMessage());
        assertEquals(0, backend.state().getAsJsonArray("orders").size());
    }

    @Test
    public void serviceRequestShowsAFailReplyAndATransportError() throws Exception {
        startBackend(seed());
        logIn();
        ServiceRequestScreen screen = filledRequest();
        // Replacing the user's stored token in the backend state means the logged-in session's
        // token no longer matches; the screen shows the reply as a session alert.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("authToken", "expired");
        click(screen, R.id.textViewSubmitRequest);
        waitUntil(() -> "Your session has expired, please log in again".equals(alertMessage()));
        // Confirming that alert keeps the request screen open, and nothing is stored.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(screen.isFinishing());
        assertEquals(0, backend.state().getAsJsonArray("orders").size());

        // With the backend stopped the request cannot be sent; the screen shows the transport
        // error and stays open.
        backend.stop();
        click(screen, R.id.textViewSubmitRequest);
        waitUntil(() -> "Request Failed".equals(alertMessage()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void uploadedPicturesShowInTheNewJobsDetailTheViewerTheChatAndTheMenu() throws Exception {
        startBackend(seed());
        logIn();
        AddServiceScreen add = addServiceScreen(true);
        // A solid red picture, so every view that shows it can be checked by its centre pixel.
        Bitmap red = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "red.jpg"))) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickMedia(add, Uri.parse("content://gallery/red.jpg"));
        ViewPager addPager = add.findViewById(R.id.viewPagerImages);
        // The add screen's own pager must show the uploaded picture before the service is saved.
        waitUntil(() -> addPager.getChildCount() > 0 && showsRed(addPager.getChildAt(0).findViewById(R.id.imageViewServiceImage)));
        choose(openFetchedList(add, R.id.textViewCategory, Global.getInstance().getCategories()), 0);
        pickTomorrowAt1030(add);
        click(add, R.id.textViewSave);
        // filledRequest adds its Plumbing service first, so the red service becomes the request's
        // second row.
        ServiceRequestScreen request = filledRequest();
        addService(request, returnedService(add));
        click(request, R.id.textViewSubmitRequest);
        waitUntil(() -> "Your service request has been sent".equals(alertMessage()));
        // Job 1 is the red one, since the Plumbing service from filledRequest is job 0.
        String jobId = backend.state().getAsJsonArray("jobs").get(1).getAsJsonObject().get("jobId").getAsString();

        // The detail screen gets the job id as "serviceID"; its before-photos pager must show red.
        ServiceDetailScreen detail = launch(ServiceDetailScreen.class, new Intent().putExtra("serviceID", jobId));
        ViewPager before = detail.findViewById(R.id.viewPagerBeforePhotos);
        waitUntil(() -> before.getChildCount() > 0 && showsRed(before.getChildAt(0).findViewById(R.id.imageViewJobImage)));
        // Tapping the page starts FullImageViewScreen, which is then launched with the intent the
        // detail screen started.
        before.getChildAt(0).findViewById(R.id.relativeLayoutContainer).performClick();
        FullImageViewScreen viewer = launch(FullImageViewScreen.class, nextStarted(detail, FullImageViewScreen.class));
        waitUntil(() -> showsRed(viewer.findViewById(R.id.photoView)));

        // A message from the employee, with no text and the red key as its one image, is put
        // straight into the backend state.
        backend.state().getAsJsonArray("messages").add(JsonParser.parseString("{\"messageId\":\"1\",\"jobId\":\"" + jobId
                + "\",\"userType\":\"Employee\",\"messageText\":\"\",\"messageImages\":[\"live/work/red.jpg\"],\"createdAt\":\"2024-01-01 10:00:00\"}"));
        RecyclerView rows = launch(ChatScreen.class, new Intent().putExtra("orderID", jobId)).findViewById(R.id.recyclerViewChat);
        // The chat shows exactly that one row, with the image in the other-party media view.
        waitUntil(() -> rows.getChildCount() == 1 && showsRed(rows.getChildAt(0).findViewById(R.id.imageViewOtherMedia)));

        // The red key becomes the user's profile image, and logIn runs again before Home opens,
        // whose menu profile picture must show red.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("clientImage", "live/work/red.jpg");
        logIn();
        HomeScreen home = launch(HomeScreen.class, null);
        waitUntil(() -> showsRed(home.findViewById(R.id.imageViewMenuProfile)));
    }
}
