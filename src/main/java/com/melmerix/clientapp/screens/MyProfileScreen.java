/*
 * Shows the signed-in user's stored profile, lets them edit it, and lets them replace their photo.
 * City and gender are chosen from pick-lists. A photo picked through MediaPicker comes back in
 * onActivityResult and may be compressed. It is then uploaded to S3 through the AWS transfer
 * utility, and only after that transfer completes is its key posted to the profile image service.
 * Text edits go out separately when Update is tapped; on success the same User object is updated
 * and written back to preferences. The user, cityID and cityName fields are shared between the
 * pickers and both service calls, so onCreate loads the user before any init method reads it.
 */
package com.melmerix.clientapp.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.app.Global;
import com.melmerix.clientapp.aws.AWS;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.City;
import com.melmerix.clientapp.model.ResponseItem;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.server.WebServiceResponse;
import com.melmerix.clientapp.util.MediaPicker;
import com.melmerix.clientapp.util.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import id.zelory.compressor.Compressor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Clicks on the photo, city, gender and update views all arrive through the single onClick switch
 * at the end.
 */
public class MyProfileScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.relativeLayoutParent)
    RelativeLayout relativeLayoutParent;
    @BindView(R.id.imageViewProfile)
    ImageView imageViewProfile;
    @BindView(R.id.editTextFullName)
    CustomEditText editTextFullName;
    @BindView(R.id.textViewEmail)
    CustomTextView textViewEmail;
    @BindView(R.id.textViewGender)
    CustomTextView textViewGender;
    @BindView(R.id.editTextStreet)
    CustomEditText editTextStreet;
    @BindView(R.id.textViewState)
    CustomTextView textViewState;
    @BindView(R.id.textViewCity)
    CustomTextView textViewCity;
    @BindView(R.id.editTextPostalCode)
    CustomEditText editTextPostalCode;
    @BindView(R.id.textViewUpdate)
    CustomTextView textViewUpdate;

    private Context context;
    private User user;
    /**
     * Sent as clientCity on update; it starts as the stored user's city and changes only when a
     * city is picked from the dialog.
     */
    private String cityID = "";
    /**
     * Display name matching cityID; it stays empty when the stored ID matches no loaded city, so
     * the city field then shows blank.
     */
    private String cityName = "";
    /**
     * Holds the chosen file in actualFileToUpload and a needToCompress flag, both read and changed
     * by the upload step.
     */
    private MediaPicker mediaPicker;

    /**
     * Built in onCreate without being shown; the upload shows it, and the server callback and the
     * transfer error path dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can detach the listener of the most recent upload; each new upload
     * replaces it.
     */
    private TransferObserver observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_screen);
        context = this;
        ButterKnife.bind(this);

        // Created before any click can open the picker, because onActivityResult hands results
        // back to this same instance.
        mediaPicker = new MediaPicker(this);

        Utils.hideKeyboard(context, relativeLayoutParent);

        // The initial fields and every service call read from this User, and successful updates
        // write it back under the same "user" key.
        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);

        initHeader();
        initData();
        setListeners();

        progressDialog = AlertDialogs.getProgressDialogWithoutShow(context, context.getString(R.string.please_wait), context.getString(R.string.uploading));
    }

    private void setListeners() {
        imageViewProfile.setOnClickListener(this);
        textViewCity.setOnClickListener(this);
        textViewGender.setOnClickListener(this);
        textViewUpdate.setOnClickListener(this);
    }

    /**
     * Fills the form from the stored user and resolves the city name by matching the user's city
     * ID, ignoring case, against the globally loaded cities. If that list is null or empty, the
     * city name stays empty.
     */
    private void initData() {
        ArrayList<City> cities = Global.getInstance().getCities();

        if (cities != null && Global.getInstance().getCities().size() > 0) {

            for (int index = 0; index < Global.getInstance().getCities().size(); index++) {

                if (Global.getInstance().getCities().get(index).getCityID().equalsIgnoreCase(user.getClientCity())) {
                    cityName = Global.getInstance().getCities().get(index).getCityName();
                    break;
                }
            }
        }

        // Seeded from the stored user so that an update without picking a city sends the existing
        // city back unchanged.
        cityID = user.getClientCity();

        // Glide shows the placeholder while loading and the same drawable when the path fails to
        // load.
        Glide.with(context)
                .load(user.getClientImagePath())
                .apply(new RequestOptions().placeholder(R.drawable.dummy_profile).error(R.drawable.dummy_profile))
                .into(imageViewProfile);

        editTextFullName.setText(user.getClientName());
        textViewEmail.setText(user.getClientEmail());
        textViewGender.setText(user.getClientGender());
        editTextStreet.setText(user.getClientStreet());
        textViewState.setText(user.getClientState());
        textViewCity.setText(cityName);
        editTextPostalCode.setText(user.getClientPostalCode());

        // No saved state: derive it from the selected city
        if (user.getClientState().isEmpty()) {
            // The first city whose ID matches, ignoring case, supplies its state code as the
            // displayed state; with no match the state field stays empty.
            ArrayList<City> cityList = Global.getInstance().getCities();
            for (int i = 0; i < cityList.size(); i++) {
                City city = cityList.get(i);
                if (city.getCityID().equalsIgnoreCase(cityID)) {
                    textViewState.setText(city.getState_code());
                    break;
                }
            }
        }

    }

    /**
     * Sets only a back icon and a title; the back icon calls onBackPressed and the text listener
     * does nothing.
     */
    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.my_profile_small));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null, null, null, null);
        customToolbar.setHeaderTextListener(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, null, null);
    }

    /**
     * Preselects from the current gender text: empty gives -1 (nothing chosen), "Male" in any case
     * gives 0, and any other text gives 1. The mapping therefore depends on the order of
     * R.array.gender_items.
     */
    private void openGenderSelectionDialog() {
        int selectedIndex = -1;

        if (!TextUtils.isEmpty(textViewGender.getText().toString())) {
            if (textViewGender.getText().toString().equalsIgnoreCase("Male")) {
                selectedIndex = 0;
            } else {
                selectedIndex = 1;
            }
        }

        new MaterialDialog.Builder(this)
                .title(R.string.gender)
                .items(R.array.gender_items)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is -1 when no item is chosen, and the gender text is then left as
                        // it was.
                        if (which != -1) {
                            textViewGender.setText(text);
                        }
                        return true;
                    }
                })
                .positiveText(R.string.select)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mediaPicker.onActivityResult(requestCode, resultCode, data)) {
            callUploadProfileImageService();
        }
    }

    /**
     * Uploads the picked file to S3 first and, once the transfer completes, sends its key to the
     * profile image service. The returned path is stored in the user, persisted and shown.
     */
    private void callUploadProfileImageService() {

        progressDialog.show();

        if (mediaPicker.actualFileToUpload != null) {
            // Compression replaces the file to upload. If it throws, the original file is uploaded
            // instead and needToCompress stays true, so a later call tries again.
            if (mediaPicker.needToCompress) {
                try {
                    mediaPicker.actualFileToUpload = new Compressor(this).compressToFile(mediaPicker.actualFileToUpload);
                    mediaPicker.needToCompress = false;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The S3 key is a fixed prefix plus the file name, e.g. a file named pic.jpg gives
            // live/profile/pic.jpg. The same key is later sent to the server as the image
            // parameter.
            final String key = "live/profile/" + mediaPicker.actualFileToUpload.getName();
            observer = AWS.getInstance().getTransferUtility().upload(key, mediaPicker.actualFileToUpload);
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED triggers the server call; other states are ignored here, and
                    // failures arrive through onError.
                    if (state == TransferState.COMPLETED) {

                        String serviceURL = Services.baseURL + Services.getServiceName(Services.Service.PROFILE_UPLOAD_IMAGE);

                        Builders.Any.B ionRequestBuilder = Ion.with(context)
                                .load("POST", serviceURL);

                        ionRequestBuilder.addHeader("Authorization", user.getAuthToken());
                        ionRequestBuilder.setBodyParameter("image", key);

                        ionRequestBuilder.asJsonObject()
                                .setCallback(new FutureCallback<JsonObject>() {
                                    @Override
                                    public void onCompleted(Exception e, JsonObject jsonObject) {

                                        // Dismissed before the result is read, so the dialog
                                        // closes on every server outcome.
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();

                                        if (e == null && jsonObject != null) {
                                            try {
                                                // The body must carry a result object with status,
                                                // message and, on success, image_path. A missing
                                                // field gives an empty string through optString,
                                                // while a missing result throws and is only printed.
                                                JSONObject response = new JSONObject(jsonObject.get("result").toString());
                                                String serviceStatus = response.optString("status");
                                                String serviceMessage = response.optString("message");

                                                if (serviceStatus.equalsIgnoreCase("Success")) {

                                                    String imageURL = response.optString("image_path");
                                                    // The returned path is stored and persisted before
                                                    // the image reloads, and the reload reads
                                                    // getClientImagePath rather than the raw response
                                                    // value.
                                                    user.setClientImage(imageURL);
                                                    AppSharedPreferences.setSharedObject(context, "user", user);

                                                    imageViewProfile.setBackground(null);

                                                    Glide.with(context)
                                                            .load(user.getClientImagePath())
                                                            .apply(new RequestOptions().placeholder(R.drawable.dummy_profile).error(R.drawable.dummy_profile))
                                                            .into(imageViewProfile);

                                                    // Posts a REFRESH_PROFILE refresh event on the
                                                    // default EventBus for any subscriber.
                                                    EventBus.getDefault().post(new Events.Refresh(Events.REFRESH_PROFILE));
                                                }

                                                // The server message is shown for both success and
                                                // non-success statuses.
                                                AlertDialogs.showAlertDialogOk(context, serviceMessage, null);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else {
                                            AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    // A failed transfer never reaches the server; the dialog closes and a generic
                    // alert is shown.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    ex.printStackTrace();

                    AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
                }
            });

        }

    }

    /**
     * Lists city names in the order of the global list, so the chosen index maps straight back to
     * it for the ID and state code. Nothing is preselected. With no cities loaded it asks Global
     * to fetch them instead of showing a dialog, and nothing here reopens the dialog afterwards.
     */
    private void openCityPickerDialog() {

        ArrayList<City> cities = Global.getInstance().getCities();

        if (cities != null && cities.size() > 0) {

            ArrayList<String> cityNames = new ArrayList<>();
            for (int i = 0; i < cities.size(); i++) {
                cityNames.add(cities.get(i).getCityName());
            }

            new MaterialDialog.Builder(this)
                    .title(R.string.city)
                    .items(cityNames)
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            if (which != -1) {
                                textViewCity.setText(text);
                                // Picking a city also overwrites the displayed state with that
                                // city's state code.
                                cityID = cities.get(which).getCityID();
                                cityName = text.toString();
                                textViewState.setText(cities.get(which).getState_code());
                            }
                            return true;
                        }
                    })
                    .positiveText(R.string.select)
                    .show();
        } else {
            Global.getInstance().fetchCities(context);
        }
    }

    /**
     * Collects trimmed text from the form; the city goes through the cityID field instead, and the
     * email is not sent.
     */
    private void updateProfile() {
        callUpdateProfileService(
                editTextFullName.getText().toString().trim(),
                editTextStreet.getText().toString().trim(),
                textViewState.getText().toString().trim(),
                editTextPostalCode.getText().toString().trim(),
                textViewGender.getText().toString().trim()
        );
    }

    /**
     * The phone comes from the stored user rather than the form, and clientCity is whatever cityID
     * holds at call time.
     */
    private void callUpdateProfileService(final String name, final String street, final String state, final String postalCode, final String gender) {
        Utils.hideKeyboard(context, relativeLayoutParent);

        HashMap<String, String> headerValues = new HashMap<>();
        HashMap<String, String> bodyValues = new HashMap<>();

        headerValues.put("Authorization", user.getAuthToken());

        bodyValues.put("clientName", name);
        bodyValues.put("clientPhone", user.getClientPhone());
        bodyValues.put("clientStreet", street);
        bodyValues.put("clientCity", cityID);
        bodyValues.put("clientState", state);
        bodyValues.put("clientPostalCode", postalCode);
        bodyValues.put("clientGender", gender);

        new WebService().callService(context, Request.Method.POST, true, Services.Service.PROFILE_UPDATE, headerValues, bodyValues, new WebServiceResponse() {
            @Override
            public void onWebServiceResponse(ResponseItem responseItem) {
                // An error response shows a generic alert and leaves the stored user untouched.
                if (responseItem.isError()) {
                    AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
                } else {
                    try {
                        if (responseItem.getStatus().equalsIgnoreCase("Success")) {

                            // Only a Success status copies the sent values into the User and
                            // persists it, so a rejected update leaves preferences unchanged.
                            user.setClientName(name);
                            user.setClientStreet(street);
                            user.setClientCity(cityID);
                            user.setClientState(state);
                            user.setClientPostalCode(postalCode);
                            user.setClientGender(gender);

                            AppSharedPreferences.setSharedObject(context, "user", user);

                            // Closing the alert returns RESULT_OK to the caller and finishes this
                            // screen.
                            AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } else {
                            AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An upload still running goes on, but no longer reports to this closed screen.
        if (observer != null)
            observer.cleanTransferListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewProfile:
                mediaPicker.openMediaPickerDialog();
                break;
            case R.id.textViewCity:
                openCityPickerDialog();
                break;
            case R.id.textViewGender:
                openGenderSelectionDialog();
                break;
            case R.id.textViewUpdate:
                updateProfile();
                break;
        }
    }
}
