/*
 * Gson-mapped record of one material entry, received inside OrderInterval's interval_materials
 * list. Each @SerializedName matches its JSON key, and a key missing from the JSON leaves its
 * field null. materialId identifies the entry, while intervalId, jobId, orderId and empId hold the
 * IDs it links to. The class does not implement Serializable, unlike JobImages.
 */
package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

public class IntervalMaterial {
    @SerializedName("materialId")
    private String materialId;
    @SerializedName("intervalId")
    private String intervalId;
    @SerializedName("jobId")
    private String jobId;
    @SerializedName("materialDescription")
    private String materialDescription;
    /**
     * The total price stays the String that was sent; parse it before any arithmetic and expect
     * null when the key is absent.
     */
    @SerializedName("materialTotalprice")
    private String materialTotalprice;
    /**
     * Kept as the raw JSON value; unlike JobImages.getJiImage, no media base is prepended.
     */
    @SerializedName("materialReceipt")
    private String materialReceipt;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("empId")
    private String empId;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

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

    public String getMaterialDescription() {
        return materialDescription;
    }

    public void setMaterialDescription(String materialDescription) {
        this.materialDescription = materialDescription;
    }

    public String getMaterialTotalprice() {
        return materialTotalprice;
    }

    public void setMaterialTotalprice(String materialTotalprice) {
        this.materialTotalprice = materialTotalprice;
    }

    public String getMaterialReceipt() {
        return materialReceipt;
    }

    public void setMaterialReceipt(String materialReceipt) {
        this.materialReceipt = materialReceipt;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }
}
