/*
 * Shows one service job's details fetched from the server, with before and after photo pagers, and
 * lets the client rate, reschedule or cancel the job, or open related screens. onCreate reads the
 * stored user and builds orderService from the intent, then initLayout starts
 * callGetServiceDetail. On success that call hands the parsed result to setData, which fills the
 * views and, for a completed job that has not been rated, opens openRateDialog. The toolbar's text
 * action opens openMoreDialog, which leads to rescheduling through a date picker, cancelling, or
 * starting PreviousVisitsScreen or ChatScreen with orderService. Every request sends the user's
 * auth token as Authorization and the job id as jobId.
 */
package com.melmerix.clientapp.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.gson.Gson;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.adapter.JobImagesViewPagerAdapter;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.model.OrderService;
import com.melmerix.clientapp.model.ServiceDetail;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.util.Utils;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ServiceDetailScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.srlService)
    SwipeRefreshLayout srlService;
    @BindView(R.id.radioGroupPhotos)
    RadioGroup radioGroupPhotos;
    @BindView(R.id.radioButtonBeforePhotos)
    RadioButton radioButtonBeforePhotos;
    @BindView(R.id.radioButtonAfterPhotos)
    RadioButton radioButtonAfterPhotos;
    @BindView(R.id.relativeLayoutBeforeJobs)
    RelativeLayout relativeLayoutBeforeJobs;
    @BindView(R.id.relativeLayoutAfterJobs)
    RelativeLayout relativeLayoutAfterJobs;
    @BindView(R.id.indicatorBeforeJobs)
    InkPageIndicator indicatorBeforeJobs;
    @BindView(R.id.indicatorAfterJobs)
    InkPageIndicator indicatorAfterJobs;
    @BindView(R.id.viewPagerBeforePhotos)
    ViewPager viewPagerBeforePhotos;
    @BindView(R.id.viewPagerAfterPhotos)
    ViewPager viewPagerAfterPhotos;
    @BindView(R.id.textViewServiceName)
    CustomTextView textViewServiceName;
    @BindView(R.id.textViewServiceUrgency)
    CustomTextView textViewServiceUrgency;
    @BindView(R.id.textViewServiceRequestedDate)
    CustomTextView textViewServiceRequestedDate;
    @BindView(R.id.textViewServiceCompletedDate)
    CustomTextView textViewServiceCompletedDate;
    @BindView(R.id.textViewServiceAssignedTo)
    CustomTextView textViewServiceAssignedTo;
    @BindView(R.id.textViewServiceSpecificEmployee)
    CustomTextView textViewServiceSpecificEmployee;
    @BindView(R.id.textViewServiceDescription)
    CustomTextView textViewServiceDescription;

    private Context context;
    /**
     * Logged-in user read from shared preferences; its auth token is put into the Authorization
     * header of every request on this screen.
     */
    private User user;
    /**
     * The job this screen works on: its job id keys every request, and setData writes status and
     * order id back into it before it is passed to other screens.
     */
    private OrderService orderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_detail_screen);
        context = this;
        // Must come after setContentView, because the binding looks up the views inside the layout
        // that call inflated.
        ButterKnife.bind(this);
        // Read from shared preferences under the key "user" and converted to a User object.
        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
        // A full "service" object takes precedence over a bare "serviceID" when the intent carries
        // both.
        if(getIntent().hasExtra("service"))
        {
            orderService = (OrderService) getIntent().getSerializableExtra("service");
        }
        else if(getIntent().hasExtra("serviceID"))
        {
            // When opened with only an id, orderService holds just the job id. That is enough for
            // every request here; setData fills in the status and order id that the menu's
            // PreviousVisitsScreen reads.
            orderService = new OrderService();
            orderService.setJobId(getIntent().getStringExtra("serviceID"));
        }
        // The toolbar is set up first; initLayout then starts the first detail request.
        initHeader();
        initLayout();
    }

    private void initLayout() {
        srlService.setColorSchemeColors(
                getResources().getColor(R.color.theme),
                getResources().getColor(R.color.theme),
                getResources().getColor(R.color.theme));

        // The spinner is shown at once because the request at the end of this method starts
        // straight away; its callback turns the spinner off.
        srlService.setRefreshing(true);
        // Pulling down re-runs the same detail request while refresh is still enabled.
        srlService.setOnRefreshListener(() -> callGetServiceDetail());

        /**
         * Initialize radio group photos change listener
         * If user select Before photos show before rl and hide after rl
         * If user select After photos show after rl and hide before rl */
        radioGroupPhotos.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Only the Before button shows the before pager; any other checked id, including the
            // After button, shows the after pager. The initial visibility comes from the layout,
            // since this runs only when the checked button changes.
            if (checkedId == radioButtonBeforePhotos.getId()) {
                relativeLayoutBeforeJobs.setVisibility(View.VISIBLE);
                relativeLayoutAfterJobs.setVisibility(View.GONE);
            } else {
                relativeLayoutBeforeJobs.setVisibility(View.GONE);
                relativeLayoutAfterJobs.setVisibility(View.VISIBLE);
            }
        });

        callGetServiceDetail();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Method of WebService Call to Get Service Detail */
    private void callGetServiceDetail()
    {
        // Builds the auth header and the jobId parameter, then posts to the service-detail
        // endpoint.
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        headers.put("Authorization", user.getAuthToken());
        params.put("jobId", orderService.getJobId());

        new WebService().callService(context, Request.Method.POST, false, Services.Service.SERVICE_DETAIL, headers, params, item ->
        {
            // The spinner is stopped first so it ends on every outcome: transport error, failed
            // status or a parse exception.
            srlService.setRefreshing(false);
            if (item.isError()) {
                AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
            } else {
                try {
                    if (item.getStatus().equalsIgnoreCase("Success")) {
                        // After one successful load, pull-to-refresh is turned off, so later
                        // fetches come only from the reschedule and cancel callbacks.
                        srlService.setEnabled(false);
                        // The detail is expected under result.order_service in the response JSON;
                        // Gson maps that inner object onto ServiceDetail.
                        JSONObject jsonObject = new JSONObject(item.getResponse()).getJSONObject("result");
                        ServiceDetail serviceDetail = new Gson().fromJson(jsonObject.getJSONObject("order_service").toString(), ServiceDetail.class);
                        setData(serviceDetail);
                    } else {
                        AlertDialogs.showAlertDialogOk(context, item.getServiceMessage(), null);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, so the views keep whatever they showed
                    // before.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Method to set data received in web service call
     * @param serviceDetail detail of the service */
    private void setData(ServiceDetail serviceDetail)
    {
        // Status and order id are copied into orderService so the screens opened from the more
        // menu receive them.
        orderService.setStatus(serviceDetail.getStatus());
        orderService.setOrderId(serviceDetail.getOrderId());
        textViewServiceName.setText(serviceDetail.getServiceName());
        textViewServiceUrgency.setText(serviceDetail.getCompletionTime());
        textViewServiceRequestedDate.setText(serviceDetail.getCreatedAt());
        textViewServiceCompletedDate.setText(serviceDetail.getJobCompletedDate());
        textViewServiceAssignedTo.setText(serviceDetail.getEmployeName());
        textViewServiceSpecificEmployee.setText(serviceDetail.getSpecificemployeName());
        textViewServiceDescription.setText(serviceDetail.getJobDescription());

        /**
         * Initialize view pager before jobs images adapter and attach with indicator*/
        JobImagesViewPagerAdapter beforeJobImagesViewPagerAdapter = new JobImagesViewPagerAdapter(context, serviceDetail.getJobImagesBefore());
        // Each pager gets a new adapter on every load, and its indicator is re-attached to follow
        // the new page count.
        viewPagerBeforePhotos.setAdapter(beforeJobImagesViewPagerAdapter);
        indicatorBeforeJobs.setViewPager(viewPagerBeforePhotos);

        /**
         * Initialize view pager after jobs images adapter and attach with indicator*/
        JobImagesViewPagerAdapter afterJobImagesViewPagerAdapter = new JobImagesViewPagerAdapter(context, serviceDetail.getJobImagesCompleted());
        viewPagerAfterPhotos.setAdapter(afterJobImagesViewPagerAdapter);
        indicatorAfterJobs.setViewPager(viewPagerAfterPhotos);

        /**
         * Check if job completed and rating is still pending and then show rate dialog*/
        if(serviceDetail.getJobCompleted().equalsIgnoreCase("Yes") && serviceDetail.getJobRatingCheck().equalsIgnoreCase("No"))
        {
            openRateDialog();
        }
    }

    /**
     * Method to open rate dialog */
    private void openRateDialog()
    {
        // The dialog is created first and then configured through the AlertDialog itself, not the
        // builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Utils.getDialogTheme());
        AlertDialog alertDialog = builder.create();

        // Not cancelable, so only the Later or Rate button closes it.
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Rate");
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        CustomEditText editTextComments = dialogView.findViewById(R.id.editTextComments);
        RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);

        alertDialog.setView(dialogView);
        // Later only dismisses; nothing is sent, so the next detail load shows the dialog again.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Later", (dialogInterface, i) -> alertDialog.dismiss());
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate", (dialogInterface, i) -> {
            // The comment is trimmed, and the star value is cast to int, which drops any fraction:
            // 3.5 stars sends 3.
            callRateService(editTextComments.getText().toString().trim(), (int) ratingBar.getRating());
            alertDialog.dismiss();
        });
        // Button colours are set once the dialog is showing, because AlertDialog creates its
        // buttons only when it is shown.
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.theme));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.alert_dialog_negative));
        });
        alertDialog.show();
    }

    /**
     * WebService call for Rate service
     * @param comment for comment text
     * @param ratingCount rating count */
    private void callRateService(String comment, int ratingCount)
    {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        headers.put("Authorization", user.getAuthToken());
        params.put("jobId", orderService.getJobId());
        params.put("jobRatingComment", comment);
        // The rating is sent as a decimal string, for example "4".
        params.put("jobRating", String.valueOf(ratingCount));

        new WebService().callService(context, Request.Method.POST, true, Services.Service.RATE, headers, params, item -> {
            if (item.isError()) {
                AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
            } else {
                try {
                    // On success nothing is shown and the details are not reloaded; only a failed
                    // status shows the server's message.
                    if (!item.getStatus().equalsIgnoreCase("Success")) {
                        AlertDialogs.showAlertDialogOk(context, item.getServiceMessage(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Initialize header */
    private void initHeader() {
        // The toolbar takes its slots by position: the back icon goes in the first image slot, and
        // the "more" text goes in the third text slot, beside the title in the fifth. The
        // listeners use the same positions.
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, getString(R.string.more), null, getString(R.string.service_detail_small));
        customToolbar.setHeaderImageListener(v -> onBackPressed(), null, null, null, null);
        customToolbar.setHeaderTextListener(null, null, v -> openMoreDialog(), null, null);
    }

    /**
     * WebService Call for Reschedule job */
    private void callRescheduleRequestService(String dateTime)
    {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        headers.put("Authorization", user.getAuthToken());
        params.put("jobId", orderService.getJobId());
        // jobDate is the string built in openDateTimePickerDialog.
        params.put("jobDate", dateTime);

        new WebService().callService(context, Request.Method.POST, true, Services.Service.RESCHEDULE_REQUEST, headers, params, item -> {
            if (item.isError()) {
                AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
            } else {
                try {
                    // On success, the server's message is shown, and its listener turns the
                    // spinner back on and reloads the details.
                    if (item.getStatus().equalsIgnoreCase("Success")) {
                        AlertDialogs.showAlertDialogOk(context, item.getServiceMessage(), (dialog, which) -> {
                            srlService.setRefreshing(true);
                            callGetServiceDetail();
                        });
                    } else {
                        AlertDialogs.showAlertDialogOk(context, item.getServiceMessage(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * WebService Call for Cancel service */
    private void callCancelRequestService()
    {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        headers.put("Authorization", user.getAuthToken());
        params.put("jobId", orderService.getJobId());

        new WebService().callService(context, Request.Method.POST, true, Services.Service.CANCEL_REQUEST, headers, params, item -> {
            if (item.isError()) {
                AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
            } else {
                try {
                    // The server's message is shown whatever the status is, and its listener
                    // reloads the details in both cases.
                    AlertDialogs.showAlertDialogOk(context, item.getServiceMessage(), (dialog, which) -> {
                        srlService.setRefreshing(true);
                        callGetServiceDetail();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Method to open single date and time picker dialog */
    private void openDateTimePickerDialog() {
        // A bottom-sheet picker that allows only future times, in one-minute steps.
        new SingleDateAndTimePickerDialog.Builder(context)
                .bottomSheet()
                .curved()
                .mustBeOnFuture()
                .minutesStep(1)
                .displayListener(picker -> {
                })
                .title("Select Date Time")
                .listener(date -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Builds "yyyy-MM-dd HH:mm:ss" in 24-hour time and ASCII digits. Calendar.MONTH
                    // is zero-based, so month index 2 becomes "03". The year is not padded.
                    String selected_datetime = calendar.get(Calendar.YEAR) + "-" + String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1) + "-" + String.format(Locale.US, "%02d", calendar.get(Calendar.DATE)) + " " + String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)) + ":" + String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));
                    // The picked time is sent at once; the only confirmation is the one asked for
                    // before the picker opened.
                    callRescheduleRequestService(selected_datetime);
                }).display();
    }

    /**
     * Method to Open More Dialog */
    private void openMoreDialog()
    {
        new MaterialDialog.Builder(this)
                .title(R.string.select_option)
                .items(R.array.more_items)
                .itemsCallback((dialog, itemView, position, text) -> {
                    // Positions follow the order of R.array.more_items: 0 reschedule, 1 cancel, 2
                    // previous visits, 3 chat. Reordering that array changes which action each
                    // entry runs.
                    switch (position) {
                        case 0:
                            // Asks for confirmation first; Yes opens the date picker and No only
                            // dismisses.
                            AlertDialogs.showAlertDialog(context, context.getString(R.string.reschedule_service_text), context.getString(R.string.reschedule_sure_text), context.getString(R.string.yes),
                                    context.getString(R.string.no), false, (dialog1, which) -> openDateTimePickerDialog(), (dialog1, which) -> dialog1.dismiss());
                            break;
                        case 1:
                            // Asks for confirmation first; Yes sends the cancel request right
                            // away.
                            AlertDialogs.showAlertDialog(context, context.getString(R.string.cancel_service_text), context.getString(R.string.cancel_sure_text), context.getString(R.string.yes),
                                    context.getString(R.string.no), false, (dialog1, which) -> callCancelRequestService(), (dialog1, which) -> dialog1.dismiss());
                            break;
                        case 2:
                            // Passes orderService under "order". Its status and order id are set
                            // only after setData has run, so before the first successful load it
                            // carries just what the intent gave.
                            context.startActivity(new Intent(context, PreviousVisitsScreen.class).putExtra("order", orderService));
                            break;
                        case 3:
                            context.startActivity(new Intent(context, ChatScreen.class).putExtra("order", orderService));
                            break;
                    }
                })
                .negativeText(R.string.cancel)
                .negativeColor(getResources().getColor(R.color.alert_dialog_negative))
                .show();
    }
}
