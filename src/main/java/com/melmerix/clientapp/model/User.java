package com.melmerix.clientapp.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.melmerix.clientapp.aws.AWS;

/**
 * The logged-in client, from result.user of login. Stored as JSON in the "user" preference.
 */
public class User {
    @SerializedName("clientName")
    private String clientName;
    @SerializedName("clientEmail")
    private String clientEmail;
    @SerializedName("clientPhone")
    private String clientPhone;
    @SerializedName("clientStreet")
    private String clientStreet;
    /**
     * The cityID of the client's city, not its name.
     */
    @SerializedName("clientCity")
    private String clientCity;
    @SerializedName("clientState")
    private String clientState;
    @SerializedName("clientPostalCode")
    private String clientPostalCode;
    @SerializedName("clientGender")
    private String clientGender;
    /**
     * S3 key of the picture (e.g. "live/profile/a.jpg"), or "" when there is none.
     */
    @SerializedName("clientImage")
    private String clientImage;
    @SerializedName("authToken")
    private String authToken;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public String getClientStreet() {
        return clientStreet;
    }

    public void setClientStreet(String clientStreet) {
        this.clientStreet = clientStreet;
    }

    public String getClientCity() {
        return clientCity;
    }

    public void setClientCity(String clientCity) {
        this.clientCity = clientCity;
    }

    public String getClientState() {
        return clientState;
    }

    public void setClientState(String clientState) {
        this.clientState = clientState;
    }

    public String getClientPostalCode() {
        return clientPostalCode;
    }

    public void setClientPostalCode(String clientPostalCode) {
        this.clientPostalCode = clientPostalCode;
    }

    public String getClientGender() {
        return clientGender;
    }

    public void setClientGender(String clientGender) {
        this.clientGender = clientGender;
    }

    /**
     * Takes the S3 key (result.image_path), not a URL.
     */
    public void setClientImage(String clientImage) {
        this.clientImage = clientImage;
    }

    /**
     * Display URL of the picture: the S3 base the chat media use plus the key, or "" when there is
     * no picture.
     */
    public String getClientImagePath() {
        if (TextUtils.isEmpty(clientImage))
            return "";
        return AWS.BUCKET_URL + clientImage;
    }

    public String getAuthToken() {
        return authToken;
    }
}
