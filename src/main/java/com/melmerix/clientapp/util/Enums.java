/*
 * Groups the app's enumerations; Theme lists the selectable visual themes.
 */
package com.melmerix.clientapp.util;

public class Enums {

    public enum Theme {
        DARK, LIGHT, DAY_LIGHT
    }
}
