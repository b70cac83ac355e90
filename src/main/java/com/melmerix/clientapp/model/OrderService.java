/*
 * Serializable Gson model of one ordered service job, with its IDs, dates, completion and rating
 * values and two status values. Being Serializable lets it travel in an Intent or Bundle as an
 * extra, and any field added must also be Serializable. Each @SerializedName matches its JSON key,
 * and a key missing from the JSON leaves its field null. ServiceDetail repeats every one of these
 * keys and adds employee names, phone and image lists.
 */
package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class OrderService implements Serializable {
    @SerializedName("jobId")
    private String jobId;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("serviceName")
    private String serviceName;
    @SerializedName("serviceId")
    private String serviceId;
    @SerializedName("jobDescription")
    private String jobDescription;
    @SerializedName("clientId")
    private String clientId;
    /**
     * jobDate, completionTime and createdAt keep the server's text unparsed.
     */
    @SerializedName("jobDate")
    private String jobDate;
    @SerializedName("completionTime")
    private String completionTime;
    @SerializedName("jobStatus")
    private String jobStatus;
    /**
     * jobCompleted, jobRating and jobRatingCheck stay Strings as sent; compare or parse their text
     * rather than treating them as numbers or booleans.
     */
    @SerializedName("jobCompleted")
    private String jobCompleted;
    @SerializedName("jobCompletedBy")
    private String jobCompletedBy;
    @SerializedName("jobCompletedDate")
    private String jobCompletedDate;
    @SerializedName("jobRating")
    private String jobRating;
    @SerializedName("jobRatingCheck")
    private String jobRatingCheck;
    @SerializedName("empId")
    private String empId;
    /**
     * Read with this exact spelling, matching the JSON key of the same name.
     */
    @SerializedName("specificEmploye")
    private String specificEmploye;
    @SerializedName("createdAt")
    private String createdAt;
    /**
     * The capitalised Status key is separate from jobStatus; both are read and neither is derived
     * from the other.
     */
    @SerializedName("Status")
    private String Status;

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

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getJobDate() {
        return jobDate;
    }

    public void setJobDate(String jobDate) {
        this.jobDate = jobDate;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getJobCompleted() {
        return jobCompleted;
    }

    public void setJobCompleted(String jobCompleted) {
        this.jobCompleted = jobCompleted;
    }

    public String getJobCompletedDate() {
        return jobCompletedDate;
    }

    public void setJobCompletedDate(String jobCompletedDate) {
        this.jobCompletedDate = jobCompletedDate;
    }

    public String getJobRating() {
        return jobRating;
    }

    public void setJobRating(String jobRating) {
        this.jobRating = jobRating;
    }

    public String getJobRatingCheck() {
        return jobRatingCheck;
    }

    public void setJobRatingCheck(String jobRatingCheck) {
        this.jobRatingCheck = jobRatingCheck;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getSpecificEmploye() {
        return specificEmploye;
    }

    public void setSpecificEmploye(String specificEmploye) {
        this.specificEmploye = specificEmploye;
    }

    public String getJobCompletedBy() {
        return jobCompletedBy;
    }

    public void setJobCompletedBy(String jobCompletedBy) {
        this.jobCompletedBy = jobCompletedBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * The parameter is lowercase status and the field capitalised Status, so the plain assignment
     * needs no this.
     */
    public void setStatus(String status) {
        Status = status;
    }
}
