/*
 * Sends one Volley string request for a Service and reports back through a WebServiceResponse. The
 * URL is baseURL plus the service path, with params as a query string for GET, or the path alone
 * with params as a form body for POST. It can show a progress dialog, which is dismissed before
 * the callback runs. On success the callback gets error=false and the body re-read as UTF-8; on
 * any Volley error it gets error=true and status 400.
 */
package com.melmerix.clientapp.server;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.model.ResponseItem;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Each callService call creates its own Volley request, added to one queue that the app shares.
 * The progress dialog and URL are held in fields for that call.
 */
public class WebService {
    /**
     * Static and created lazily from the application context, so the shared queue does not keep
     * any single activity alive.
     */
    private static RequestQueue requestQueue;
    /**
     * Kept per instance; callers create a new WebService for each call, so each request's
     * callbacks dismiss that request's own dialog.
     */
    private ProgressDialog progressDialog;
    private String serverUrl;

    public void callService(final Context context, final int method, boolean showProgress, final Services.Service service, final Map<String, String> header,
                            final Map<String, String> params, final WebServiceResponse webServiceResponse) {

        // One RequestQueue, and so one set of dispatcher threads, serves every call.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        if (showProgress) {
            progressDialog = AlertDialogs.getProgressDialog(context, context.getString(R.string.please_wait), context.getString(R.string.loading));
            progressDialog.show();
        }
        if (method == Request.Method.GET) {
            // makeGetUrl empties params, so for GET the values travel only in the URL.
            serverUrl = Services.baseURL + Services.makeGetUrl(service, params);
        } else {
            serverUrl = Services.baseURL + Services.getServiceName(service);
        }
        StringRequest stringRequest = new StringRequest(method,
                serverUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the callback runs, so the callback can
                        // show its own alert without the spinner still on top.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        ResponseItem responseItem = new ResponseItem();
                        responseItem.setError(false);
                        responseItem.setResponse(fixEncoding(response));
                        webServiceResponse.onWebServiceResponse(responseItem);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        ResponseItem responseItem = new ResponseItem();
                        responseItem.setError(true);
                        // Every failure is reported as 400, whatever status the server sent or if
                        // no response arrived at all.
                        responseItem.setStatusCode(400);
                        webServiceResponse.onWebServiceResponse(responseItem);
                    }
                }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Only POST sends params as a form body; for other methods the default from Volley
                // is used, which sends no body.
                if (method == Request.Method.POST)
                    return params;
                else
                    return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() {
                // The caller's map is sent as given, so an empty map adds no extra headers.
                return header;
            }
        };

        // Two-minute timeout per attempt; with a negative retry count, Volley's policy permits no
        // retry, so each request is tried once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, -1, 1));
        // Responses are never cached, so each call reaches the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    // Re-reads text that was decoded as ISO-8859-1 as UTF-8
    private String fixEncoding(String response) {
        try {
            // Volley decodes the body as ISO-8859-1 when no charset is given, which maps each byte
            // to one character; encoding back gives the original bytes. For example, "é" arrives
            // as bytes C3 A9, decoded as "Ã©", and is restored here to "é".
            return new String(response.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if a charset is unsupported, but Java requires both of these on every
        // platform.
        return null;

    }
}
