package com.melmerix.clientapp.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One server reply as WebService hands it over. Status and message are read from the body's
 * {"result": {"status": ..., "message": ...}}.
 */
public class ResponseItem {
    private boolean error;
    private String response;
    private int statusCode;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * result.status, e.g. "Success" or "Fail"; null when the body is missing or not that shape.
     */
    public String getStatus() {
        return getResultString("status");
    }

    /**
     * result.message; null when the body is missing or not that shape.
     */
    public String getServiceMessage() {
        return getResultString("message");
    }

    private String getResultString(String key) {
        if (response == null)
            return null;
        try {
            JSONObject result = new JSONObject(response).optJSONObject("result");
            if (result == null || result.isNull(key))
                return null;
            return result.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
