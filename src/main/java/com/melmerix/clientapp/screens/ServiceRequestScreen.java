/*
 * Collects a service address, city, state and postal code plus a list of services, then posts them
 * together as one order request. onCreate binds the views, loads the saved user and wires the
 * click listeners. The address comes back from the place picker, and the services come back one at
 * a time from AddServiceScreen, both through onActivityResult. The picked coordinates, the chosen
 * city and the services list are fields shared between those callbacks and submitRequest, which
 * validates everything before callSubmitRequestService sends it; on success the screen posts an
 * orders refresh event and closes.
 */
package com.melmerix.clientapp.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.adapter.AddServiceAdapter;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.app.Global;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.City;
import com.melmerix.clientapp.model.SingleService;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.preferences.Keys;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen where the user enters an address, picks a city and adds one or more services, then
 * submits them as one request. Results come back through onActivityResult:
 * ADD_SERVICE_REQUEST_CODE from AddServiceScreen and PLACE_PICKER_REQUEST_CODE from the place
 * picker.
 */
public class ServiceRequestScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;

    @BindView(R.id.relativeLayoutParent)
    RelativeLayout relativeLayoutParent;

    @BindView(R.id.textViewAddress)
    CustomEditText textViewAddress;

    @BindView(R.id.textViewState)
    CustomTextView textViewState;

    @BindView(R.id.textViewCity)
    CustomTextView textViewCity;

    @BindView(R.id.editTextPostalCode)
    CustomEditText editTextPostalCode;

    @BindView(R.id.relativeLayoutAddService)
    RelativeLayout relativeLayoutAddService;

    @BindView(R.id.textViewSubmitRequest)
    CustomTextView textViewSubmitRequest;

    @BindView(R.id.recyclerViewServices)
    RecyclerView recyclerViewServices;

    @BindView(R.id.textViewPickAddress)
    CustomTextView textViewPickAddress;

    /**
     * Holds this activity so lambdas and helpers below get a Context without writing
     * ServiceRequestScreen.this.
     */
    private Context context;
    private AddServiceAdapter addServiceAdapter;
    /**
     * Services returned by AddServiceScreen, kept in the order they were added; the same list is
     * handed to the adapter, and submitRequest and callSubmitRequestService read it back through
     * getData.
     */
    private ArrayList<SingleService> services = new ArrayList<>();
    /**
     * Set only by the city dialog; it stays null until a city is chosen, and submitRequest reports
     * that case as a field error.
     */
    private City city;
    /**
     * Saved user read in onCreate; its auth token goes into the Authorization header of the submit
     * call.
     */
    private User user;
    /**
     * Filled from the picked place; both stay 0.0 until a place with an address is picked, and are
     * sent as strings such as "0.0".
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.service_request_screen);

        this.context = this;

        // Binding must come before the calls below, since each of them touches the bound views.
        ButterKnife.bind(this);

        Utils.hideKeyboard(context, relativeLayoutParent);
        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);

        initHeader();
        initRecyclerView();
        setListeners();
    }

    private void initRecyclerView() {
        // Nested scrolling is off so the list moves with its parent instead of scrolling on its
        // own.
        recyclerViewServices.setNestedScrollingEnabled(false);
        recyclerViewServices.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        addServiceAdapter = new AddServiceAdapter(context, services);

        recyclerViewServices.setAdapter(addServiceAdapter);
    }

    private void setListeners() {
        textViewCity.setOnClickListener(this);
        textViewAddress.setOnClickListener(this);
        relativeLayoutAddService.setOnClickListener(this);
        textViewSubmitRequest.setOnClickListener(this);
        textViewPickAddress.setOnClickListener(this);
    }

    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        // The third text slot shows "submit" and, through the listener below, runs the same
        // submitRequest as textViewSubmitRequest.
        customToolbar.initHeaderText(null, null, getString(R.string.submit), null, getString(R.string.service_request_small));

        customToolbar.setHeaderImageListener(view -> onBackPressed(), null, null, null, null);

        customToolbar.setHeaderTextListener(null, null, view -> submitRequest(), null, null);
    }

    private void openCityPickerDialog() {
        ArrayList<City> cityArrayList = Global.getInstance().getCities();
        // When no cities are cached yet, this tap opens no dialog; fetchCities is started instead
        // and the user taps the field again.
        if (cityArrayList != null && cityArrayList.size() > 0) {

            ArrayList<String> citiesName = new ArrayList<>();

            for (int i = 0; i < cityArrayList.size(); i++) {
                citiesName.add(cityArrayList.get(i).getCityName());
            }

            new MaterialDialog.Builder(ServiceRequestScreen.this)
                    .title(R.string.city)
                    .items(citiesName)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        if (which != -1) {
                            // The dialog index matches the list index because citiesName was built
                            // from cityArrayList in the same order; the state label is filled from
                            // the same City.
                            city = cityArrayList.get(which);

                            textViewCity.setText(text);
                            textViewState.setText(cityArrayList.get(which).getState_code());

                            textViewCity.setError(null);
                            textViewState.setError(null);
                        }

                        return true;
                    })
                    .positiveText(R.string.select)
                    .show();
        } else {
            Global.getInstance().fetchCities(context);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The add-service branch ignores results without RESULT_OK or data, so backing out of
        // AddServiceScreen adds nothing.
        if (requestCode == Keys.ADD_SERVICE_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK && data != null) {

                SingleService singleService = (SingleService) data.getSerializableExtra("service");

                services.add(singleService);

                // The new service is appended to the shared list and the adapter is redrawn with
                // it.
                addServiceAdapter.refresh(services);
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == Keys.PLACE_PICKER_REQUEST_CODE) {
            if (data != null) {
                // Saved so the field can be restored if the picked place has no address; the
                // placeholder set next shows only while the lookup runs.
                String previousAddress = textViewAddress.getText().toString();
                textViewAddress.setText(R.string.fetching_address);

                Place place = PlacePicker.getPlace(context, data);

                if (place != null) {
                    if (place.getAddress() != null) {

                        // Coordinates are stored before geocoding, so they are kept even when the
                        // lookup below fails.
                        latitude = place.getLatLng().latitude;
                        longitude = place.getLatLng().longitude;

                        String text = "";

                        try {
                            Geocoder geocoder;
                            List<Address> addresses;
                            geocoder = new Geocoder(context, Locale.getDefault());

                            // Asks for at most one result. An empty list makes get(0) throw, which
                            // the catch absorbs; text stays empty and the place's own address is
                            // used.
                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
                            Address address = addresses.get(0);

                            // Joins up to three parts with ", " and skips null ones; for example
                            // 12, Main St and Old Town give "12, Main St, Old Town", while only
                            // Main St gives "Main St".
                            if (address.getSubThoroughfare() != null) {
                                text += address.getSubThoroughfare();
                            }

                            if (address.getThoroughfare() != null) {

                                if (!TextUtils.isEmpty(text)) {
                                    text += ", ";
                                }

                                text += address.getThoroughfare();
                            }

                            if (address.getSubLocality() != null) {

                                if (!TextUtils.isEmpty(text)) {
                                    text += ", ";
                                }

                                text += address.getSubLocality();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Falls back to the place's full address when the geocoder returned
                        // nothing or threw.
                        if (TextUtils.isEmpty(text)) {
                            text = place.getAddress().toString();
                        }

                        textViewAddress.setText(text);

                    }
                }
                // A pick without an address leaves the field as it was.
                if (place == null || place.getAddress() == null)
                    textViewAddress.setText(previousAddress);
            }
        }
    }

    /**
     * Clears earlier errors, then runs every check without stopping at the first failure, so all
     * missing fields are marked at once. Each failed check calls requestFocus, so the last failing
     * one wins: with the postal code and the address both empty, focus ends on the address field.
     */
    private void submitRequest() {
        editTextPostalCode.setError(null);
        textViewCity.setError(null);
        textViewState.setError(null);
        textViewAddress.setError(null);

        Utils.hideKeyboard(context, relativeLayoutParent);

        String address = textViewAddress.getText().toString().trim();
        String state = textViewState.getText().toString().trim();
        String postalCode = editTextPostalCode.getText().toString().trim();
        boolean isValid = true;

        if (TextUtils.isEmpty(postalCode)) {
            editTextPostalCode.requestFocus();
            editTextPostalCode.setError(getString(R.string.postal_code_field_empty_error));
            isValid = false;
        }
        if (city == null) {
            textViewCity.requestFocus();
            textViewCity.setError(getString(R.string.city_field_empty_error));
            isValid = false;
        }
        if (TextUtils.isEmpty(state)) {
            textViewState.requestFocus();
            textViewState.setError(getString(R.string.state_field_empty_error));
            isValid = false;
        }
        if (TextUtils.isEmpty(address)) {
            textViewAddress.requestFocus();
            textViewAddress.setError(getString(R.string.address_field_empty_error));
            isValid = false;
        }
        // The services check shows a dialog instead of a field error; a failure here or in any
        // check above keeps the request from being sent.
        if (addServiceAdapter == null || addServiceAdapter.getData() == null || addServiceAdapter.getData().size() == 0) {
            isValid = false;
            AlertDialogs.showAlertDialogOk(context, "Please add service(s) to continue", null);
        }

        if (isValid) {
            callSubmitRequestService(address, state, postalCode);
        }
    }

    /**
     * Sends the street text, state text, the chosen city's ID, the postal code and the coordinates
     * as form parameters, with the services nested as one JSON array string. It is called only
     * from submitRequest after validation, so city is non-null here.
     */
    private void callSubmitRequestService(String address, String state, String postalCode) {

        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> paramsMap = new HashMap<>();

        headerMap.put("Authorization", user.getAuthToken());

        paramsMap.put("orderStreet", address);
        paramsMap.put("orderState", state);
        paramsMap.put("orderCity", city.getCityID());
        paramsMap.put("orderPostalCode", postalCode);
        paramsMap.put("orderLatitude", String.valueOf(latitude));
        paramsMap.put("orderLongitude", String.valueOf(longitude));

        JSONArray jsonArray = new JSONArray();

        // If building any service object throws, the exception is logged and the array is sent
        // with only the services added before the failure.
        try {
            for (int i = 0; i < addServiceAdapter.getData().size(); i++) {

                SingleService service = addServiceAdapter.getData().get(i);

                JSONObject job = new JSONObject();

                // Each service becomes one JSON object with these six keys.
                job.put("images", service.getImages());
                job.put("serviceId", service.getServiceId());
                job.put("jobDescription", service.getJobDescription());
                job.put("jobDate", service.getJobDate());
                job.put("completionTime", service.getCompletionTime());
                job.put("specificEmploye", service.getSpecificEmploye());

                jsonArray.put(job);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        paramsMap.put("services", jsonArray.toString());

        new WebService().callService(context, Request.Method.POST, true, Services.Service.SEND_REQUEST, headerMap, paramsMap, responseItem -> {
            // An error response only shows a generic failure dialog; the screen stays open so the
            // user can try again.
            if (responseItem.isError()) {
                AlertDialogs.showAlertDialogOk(context, "Request Failed", null);
            } else {
                try {
                    // Only a status of "Success", in any letter case, closes the screen, and only
                    // after the user dismisses the dialog: the refresh event tells listeners to
                    // reload orders, then onBackPressed leaves. Any other status shows the
                    // server's message and keeps the form.
                    if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                        AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), (dialog, which) -> {
                            EventBus.getDefault().post(new Events.Refresh(Events.REFRESH_ORDERS));
                            ServiceRequestScreen.this.onBackPressed();
                        });
                    } else {
                        AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the place picker with PLACE_PICKER_REQUEST_CODE. If Play Services are missing or need
     * repair, the exception is logged and nothing opens.
     */
    private void openPlacePicker() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        try {
            startActivityForResult(builder.build(ServiceRequestScreen.this), Keys.PLACE_PICKER_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The address field and the pick-address label both open the place picker, while adding a
        // service opens AddServiceScreen; both results are handled in onActivityResult.
        switch (view.getId()) {

            case R.id.relativeLayoutAddService:
                startActivityForResult(new Intent(context, AddServiceScreen.class), Keys.ADD_SERVICE_REQUEST_CODE);
                break;

            case R.id.textViewCity:
                openCityPickerDialog();
                break;

            case R.id.textViewSubmitRequest:
                submitRequest();
                break;

            case R.id.textViewAddress:
            case R.id.textViewPickAddress:
                openPlacePicker();
                break;
        }
    }
}
