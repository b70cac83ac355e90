package com.melmerix.clientapp.base;

import android.app.Activity;

/**
 * Superclass of every screen. Screens override the lifecycle methods with their own protected
 * signatures, so nothing is redeclared here.
 */
public class BaseActivity extends Activity {
}
