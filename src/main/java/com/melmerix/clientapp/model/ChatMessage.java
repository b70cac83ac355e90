package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One message of a job's chat. userType is "Client" for the app user's own messages.
 */
public class ChatMessage {
    @SerializedName("userType")
    private String userType;
    @SerializedName("messageText")
    private String messageText;
    /**
     * S3 keys of the attached media. Starts empty, so it is never null unless the payload holds an
     * explicit null.
     */
    @SerializedName("messageImages")
    private ArrayList<String> messageImages = new ArrayList<>();
    /**
     * The one media key a chat row shows. Filled locally, never read from or written to JSON.
     */
    private transient String media;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public ArrayList<String> getMessageImages() {
        return messageImages;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
