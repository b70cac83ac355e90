/*
 * Signs a client in with email and password. A tap on the login text runs local validation, and
 * only input that passes goes to the login service together with the stored token. A successful
 * reply is parsed into a User, saved to shared preferences with a logged-in flag, and this screen
 * is replaced with the home screen. Forgot-password and sign-up taps open their own screens. Each
 * resume re-centres the form vertically once the container has been measured.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.util.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.relativeLayoutParent)
    RelativeLayout relativeLayoutParent;
    @BindView(R.id.relativeLayoutContainer)
    RelativeLayout relativeLayoutContainer;
    @BindView(R.id.editTextEmail)
    CustomEditText editTextEmail;
    @BindView(R.id.editTextPassword)
    CustomEditText editTextPassword;
    @BindView(R.id.textViewForgotPassword)
    CustomTextView textViewForgotPassword;
    @BindView(R.id.textViewLogin)
    CustomTextView textViewLogin;
    @BindView(R.id.imageViewFacebookLogin)
    ImageView imageViewFacebookLogin;
    @BindView(R.id.imageViewGmailLogin)
    ImageView imageViewGmailLogin;
    @BindView(R.id.textViewSignup)
    CustomTextView textViewSignup;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        context = this;

        ButterKnife.bind(this);
        // Dismisses any soft keyboard open over the parent layout as the screen appears.
        Utils.hideKeyboard(context, relativeLayoutParent);

        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputing on each resume keeps the offset current. The container's own height does not
        // include its top margin, so repeated runs give the same value.
        setViews();
    }

    // Vertically centres the login container when it is shorter than the screen
    private void setViews() {
        int screenHeight = Utils.getScreenSize(context, false).y;
        // Posting defers the height read until after layout, when getHeight returns the measured
        // size instead of zero.
        relativeLayoutContainer.post(() -> {
            int containerHeight = relativeLayoutContainer.getHeight();
            // For example, a 1920 px screen and a 1200 px container leave 720 px, giving a 360 px
            // top margin. A container as tall as the screen or taller keeps its current margin.
            if (screenHeight > containerHeight) {
                int remainSpace = screenHeight - containerHeight;
                int morginTop = remainSpace / 2;
                // The cast requires the container's parent to be a FrameLayout.
                FrameLayout.LayoutParams loutParams = (FrameLayout.LayoutParams) relativeLayoutContainer.getLayoutParams();
                loutParams.topMargin = morginTop;
                relativeLayoutContainer.setLayoutParams(loutParams);
            }
        });
    }

    private void setListeners() {
        textViewForgotPassword.setOnClickListener(this);
        textViewLogin.setOnClickListener(this);
        imageViewFacebookLogin.setOnClickListener(this);
        imageViewGmailLogin.setOnClickListener(this);
        textViewSignup.setOnClickListener(this);
    }

    /**
     * Sends the credentials, a fixed device type string and the token saved under the key token.
     * An absent token is sent as an empty string, so the key is always present.
     */
    private void callLoginService(String email, String password) {
        HashMap<String, String> headerParams = new HashMap<>();
        HashMap<String, String> bodyParams = new HashMap<>();

        bodyParams.put("clientEmail", email);
        bodyParams.put("clientPassword", password);
        bodyParams.put("clientDevType", "Andriod");
        String token = AppSharedPreferences.getSharedString(context, "token");
        bodyParams.put("clientToken", token == null ? "" : token);


        new WebService().callService(context,
                Request.Method.POST,
                true,
                Services.Service.LOGIN,
                headerParams,
                bodyParams,
                responseItem -> {
                    // A failed call shows a generic alert, while a reply whose status is not
                    // Success shows the server's own message.
                    if (responseItem.isError()) {
                        AlertDialogs.showAlertDialogOk(context, "Login Failed", null);
                    } else {
                        try {

                            if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                                JSONObject jsonObject = new JSONObject(responseItem.getResponse());
                                JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                                JSONObject jsonObjectUser = jsonObjectResult.getJSONObject("user");

                                User user = new Gson().fromJson(jsonObjectUser.toString(), User.class);
                                // HomeScreen reads this same user key on creation, so the object
                                // must be stored before the home screen is started.
                                AppSharedPreferences.setSharedObject(context, "user", user);
                                AppSharedPreferences.setSharedBoolean(context, "isUserLoggedIn", true);

                                startActivity(new Intent(context, HomeScreen.class));
                                // Finishing removes the login screen, so pressing back from the
                                // home screen does not return here.
                                finish();
                            } else
                                AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                        } catch (Exception e) {
                            // Parsing failures are only logged. The user sees no alert and stays
                            // on this screen.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void login() {
        // Both fields are always checked so both errors can show together. The service is called
        // only when neither check fails.
        boolean isAllFieldValidate = true;

        // Old errors are cleared first so a corrected field loses its message.
        editTextEmail.setError(null);
        editTextPassword.setError(null);
        Utils.hideKeyboard(context, relativeLayoutParent);

        String email = editTextEmail.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();

        // Password is checked before email, so when both are invalid the email field ends up
        // focused. The trimmed password must be at least 8 characters: seven fails and eight
        // passes.
        if (TextUtils.isEmpty(password)) {
            editTextPassword.requestFocus();
            editTextPassword.setError(getString(R.string.password_field_empty_error));
            isAllFieldValidate = false;
        } else if (password.length() < 8) {
            editTextPassword.requestFocus();
            editTextPassword.setError(getString(R.string.password_short_error));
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

        if (isAllFieldValidate) {
            callLoginService(email, password);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.textViewForgotPassword:
                startActivity(new Intent(context, ForgotPasswordScreen.class));
                break;
            case R.id.textViewLogin:
                login();
                break;
            case R.id.textViewSignup:
                startActivity(new Intent(context, SignupScreen.class));
                break;
        }
    }
}
