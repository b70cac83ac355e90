/*
 * Gson model of one service category. Gson fills both fields from the serviceId and serviceName
 * keys, and there are no setters.
 */
package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * One service category of result.services.
 */
public class Category {
    @SerializedName("serviceId")
    private String serviceId;
    @SerializedName("serviceName")
    private String serviceName;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }
}
