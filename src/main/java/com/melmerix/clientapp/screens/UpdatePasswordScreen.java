/*
 * onCreate reads the email and passCode extras once into fields. The submit button then runs
 * updatePassword(), which trims and checks both password fields. Only when every check passes does
 * callUpdatePasswordService post the email, passCode and both passwords to FORGOT_PASSWORD_UPDATE.
 * The reply callback shows an alert in every branch, and only the success alert has a click
 * listener, which starts LoginScreen.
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
import com.melmerix.clientapp.preferences.Keys;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.server.WebServiceResponse;
import com.melmerix.clientapp.util.Utils;

import java.util.HashMap;

/**
 * Last forgot-password step: sets a new password for the "email" extra, proven by the "passCode"
 * extra. On success the task is cleared and LoginScreen opens.
 */
public class UpdatePasswordScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.relativeLayoutParent)
    RelativeLayout relativeLayoutParent;
    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.editTextNewPassword)
    CustomEditText editTextNewPassword;
    @BindView(R.id.editTextConfirmPassword)
    CustomEditText editTextConfirmPassword;
    @BindView(R.id.textViewSubmit)
    CustomTextView textViewSubmit;

    private Context context;
    /**
     * Set from intent extras in onCreate. An absent extra leaves null, and that value is put into
     * the request as it is.
     */
    private String email;
    private String passCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_screen);
        context = this;
        // Must follow setContentView, since the binding searches this window's decor view;
        // hideKeyboard and the header code below need the bound views.
        ButterKnife.bind(this);

        email = getIntent().getStringExtra(Keys.EMAIL);
        passCode = getIntent().getStringExtra(Keys.PASS_CODE);
        Utils.hideKeyboard(context, relativeLayoutParent);
        initHeader();
        setListeners();
    }

    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.update_password));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon acts as the system back key.
                onBackPressed();
            }
        }, null, null, null, null);
    }

    private void setListeners() {
        textViewSubmit.setOnClickListener(this);
    }

    /**
     * No auth header is added; the body carries passCode instead. Both passwords are sent,
     * although updatePassword() has already made them equal.
     */
    private void callUpdatePasswordService(String newPassword, String confirmPassword) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put(Services.ServiceKeys.EMAIL, email);
        params.put(Services.ServiceKeys.PASSCODE, passCode);
        params.put(Services.ServiceKeys.NEW_PASSWORD, newPassword);
        params.put(Services.ServiceKeys.NEW_CONFIRM_PASSWORD, confirmPassword);

        new WebService().callService(
                context,
                Request.Method.POST,
                true,
                Services.Service.FORGOT_PASSWORD_UPDATE,
                headers,
                params,
                new WebServiceResponse() {
                    @Override
                    public void onWebServiceResponse(ResponseItem responseItem) {
                        // A failed call shows a generic alert and leaves the form filled, so the
                        // user can submit again.
                        if (responseItem.isError()) {
                            AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
                        } else {
                            try {
                                // The status is compared ignoring case, so "SUCCESS" also counts.
                                // A null status throws, and the catch below only prints the trace,
                                // so no alert appears.
                                if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                                    // LoginScreen opens after the user confirms the alert, with
                                    // the whole reset flow removed from the back stack.
                                    AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // FLAG_ACTIVITY_CLEAR_TASK needs
                                            // FLAG_ACTIVITY_NEW_TASK; together they finish every
                                            // activity in this task, this one included, so no
                                            // finish() call follows.
                                            startActivity(new Intent(context, LoginScreen.class)
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        }
                                    });
                                } else {
                                    // Any other status shows the server's message, and the screen
                                    // stays open for another try.
                                    AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Both fields are checked in full before the request is considered, so each field shows its
     * own error. Example: new "abcdefgh" and confirm "abcdefgx" pass the length checks but fail
     * the comparison, so only confirm gets the mismatch error. New "abc" with an empty confirm
     * gives a short error on new and an empty error on confirm, with focus on new.
     */
    private void updatePassword() {
        boolean isAllFieldValidate = true;

        editTextNewPassword.setError(null);
        editTextConfirmPassword.setError(null);
        Utils.hideKeyboard(context, relativeLayoutParent);

        // Values are trimmed, so "abcdefgh " and "abcdefgh" count as the same password.
        String newPassword = editTextNewPassword.getText().toString().trim();
        String confirmPassword = editTextConfirmPassword.getText().toString().trim();

        // Confirm is checked first, so the new-password field ends with focus when both fail.
        if (TextUtils.isEmpty(confirmPassword)) {
            editTextConfirmPassword.requestFocus();
            editTextConfirmPassword.setError(getString(R.string.confirm_password_field_empty_error));
            isAllFieldValidate = false;
        } else if (confirmPassword.length() < 8) {
            editTextConfirmPassword.requestFocus();
            editTextConfirmPassword.setError(getString(R.string.password_short_error));
            isAllFieldValidate = false;
        }

        if (TextUtils.isEmpty(newPassword)) {
            editTextNewPassword.requestFocus();
            editTextNewPassword.setError(getString(R.string.password_field_empty_error));
            isAllFieldValidate = false;
        } else if (newPassword.length() < 8) {
            editTextNewPassword.requestFocus();
            editTextNewPassword.setError(getString(R.string.password_short_error));
            isAllFieldValidate = false;
        }

        // Compared only when both passed the checks above.
        if (isAllFieldValidate && !newPassword.equals(confirmPassword)) {
            // The comparison is exact and case-sensitive; the error and the focus go to the
            // confirm field.
            editTextConfirmPassword.requestFocus();
            editTextConfirmPassword.setError(getString(R.string.password_not_match_error));
            isAllFieldValidate = false;
        }

        if (isAllFieldValidate) {
            callUpdatePasswordService(newPassword, confirmPassword);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button uses this listener; other ids do nothing.
        switch (v.getId()) {
            case R.id.textViewSubmit:
                updatePassword();
                break;
        }
    }
}
