package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the notification list.
 */
public class AppNotification {
    @SerializedName("notificationID")
    private String notificationID;
    @SerializedName("notificationMessage")
    private String notificationMessage;
    @SerializedName("notificationTime")
    private String notificationTime;
    /**
     * "1" for unread, "0" for read.
     */
    @SerializedName("notificationStatus")
    private String notificationStatus;
    /**
     * "Job", "Payment" or another type.
     */
    @SerializedName("notificationType")
    private String notificationType;
    /**
     * A job id for "Job", a path under the payment URL for "Payment".
     */
    @SerializedName("notificationLink")
    private String notificationLink;

    public String getNotificationID() {
        return notificationID;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getNotificationLink() {
        return notificationLink;
    }
}
