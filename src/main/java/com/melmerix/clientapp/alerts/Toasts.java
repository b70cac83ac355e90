/*
 * Shows the message as a platform toast for the given duration; nothing is kept or returned.
 */
package com.melmerix.clientapp.alerts;

import android.content.Context;
import android.widget.Toast;

public class Toasts {

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
