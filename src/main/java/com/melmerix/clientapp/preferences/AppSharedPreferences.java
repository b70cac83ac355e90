/*
 * Static helpers that read and write the app's default SharedPreferences. Each getter has a fixed
 * fallback for a missing key: null, true, false, 0, NaN, or null for objects. Every write goes
 * through apply(), which updates the in-memory values at once and saves them to disk in the
 * background. Doubles are stored as their long bit pattern, and objects are stored as Gson JSON
 * strings, so each type must be read back with the matching getter.
 */
package com.melmerix.clientapp.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class AppSharedPreferences {
    /**
     * Every helper goes through this, so all keys share one preferences file.
     */
    private static SharedPreferences getPreferences(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Removes every key at once, including stored login data such as the token and the user
     * object.
     */
    public static void clear(Context context)
    {
        getPreferences(context).edit().clear().apply();
    }

    public static String getSharedString(Context context, String key)
    {
        // Returns null when the key is absent.
        return getPreferences(context).getString(key, null);
    }

    public static boolean getSharedBooleanDefaultTrue(Context context, String key)
    {
        return getPreferences(context).getBoolean(key, true);
    }

    public static boolean getSharedBooleanDefaultFalse(Context context, String key)
    {
        return getPreferences(context).getBoolean(key, false);
    }

    public static int getSharedInt(Context context, String key)
    {
        return getPreferences(context).getInt(key, 0);
    }

    /**
     * Same as above, but the caller chooses the fallback for a missing key.
     */
    public static int getSharedInt(Context context, String key, int def)
    {
        return getPreferences(context).getInt(key, def);
    }

    public static long getSharedLong(Context context, String key)
    {
        return getPreferences(context).getLong(key, 0);
    }

    /**
     * A missing key reads the long -1, whose bits are all ones; that decodes to NaN, not -1.0.
     */
    public static double getSharedDouble(Context context, String key)
    {
        return Double.longBitsToDouble(getPreferences(context).getLong(key, -1));
    }

    public static void setSharedString(Context context, String key, String value)
    {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setSharedBoolean(Context context, String key, boolean value)
    {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharedInt(Context context, String key, int value)
    {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setSharedLong(Context context, String key, long value)
    {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void setSharedDouble(Context context, String key, double value)
    {
        // Stores the exact bits, so reading back with getSharedDouble returns the same value,
        // including NaN and -0.0.
        getPreferences(context).edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    public static Object getSharedObject(Context context, String key, Class<?> clazz) {
        // A missing key yields "", which Gson turns into null, so callers must check the result
        // before using the cast object.
        return new Gson().fromJson(getPreferences(context).getString(key, ""), clazz);
    }


    public static void setSharedObject(Context context, String key, Object value) {
        // Serialized with a fresh Gson, so the stored JSON uses the same field names that
        // getSharedObject expects.
        getPreferences(context).edit().putString(key, new Gson().toJson(value)).apply();
    }
}
