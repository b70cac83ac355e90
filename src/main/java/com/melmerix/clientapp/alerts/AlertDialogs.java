package com.melmerix.clientapp.alerts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melmerix.clientapp.util.Utils;

/**
 * Progress and alert dialogs shared by all screens. Alerts use the theme from
 * Utils.getDialogTheme().
 */
public class AlertDialogs {

    /**
     * Creates the progress dialog and shows it at once.
     */
    public static ProgressDialog getProgressDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = getProgressDialogWithoutShow(context, title, message);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Not shown yet, so the caller can still change its style (e.g. STYLE_HORIZONTAL) before
     * show(). It cannot be cancelled by the user; the caller dismisses it.
     */
    public static ProgressDialog getProgressDialogWithoutShow(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * One OK button. With a listener the dialog can only be closed with OK, so the listener always
     * runs; with null, OK just dismisses it.
     */
    public static void showAlertDialogOk(Context context, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context, Utils.getDialogTheme())
                .setMessage(message)
                .setCancelable(okListener == null)
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }

    public static void showAlertDialog(Context context, String title, String message, String positiveText, String negativeText,
                                       boolean cancelable, DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context, Utils.getDialogTheme())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
