/*
 * Holds one shared copy of the city and category lists and fills them from the server. Each fetch
 * posts through WebService with the stored user's auth token. On a successful reply it parses the
 * result's array with Gson and swaps the list contents in place, so lists already returned by the
 * getters see the new data. Token registration reads the stored user and push token and records
 * success in shared preferences. Callers read the lists directly; nothing signals them when a
 * fetch completes.
 */
package com.melmerix.clientapp.app;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmerix.clientapp.model.Category;
import com.melmerix.clientapp.model.City;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide cache of the city and category lists, and the push-token registration. HomeScreen fetches
 * both lists when the logged-in app starts; the pickers fetch again when they find a list empty.
 */
public class Global {
    /**
     * Created on the first getInstance call, then reused by every later call.
     */
    private static Global instance;

    /**
     * Final, and changed only by clear and addAll, so the same list objects are handed out
     * throughout.
     */
    private final ArrayList<City> cities = new ArrayList<>();
    private final ArrayList<Category> categories = new ArrayList<>();

    public static Global getInstance() {
        if (instance == null)
            instance = new Global();
        return instance;
    }

    /**
     * Returns the live list, not a copy: it is empty until a fetch succeeds and changes when a
     * later fetch replies.
     */
    public ArrayList<City> getCities() {
        return cities;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    /**
     * Replaces the cities with result.cities. Failures leave the list as it was.
     */
    public void fetchCities(Context context) {
        new WebService().callService(context, Request.Method.POST, false, Services.Service.GET_CITIES,
                getAuthHeader(context), new HashMap<>(), responseItem -> {
                    try {
                        // Status is compared case-insensitively. getStatus returns null for a body
                        // without the result shape; the call on it then throws, and the catch
                        // below handles it.
                        if (!responseItem.isError() && responseItem.getStatus().equalsIgnoreCase("Success")) {
                            JSONObject jsonObjectResult = new JSONObject(responseItem.getResponse()).getJSONObject("result");
                            List<City> list = new Gson().fromJson(jsonObjectResult.getJSONArray("cities").toString(),
                                    new TypeToken<List<City>>() {
                                    }.getType());
                            // Cleared only after Gson has parsed the new array, so a malformed
                            // reply leaves the old entries in place.
                            cities.clear();
                            cities.addAll(list);
                        }
                    } catch (Exception e) {
                        // A missing result or cities key ends up here and is only printed.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Replaces the categories with result.services. Failures leave the list as it was.
     */
    public void fetchCategories(Context context) {
        new WebService().callService(context, Request.Method.POST, false, Services.Service.GET_CATEGORIES,
                getAuthHeader(context), new HashMap<>(), responseItem -> {
                    try {
                        if (!responseItem.isError() && responseItem.getStatus().equalsIgnoreCase("Success")) {
                            JSONObject jsonObjectResult = new JSONObject(responseItem.getResponse()).getJSONObject("result");
                            List<Category> list = new Gson().fromJson(jsonObjectResult.getJSONArray("services").toString(),
                                    new TypeToken<List<Category>>() {
                                    }.getType());
                            // As with cities, the old entries go only once the services array has
                            // parsed.
                            categories.clear();
                            categories.addAll(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Sends the stored "token" as clientToken. Without a stored user nothing is sent: login sends
     * the token itself. On success "refreshTokenOnSplash" is cleared; otherwise SplashScreen tries
     * again on the next start.
     */
    public void registerTokenService(Context context) {
        // The stored user marks a logged-in state; without it the method returns before building
        // any request.
        User user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
        if (user == null)
            return;

        HashMap<String, String> headerParams = new HashMap<>();
        HashMap<String, String> bodyParams = new HashMap<>();
        headerParams.put("Authorization", user.getAuthToken());
        String token = AppSharedPreferences.getSharedString(context, "token");
        // A missing token is sent as an empty string, not left out.
        bodyParams.put("clientToken", token == null ? "" : token);

        new WebService().callService(context, Request.Method.POST, false, Services.Service.REGISTER_TOKEN,
                headerParams, bodyParams, responseItem -> {
                    try {
                        if (!responseItem.isError() && responseItem.getStatus().equalsIgnoreCase("Success"))
                            AppSharedPreferences.setSharedBoolean(context, "refreshTokenOnSplash", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Reads the stored user on each call, so a request carries the token of the latest login; it
     * needs a stored user, since getAuthToken is called on it directly.
     */
    private HashMap<String, String> getAuthHeader(Context context) {
        User user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Authorization", user.getAuthToken());
        return headerParams;
    }
}
