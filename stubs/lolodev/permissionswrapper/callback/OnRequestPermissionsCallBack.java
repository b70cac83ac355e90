package lolodev.permissionswrapper.callback;

/**
 * Stand-in for the callback of the lolodev permissions wrapper library (not served by Maven
 * Central): only the members this app calls.
 */
public interface OnRequestPermissionsCallBack {

    void onGrant();

    /** permission is the first requested permission that is not held. */
    void onDenied(String permission);
}
