package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * One conversation of the chat list (one per job), with its last message.
 */
public class Chat {
    @SerializedName("jobId")
    private String jobId;
    /**
     * The key is spelled "employeName" in the payload.
     */
    @SerializedName("employeName")
    private String employeName;
    @SerializedName("messageText")
    private String messageText;
    @SerializedName("createdAt")
    private String createdAt;
    /**
     * Count of unread messages as a string of digits, e.g. "3".
     */
    @SerializedName("unread_msg")
    private String unread_msg;

    public String getJobId() {
        return jobId;
    }

    public String getEmployeName() {
        return employeName;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUnread_msg() {
        return unread_msg;
    }

    public void setUnread_msg(String unread_msg) {
        this.unread_msg = unread_msg;
    }
}
