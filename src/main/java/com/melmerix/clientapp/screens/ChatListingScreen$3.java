package com.melmerix.clientapp.screens;

import com.google.gson.reflect.TypeToken;
import com.melmerix.clientapp.model.Chat;

import java.util.List;

        /**
         * Gives Gson the List<Chat> type for parsing pages appended while scrolling.
         */
        class ChatListingScreen$3 extends TypeToken<List<Chat>> {
            final ChatListingScreen screen;

            ChatListingScreen$3(ChatListingScreen chatListingScreen) {
                super();
                this.screen = chatListingScreen;
            }
        }
