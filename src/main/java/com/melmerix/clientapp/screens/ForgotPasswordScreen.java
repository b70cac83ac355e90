/*
 * Collects an email address, checks it locally, and asks the server to start a password reset for
 * it. forgotPassword validates the trimmed input and shows the first problem as a field error;
 * only a non-empty, valid address reaches callForgotPasswordService. That call posts the address
 * with no Authorization header. On a Success status it shows the server message, and the OK button
 * of that alert opens VerificationCodeScreen with the same email.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.model.ResponseItem;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.server.WebServiceResponse;
import com.melmerix.clientapp.util.Utils;

import java.util.HashMap;

public class ForgotPasswordScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.editTextEmail)
    CustomEditText editTextEmail;
    @BindView(R.id.textViewSubmit)
    CustomTextView textViewSubmit;
    @BindView(R.id.relativeLayoutParent)
    RelativeLayout relativeLayoutParent;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_screen);
        context = this;
        ButterKnife.bind(this);
        // Hides the soft keyboard as soon as the screen opens.
        Utils.hideKeyboard(context, relativeLayoutParent);
        initHeader();
        setListeners();
    }

    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.forgot_password_1));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null, null, null, null);
    }

    private void setListeners() {
        textViewSubmit.setOnClickListener(this);
    }

    /**
     * Headers stay empty, so this request carries no auth token, and the address is sent as
     * clientEmail.
     */
    private void callForgotPasswordService(String email) {
        // Creating Header
        HashMap<String, String> headers = new HashMap<String, String>();

        // Adding Params
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientEmail", email);

        WebService webService = new WebService();
        webService.callService(context, Request.Method.POST, true, Services.Service.FORGOT_PASSWORD, headers, params, new WebServiceResponse() {
            @Override
            public void onWebServiceResponse(ResponseItem responseItem) {
                // A transport error gets a generic alert; any non-success status shows the
                // server's own message and goes no further.
                if (responseItem.isError()) {
                    AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
                } else {
                    try {
                        if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                            AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The next screen opens only when the user taps OK, and it
                                    // receives the address under the "email" key.
                                    startActivity(new Intent(context, VerificationCodeScreen.class).putExtra("email", email));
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

    private void forgotPassword() {
        // Clears any earlier error first, so a corrected address no longer shows the old message.
        editTextEmail.setError(null);
        Utils.hideKeyboard(context, relativeLayoutParent);

        boolean flag = true;
        String email = editTextEmail.getText().toString().trim();

        // Empty input is checked before format, so input of only spaces trims to "" and gets the
        // empty-field error rather than the invalid-email one.
        if (TextUtils.isEmpty(email)) {
            flag = false;
            editTextEmail.requestFocus();
            editTextEmail.setError(getString(R.string.email_field_empty_error));
        } else if (!Utils.isValidEmail(email)) {
            flag = false;
            editTextEmail.requestFocus();
            editTextEmail.setError(getString(R.string.invalid_email_error));
        }

        // flag stays true only when neither check failed; otherwise the field keeps focus and
        // shows its error, and no request is made.
        if (flag) {
            callForgotPasswordService(email);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit label is registered with this listener, and it runs the validation and
        // request.
        switch (v.getId()) {
            case R.id.textViewSubmit:
                forgotPassword();
                break;
        }
    }
}
