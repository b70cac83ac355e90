package com.melmerix.clientapp.screens;

import com.google.gson.reflect.TypeToken;
import com.melmerix.clientapp.model.Chat;

import java.util.List;

    /**
     * Gives Gson the List<Chat> type for parsing a refreshed page.
     */
    class ChatListingScreen$2 extends TypeToken<List<Chat>> {
        final ChatListingScreen screen;

        ChatListingScreen$2(ChatListingScreen chatListingScreen) {
            super();
            this.screen = chatListingScreen;
        }
    }
