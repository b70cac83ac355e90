/*
 * Gson-mapped record of one interval for a job and order, with hours, comments, status, next-visit
 * values and the IntervalMaterial entries under interval_materials. Every scalar value, hours and
 * dates included, stays the String that was sent, and a key absent from the JSON leaves its field
 * null, the list too. The class does not implement Serializable.
 */
package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderInterval {
    @SerializedName("intervalId")
    private String intervalId;
    @SerializedName("jobId")
    private String jobId;
    @SerializedName("orderId")
    private String orderId;
    /**
     * afterPictures is a single String, not a list like ServiceDetail's image lists, and no media
     * base is added to it.
     */
    @SerializedName("afterPictures")
    private String afterPictures;
    /**
     * Hours arrive as a String; parse before summing intervals, and expect null when the key is
     * absent.
     */
    @SerializedName("intervalHours")
    private String intervalHours;
    @SerializedName("empId")
    private String empId;
    @SerializedName("intervalComments")
    private String intervalComments;
    @SerializedName("intervalStatus")
    private String intervalStatus;
    /**
     * nextVisit keeps the server's date text unparsed; nextVisitStatus is read from its own key.
     */
    @SerializedName("nextVisit")
    private String nextVisit;
    @SerializedName("nextVisitStatus")
    private String nextVisitStatus;
    @SerializedName("createdAt")
    private String createdAt;

    /**
     * Returns the list as held, not a copy, so changes through it alter this interval's materials;
     * null when the JSON had no interval_materials key.
     */
    public ArrayList<IntervalMaterial> getInterval_materials() {
        return interval_materials;
    }

    public void setInterval_materials(ArrayList<IntervalMaterial> interval_materials) {
        this.interval_materials = interval_materials;
    }

    /**
     * Declared below its accessors; Gson binds by the annotation, so the field's position has no
     * effect.
     */
    @SerializedName("interval_materials")
    private ArrayList<IntervalMaterial> interval_materials;

    public String getIntervalId() {
        return intervalId;
    }

    public void setIntervalId(String intervalId) {
        this.intervalId = intervalId;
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

    public String getAfterPictures() {
        return afterPictures;
    }

    public void setAfterPictures(String afterPictures) {
        this.afterPictures = afterPictures;
    }

    public String getIntervalHours() {
        return intervalHours;
    }

    public void setIntervalHours(String intervalHours) {
        this.intervalHours = intervalHours;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getIntervalComments() {
        return intervalComments;
    }

    public void setIntervalComments(String intervalComments) {
        this.intervalComments = intervalComments;
    }

    public String getIntervalStatus() {
        return intervalStatus;
    }

    public void setIntervalStatus(String intervalStatus) {
        this.intervalStatus = intervalStatus;
    }

    public String getNextVisit() {
        return nextVisit;
    }

    public void setNextVisit(String nextVisit) {
        this.nextVisit = nextVisit;
    }

    public String getNextVisitStatus() {
        return nextVisitStatus;
    }

    public void setNextVisitStatus(String nextVisitStatus) {
        this.nextVisitStatus = nextVisitStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
