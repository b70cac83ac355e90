/*
 * Groups the payload classes passed through EventBus: Refresh carries one of the REFRESH_* codes,
 * InsertChat a chat message with its media, and UpdateLastMessage a message text with its job ID.
 * The push service posts InsertChat as soon as a Message-type push arrives.
 */
package com.melmerix.clientapp.events;

public class Events {
    /**
     * Codes stored in Refresh.refreshType; subscribers compare against these, so the values must
     * stay distinct.
     */
    public static final int REFRESH_PROFILE = 1;
    public static final int REFRESH_ORDERS = 2;

    public static class Refresh {
        private int refreshType;

        public Refresh(int refreshType) {
            this.refreshType = refreshType;
        }

        public int getRefreshType() {
            return refreshType;
        }

        public void setRefreshType(int refreshType) {
            this.refreshType = refreshType;
        }
    }

    /**
     * The push service fills media from the push's message images and posts this before the user
     * taps the notification.
     */
    public static class InsertChat {
        private String message;
        private String media;

        public InsertChat(String message, String media) {
            this.message = message;
            this.media = media;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMedia() {
            return media;
        }

        public void setMedia(String media) {
            this.media = media;
        }
    }

    /**
     * Pairs the text with jobID so a subscriber can tell which conversation the text belongs to.
     */
    public static class UpdateLastMessage {
        private String lastMessage;
        private String jobID;

        public UpdateLastMessage(String lastMessage, String jobID) {
            this.lastMessage = lastMessage;
            this.jobID = jobID;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(String lastMessage) {
            this.lastMessage = lastMessage;
        }

        public String getJobID() {
            return jobID;
        }

        public void setJobID(String jobID) {
            this.jobID = jobID;
        }
    }
}
