/*
 * Serializable Gson model of the full detail of one service job: every key of OrderService plus
 * employee names and phone and two JobImages lists under JobImagesBefore and JobImagesCompleted.
 * Because JobImages and ArrayList are both Serializable, the whole object, lists included, can be
 * passed as an Intent extra. Each @SerializedName matches its JSON key exactly, including the
 * capitalised Status, SpecificemployeName and JobImages keys, and a key missing from the JSON
 * leaves its field null. Image URLs are built by each JobImages element, not here.
 */
package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Without a declared serialVersionUID, Java derives one from the class shape, so changing the
 * fields changes it.
 */
public class ServiceDetail implements Serializable {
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
    @SerializedName("jobDate")
    private String jobDate;
    @SerializedName("completionTime")
    private String completionTime;
    @SerializedName("jobStatus")
    private String jobStatus;
    @SerializedName("jobCompleted")
    private String jobCompleted;
    @SerializedName("jobCompletedBy")
    private String jobCompletedBy;
    @SerializedName("jobCompletedDate")
    private String jobCompletedDate;
    @SerializedName("jobRating")
    private String jobRating;
    /**
     * jobRating and jobRatingCheck stay Strings; parse them before any numeric comparison.
     */
    @SerializedName("jobRatingCheck")
    private String jobRatingCheck;
    /**
     * empId, specificEmploye and SpecificemployeName are three separate keys; no name is looked up
     * from either ID here.
     */
    @SerializedName("empId")
    private String empId;
    @SerializedName("specificEmploye")
    private String specificEmploye;
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("SpecificemployeName")
    private String SpecificemployeName;
    @SerializedName("employeName")
    private String employeName;
    /**
     * employePhone is kept as the String sent, with no format check.
     */
    @SerializedName("employePhone")
    private String employePhone;
    /**
     * Status and jobStatus are read from different keys and kept independently.
     */
    @SerializedName("Status")
    private String Status;
    /**
     * A missing JobImagesBefore key leaves this null, not an empty list, so check before
     * iterating.
     */
    @SerializedName("JobImagesBefore")
    private ArrayList<JobImages> JobImagesBefore;

    /**
     * Returns the list as held, not a copy; adding or removing through it alters this object.
     */
    public ArrayList<JobImages> getJobImagesBefore() {
        return JobImagesBefore;
    }

    public void setJobImagesBefore(ArrayList<JobImages> jobImagesBefore) {
        JobImagesBefore = jobImagesBefore;
    }

    /**
     * Each element's getJiImage already returns a full URL, so callers need not add a base.
     */
    public ArrayList<JobImages> getJobImagesCompleted() {
        return JobImagesCompleted;
    }

    public void setJobImagesCompleted(ArrayList<JobImages> jobImagesCompleted) {
        JobImagesCompleted = jobImagesCompleted;
    }

    /**
     * Declared after its accessors; Gson binds by the annotation, so position has no effect, and a
     * missing key leaves it null.
     */
    @SerializedName("JobImagesCompleted")
    private ArrayList<JobImages> JobImagesCompleted;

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

    public String getSpecificemployeName() {
        return SpecificemployeName;
    }

    /**
     * As with Status, the lowercase parameter and capitalised field differ, so no this is needed.
     */
    public void setSpecificemployeName(String specificemployeName) {
        SpecificemployeName = specificemployeName;
    }

    public String getEmployeName() {
        return employeName;
    }

    public void setEmployeName(String employeName) {
        this.employeName = employeName;
    }

    public String getEmployePhone() {
        return employePhone;
    }

    public void setEmployePhone(String employePhone) {
        this.employePhone = employePhone;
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
     * The lowercase status parameter differs from the capitalised Status field, so the assignment
     * needs no this.
     */
    public void setStatus(String status) {
        Status = status;
    }
}
