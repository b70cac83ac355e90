/*
 * Serializable holder for one service request that the add-service screen fills field by field and
 * returns as an Intent extra. Gson maps each annotated field to the JSON key in its annotation.
 * Every value is kept as a String, including dates, ids and the image list.
 */
package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingleService implements Serializable {


    /**
     * S3 object keys of the uploaded media joined with commas, for example "k1,k2,k3", or a single
     * key with no comma when only one was uploaded.
     */
    @SerializedName("images")
    private String images;


    @SerializedName("serviceId")
    private String serviceId;


    @SerializedName("jobDescription")
    private String jobDescription;


    /**
     * Set from the date picker as "yyyy-MM-dd HH:mm:ss" in ASCII digits.
     */
    @SerializedName("jobDate")
    private String jobDate;


    /**
     * Holds either "Immediately" or "Normal", set from the urgency radio buttons.
     */
    @SerializedName("completionTime")
    private String completionTime;


    /**
     * Holds the chosen employee's id, or "0" when the request is saved with no employee picked.
     */
    @SerializedName("specificEmploye")
    private String specificEmploye;

    /**
     * This field has no annotation and is not transient, so Gson serializes it under its own field
     * name.
     */
    private String serviceName;


    public String getImages()
    {
        return images;
    }

    public void setImages(String images)
    {
        this.images = images;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    public String getJobDescription()
    {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription)
    {
        this.jobDescription = jobDescription;
    }

    public String getJobDate()
    {
        return jobDate;
    }

    public void setJobDate(String jobDate)
    {
        this.jobDate = jobDate;
    }

    public String getCompletionTime()
    {
        return completionTime;
    }

    public void setCompletionTime(String completionTime)
    {
        this.completionTime = completionTime;
    }

    public String getSpecificEmploye()
    {
        return specificEmploye;
    }

    public void setSpecificEmploye(String specificEmploye)
    {
        this.specificEmploye = specificEmploye;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
