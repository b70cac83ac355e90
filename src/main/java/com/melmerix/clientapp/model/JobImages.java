/*
 * Serializable Gson model of one job image, so lists of it can travel inside ServiceDetail;
 * getJiImage turns the stored name into a full URL.
 */
package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobImages implements Serializable {
    @SerializedName("jobId")
    private String jobId;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("jiId")
    private String jiId;
    @SerializedName("jiType")
    private String jiType;
    @SerializedName("jiImage")
    private String jiImage;

    /**
     * Sets only the image name; the other fields stay null unless set afterwards.
     */
    public JobImages(String jiImage) {
        this.jiImage = jiImage;
    }

    public String getJiId() {
        return jiId;
    }

    public void setJiId(String jiId) {
        this.jiId = jiId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getJiImage() {
        // Prefixes the clientapp.mediaURL system property, or the default base when it is unset,
        // so a stored a.jpg returns as that base plus a.jpg; passing the result back to setJiImage
        // would prefix it twice.
        return System.getProperty("clientapp.mediaURL", "https://storage.example/media/") + jiImage;
    }

    public void setJiImage(String jiImage) {
        this.jiImage = jiImage;
    }

    public String getJiType() {
        return jiType;
    }

    public void setJiType(String jiType) {
        this.jiType = jiType;
    }
}
