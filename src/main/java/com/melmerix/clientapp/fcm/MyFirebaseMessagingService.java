/*
 * Receives Firebase Cloud Messaging tokens and data messages. A new token is saved to shared
 * preferences and handed to Global for registration. A data message holds a JSON string under
 * result whose notifcation object Gson maps to AppPushNotification; sendNotification then picks
 * what a tap opens from its type and shows one system notification.
 */
package com.melmerix.clientapp.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.app.Global;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.AppPushNotification;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.screens.ChatScreen;
import com.melmerix.clientapp.screens.HomeScreen;
import com.melmerix.clientapp.screens.ServiceDetailScreen;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with an empty data payload are ignored here; a JSONException is printed and no
        // notification is shown.
        if (remoteMessage.getData().size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(remoteMessage.getData().get("result"));
                // The key is read exactly as notifcation, so the payload must use that spelling.
                String notification = jsonObject.getJSONObject("notifcation").toString();
                AppPushNotification appPushNotification = new Gson().fromJson(notification, AppPushNotification.class);
                sendNotification(appPushNotification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendRegistrationToServer(String token) {
        // The token and the refreshTokenOnSplash flag are both written before registerTokenService
        // is called.
        AppSharedPreferences.setSharedString(this, "token", token);
        AppSharedPreferences.setSharedBoolean(this, "refreshTokenOnSplash", true);
        Global.getInstance().registerTokenService(this);
    }

    private void sendNotification(AppPushNotification appPushNotification) {
        Intent intent;
        // getType is called on with equalsIgnoreCase, so it must be non-null; job, JOB and Job all
        // choose ServiceDetailScreen.
        String notificationType = appPushNotification.getType();
        if (notificationType.equalsIgnoreCase("Job")) {
            intent = new Intent(this, ServiceDetailScreen.class)
                    .putExtra("serviceID", appPushNotification.getLink());
        } else if (notificationType.equalsIgnoreCase("Message")) {
            intent = new Intent(this, ChatScreen.class)
                    .putExtra("orderID", appPushNotification.getLink());
            // Posted when the push arrives, not on tap, so an open subscriber can show the message
            // at once.
            EventBus.getDefault().post(new Events.InsertChat(appPushNotification.getMessage(), appPushNotification.getMessageImages()));
        } else if (notificationType.equalsIgnoreCase("Payment")) {
            String invoiceURL = "https://storage.example/media/" + appPushNotification.getLink();
            // Payment appends the link to a fixed media base and opens it in whatever app handles
            // ACTION_VIEW for that URL.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(invoiceURL));
        } else {
            intent = new Intent(this, HomeScreen.class);
        }
        // If the target activity is already in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent fire only once; FLAG_UPDATE_CURRENT gives it this push's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Tapping fires pendingIntent and, through setAutoCancel, removes the notification; the
        // builder and the channel use the same channel ID.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "")
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(appPushNotification.getMessage())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so repeating this
            // on every push only keeps it registered.
            NotificationChannel channel = new NotificationChannel("", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // ID 0 is reused for every push, so a new notification replaces any one still showing.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
