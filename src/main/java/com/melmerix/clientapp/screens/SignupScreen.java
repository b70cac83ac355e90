/*
 * Signup form: the signup button runs signup(), which trims and checks the four fields and calls
 * callSignupService only when all of them pass. That call posts the fields, a device type and the
 * stored push token to the REGISTER service. The reply callback either shows an alert, or parses
 * result.user into a User, writes the login preferences and replaces this screen with HomeScreen.
 * The context field is set in onCreate to the activity itself, and the callback uses it for
 * alerts, preferences and intents.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.util.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registers a new client. On success the returned user is stored and HomeScreen opens, as after a
 * login.
 */
public class SignupScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.relativeLayoutParent)
    RelativeLayout relativeLayoutParent;
    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.editTextName)
    CustomEditText editTextName;
    @BindView(R.id.editTextEmail)
    CustomEditText editTextEmail;
    @BindView(R.id.editTextPhone)
    CustomEditText editTextPhone;
    @BindView(R.id.editTextPassword)
    CustomEditText editTextPassword;
    @BindView(R.id.textViewSignup)
    CustomTextView textViewSignup;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_screen);
        context = this;

        // Must follow setContentView, because the binding looks the views up in this window's
        // decor view, and the calls below use the bound fields.
        ButterKnife.bind(this);
        Utils.hideKeyboard(context, relativeLayoutParent);

        initHeader();
        setListeners();
    }

    private void initHeader() {
        // The back icon goes in the first of the five image slots, the same slot whose listener is
        // given first below.
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.signup));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon acts as the system back key.
                onBackPressed();
            }
        }, null, null, null, null);
    }

    private void setListeners() {
        textViewSignup.setOnClickListener(this);
    }

    /**
     * Receives values that signup() has already trimmed and validated. No header is added, so the
     * request carries no auth token.
     */
    private void callSignupService(String name, String email, String phone, String password) {
        HashMap<String, String> headerParams = new HashMap<>();
        HashMap<String, String> bodyParams = new HashMap<>();

        bodyParams.put(Services.ServiceKeys.NAME, name);
        bodyParams.put(Services.ServiceKeys.EMAIL, email);
        bodyParams.put(Services.ServiceKeys.PHONE, phone);
        bodyParams.put(Services.ServiceKeys.PASSWORD, password);
        // Device type and push token go as LoginScreen sends them.
        bodyParams.put(Services.ServiceKeys.DEV_TYPE, "Andriod");
        String token = AppSharedPreferences.getSharedString(context, "token");
        // A missing push token is sent as an empty string, so the body map never holds null.
        bodyParams.put(Services.ServiceKeys.TOKEN, token == null ? "" : token);

        new WebService().callService(context,
                Request.Method.POST,
                true,
                Services.Service.REGISTER,
                headerParams,
                bodyParams,
                responseItem -> {
                    // When isError() is true a fixed alert is shown; otherwise the status string
                    // decides between success and the server's own message.
                    if (responseItem.isError()) {
                        AlertDialogs.showAlertDialogOk(context, "Signup Failed", null);
                    } else {
                        try {
                            // The status is compared ignoring case, so "SUCCESS" also counts. A
                            // null status, or a reply without result or user, throws; the catch
                            // below only prints the trace, so no alert appears and the form stays
                            // as it is.
                            if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                                JSONObject jsonObject = new JSONObject(responseItem.getResponse());
                                JSONObject jsonObjectUser = jsonObject.getJSONObject("result").getJSONObject("user");

                                // Stored before HomeScreen starts, because HomeScreen reads "user"
                                // in onCreate.
                                User user = new Gson().fromJson(jsonObjectUser.toString(), User.class);
                                AppSharedPreferences.setSharedObject(context, "user", user);
                                AppSharedPreferences.setSharedBoolean(context, "isUserLoggedIn", true);

                                startActivity(new Intent(context, HomeScreen.class));
                                // Finishing here takes the form off the back stack, so Back on
                                // HomeScreen does not reopen it.
                                finish();
                            } else
                                AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void signup() {
        boolean isAllFieldValidate = true;

        editTextName.setError(null);
        editTextEmail.setError(null);
        editTextPhone.setError(null);
        editTextPassword.setError(null);
        Utils.hideKeyboard(context, relativeLayoutParent);

        String name = editTextName.getText().toString().trim();
        String email = editTextEmail.getText().toString().trim();
        String phone = editTextPhone.getText().toString().trim();
        // All four values are trimmed, so spaces at either end are never sent, and "  abcdefg  "
        // counts as seven characters.
        String password = editTextPassword.getText().toString().trim();

        // Checked bottom to top, so the topmost failing field ends with focus.
        if (TextUtils.isEmpty(password)) {
            editTextPassword.requestFocus();
            editTextPassword.setError(getString(R.string.password_field_empty_error));
            isAllFieldValidate = false;
        } else if (password.length() < 8) {
            editTextPassword.requestFocus();
            editTextPassword.setError(getString(R.string.password_short_error));
            isAllFieldValidate = false;
        }

        // Phone is only checked for being empty; any other text is accepted.
        if (TextUtils.isEmpty(phone)) {
            editTextPhone.requestFocus();
            editTextPhone.setError(getString(R.string.phone_field_empty_error));
            isAllFieldValidate = false;
        }

        if (TextUtils.isEmpty(email)) {
            editTextEmail.requestFocus();
            editTextEmail.setError(getString(R.string.email_field_empty_error));
            isAllFieldValidate = false;
        } else if (!Utils.isValidEmail(email)) {
            editTextEmail.requestFocus();
            editTextEmail.setError(getString(R.string.invalid_email_error));
            isAllFieldValidate = false;
        }

        if (TextUtils.isEmpty(name)) {
            editTextName.requestFocus();
            editTextName.setError(getString(R.string.name_field_empty_error));
            isAllFieldValidate = false;
        }

        if (isAllFieldValidate) {
            callSignupService(name, email, phone, password);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the signup button is registered with this listener; any other id falls through.
        switch (view.getId()) {
            case R.id.textViewSignup:
                signup();
                break;
        }
    }
}
