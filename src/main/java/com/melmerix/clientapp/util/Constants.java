package com.melmerix.clientapp.util;

/**
 * App-wide settings. APP_THEME is package-private, so only classes in util can read it.
 */
public class Constants {

    //the splash screen waiting time ...
    public static final long SPLASH_TIME = 500;

    //Change this for changing Theme ....
    static final Enums.Theme APP_THEME = Enums.Theme.LIGHT;
}
