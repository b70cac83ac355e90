/*
 * Plain holder for one tourist's travel request: names, the two cities, a status, and a date and
 * time. All six values are Strings with no parsing or checks.
 */
package com.melmerix.clientapp.model;

public class TouristRequest {
    /**
     * Every field stays null until it is set through the constructor or a setter.
     */
    private String touristName, cityFrom, cityDestination, requestStatus, date, time;

    /**
     * Leaves all six fields null, so callers fill them through the setters.
     */
    public TouristRequest() {
    }

    /**
     * The arguments are stored in the order given, with no validation and no trimming.
     */
    public TouristRequest(String touristName, String cityFrom, String cityDestination, String requestStatus, String date, String time) {
        this.touristName = touristName;
        this.cityFrom = cityFrom;
        this.cityDestination = cityDestination;
        this.requestStatus = requestStatus;
        this.date = date;
        this.time = time;
    }

    public String getTouristName() {
        return touristName;
    }

    public void setTouristName(String touristName) {
        this.touristName = touristName;
    }

    public String getCityFrom() {
        return cityFrom;
    }

    public void setCityFrom(String cityFrom) {
        this.cityFrom = cityFrom;
    }

    public String getCityDestination() {
        return cityDestination;
    }

    public void setCityDestination(String cityDestination) {
        this.cityDestination = cityDestination;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
