/*
 * Read-only Gson model of one order. The street, city, county and postal code parts of the address
 * and the creation and completion times are kept as the raw strings of the payload.
 */
package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One order of result.orders. Serializable, because MyOrdersAdapter passes it to ServicesScreen
 * as the "order" extra.
 */
public class Order implements Serializable {
    /**
     * Every field is a String, which is what lets the whole order be serialized as an extra; a
     * field of a non-serializable type would break that.
     */
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("orderStreet")
    private String orderStreet;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("countyName")
    private String countyName;
    @SerializedName("orderPostalCode")
    private String orderPostalCode;
    @SerializedName("createdAt")
    private String createdAt;
    /**
     * Gson leaves this null when the payload has no completedDate key.
     */
    @SerializedName("completedDate")
    private String completedDate;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStreet() {
        return orderStreet;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getOrderPostalCode() {
        return orderPostalCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCompletedDate() {
        return completedDate;
    }
}
