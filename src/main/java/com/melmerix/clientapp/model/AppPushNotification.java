package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "notifcation" object inside a push's "result" data.
 */
public class AppPushNotification {
    /**
     * "Job", "Message", "Payment" or another type.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("link")
    private String link;
    @SerializedName("message")
    private String message;
    /**
     * One string of comma-separated S3 keys, unlike the list in ChatMessage.
     */
    @SerializedName("messageImages")
    private String messageImages;

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageImages() {
        return messageImages;
    }
}
