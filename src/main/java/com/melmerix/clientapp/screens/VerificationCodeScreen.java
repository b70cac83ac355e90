/*
 * Lets the user enter the code they were sent for a password reset and checks it with the server.
 * onCreate binds the views, reads the "email" extra, sets up the toolbar back button and wires the
 * submit button. A submit click runs forgotPasswordVerify, which stops on an empty code or
 * otherwise calls callForgotPasswordVerifyService. That method POSTs the email and code to the
 * forgot-password-check service. On a "Success" status the user confirms a dialog and
 * UpdatePasswordScreen opens with the same email and code; any other outcome only shows a message.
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

public class VerificationCodeScreen extends BaseActivity
        implements View.OnClickListener {
    private Context context;
    /**
     * Taken from the launching intent's "email" extra; it is sent with the code and then passed on
     * to UpdatePasswordScreen.
     */
    private String email;
    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.relativeLayoutParent)
    RelativeLayout relativeLayoutParent;
    @BindView(R.id.editTextVerificationCode)
    CustomEditText editTextVerificationCode;
    @BindView(R.id.textViewSubmit)
    CustomTextView textViewSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_code_screen);
        context = this;
        // Binding must follow setContentView so the views exist, and must precede hideKeyboard and
        // initHeader, which use the bound fields.
        ButterKnife.bind(this);

        email = getIntent().getStringExtra("email");
        Utils.hideKeyboard(context, relativeLayoutParent);
        initHeader();
        setListeners();
    }

    private void initHeader(){
        // Only the first image slot gets an icon, and its listener below is the only one set, so
        // the back arrow is the single active toolbar control.
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.verification_code));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        },null,null,null,null);
    }

    private void setListeners() {
        textViewSubmit.setOnClickListener(this);
    }

    /**
     * verificationCode is final because the nested callbacks capture it and later forward it to
     * UpdatePasswordScreen.
     */
    private void callForgotPasswordVerifyService(final String verificationCode) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put(Services.ServiceKeys.EMAIL, email);
        params.put(Services.ServiceKeys.PASSCODE, verificationCode);

        // The true argument makes WebService show a progress dialog; with POST the params go in
        // the form body rather than the URL.
        new WebService().callService(
                context,
                Request.Method.POST,
                true,
                Services.Service.FORGOT_PASSWORD_CHECK,
                headers,
                params,
                new WebServiceResponse() {
                    @Override
                    public void onWebServiceResponse(ResponseItem responseItem) {
                        if (responseItem.isError()) {
                            // isError is set only by WebService's error listener, such as on a
                            // network failure or a timeout, so no server message is available and
                            // a fixed text is shown.
                            AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
                        } else {
                            // If getStatus returns null, the resulting exception is only printed
                            // and the user sees no dialog.
                            try {
                                // The comparison ignores case, so "success" and "SUCCESS" are both
                                // accepted.
                                if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                                    AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The next screen opens only after the user taps OK,
                                            // and it receives both values needed to set the new
                                            // password.
                                            startActivity(new Intent(context, UpdatePasswordScreen.class)
                                                    .putExtra("email", email)
                                                    .putExtra("passCode", verificationCode));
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

    private void forgotPasswordVerify() {
        // Clears any earlier error so that a corrected entry no longer shows the old message.
        editTextVerificationCode.setError(null);
        Utils.hideKeyboard(context, relativeLayoutParent);

        // Because of trim, a code made only of spaces counts as empty.
        String verificationCode = editTextVerificationCode.getText().toString().trim();

        boolean verificationCodeValid = true;
        if (TextUtils.isEmpty(verificationCode)) {
            verificationCodeValid = false;
            editTextVerificationCode.requestFocus();
            editTextVerificationCode.setError(getString(R.string.verification_code_field_empty_error));
        }

        // No request is sent while the field is empty.
        if (verificationCodeValid) {
            callForgotPasswordVerifyService(verificationCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener.
        switch (v.getId()) {
            case R.id.textViewSubmit:
                forgotPasswordVerify();
                break;
        }
    }
}
