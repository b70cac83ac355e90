package com.melmerix.clientapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.preferences.Keys;
import com.melmerix.clientapp.screens.FullImageViewScreen;
import com.melmerix.clientapp.screens.VideoPlayerScreen;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared by screens, adapters and MediaPicker.
 */
public class Utils {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * Closes the soft keyboard of the window that holds view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @param realSize true for the whole display including system decorations, false for the
     *                 part an app can use.
     */
    public static Point getScreenSize(Context context, boolean realSize) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        if (realSize)
            display.getRealSize(size);
        else
            display.getSize(size);
        return size;
    }

    /**
     * Decides by the extension after the last "." of a path or URL, ignoring case. Anything else
     * (no extension, mp4, ...) counts as video.
     */
    public static boolean isImage(String urlOrPath) {
        String extension = urlOrPath.substring(urlOrPath.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return IMAGE_EXTENSIONS.contains(extension);
    }

    /**
     * Opens FullImageViewScreen for an image, else VideoPlayerScreen.
     */
    public static void openMediaDetail(Context context, boolean isImage, String url) {
        if (isImage)
            context.startActivity(new Intent(context, FullImageViewScreen.class).putExtra(Keys.IMAGE_URL, url));
        else
            context.startActivity(new Intent(context, VideoPlayerScreen.class).putExtra(Keys.VIDEO_URL, url));
    }

    /**
     * File path of a picked Uri: a "file" Uri gives its path, a "content" Uri the MediaStore DATA
     * column. Returns null when neither gives one.
     */
    public static String getPath(Activity activity, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();

        String path = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // A provider without the DATA column (e.g. a FileProvider) gives index -1.
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (columnIndex != -1 && cursor.moveToFirst())
                    path = cursor.getString(columnIndex);
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Random number from min to max, both included.
     */
    public static int getRandomNum(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }

    /**
     * Dialog style for Constants.APP_THEME: DARK gets the dark style, LIGHT and DAY_LIGHT the
     * light one.
     */
    public static int getDialogTheme() {
        if (Constants.APP_THEME == Enums.Theme.DARK)
            return R.style.DialogThemeDark;
        return R.style.DialogThemeLight;
    }
}
