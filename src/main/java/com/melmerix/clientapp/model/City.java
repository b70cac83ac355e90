package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * One city of result.cities. cityID is what requests send; cityName is for display.
 */
public class City {
    @SerializedName("cityID")
    private String cityID;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("state_code")
    private String state_code;

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getState_code() {
        return state_code;
    }
}
