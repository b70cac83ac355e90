/*
 * Shared constants: SharedPreferences key strings, request codes for startActivityForResult and
 * permission requests, extra names, and rate-dialog settings. Changing a preference key string
 * makes values saved under the old string unreachable. The seven request codes are all distinct,
 * so one onActivityResult can tell their results apart.
 */
package com.melmerix.clientapp.preferences;

public class Keys {
    /**
     * These strings are preference keys; AddServiceScreen, for example, reads the logged-in user's
     * JSON under USER.
     */
    public static final String TOKEN                        = "token";
    public static final String USER                         = "user";
    public static final String SERVICE                      = "service";
    public static final String ORDER                        = "order";
    public static final String EMAIL                        = "email";
    public static final String PASS_CODE                    = "passCode";

    public static final String IS_USER_LOGGED_IN            = "isUserLoggedIn";
    public static final String REFRESH_TOKEN_ON_SPLASH      = "refreshTokenOnSplash";

    /**
     * Each code is matched in onActivityResult or a permission result to find which request is
     * returning, so no two may share a value.
     */
    public static final int CAMERA_REQUEST_CODE                             = 401;
    public static final int GALLERY_REQUEST_CODE                            = 501;
    public static final int ADD_SERVICE_REQUEST_CODE                        = 701;
    public static final int PLACE_PICKER_REQUEST_CODE                       = 801;
    public static final int UPDATE_PROFILE_REQUEST_CODE                     = 601;
    public static final int STORAGE_PERMISSION_REQUEST_CODE_FOR_CAMERA      = 201;
    public static final int STORAGE_PERMISSION_REQUEST_CODE_FOR_GALLERY     = 301;


    /**
     * Extra names for passing a media location between screens.
     */
    public static final String IMAGE_URL                    = "imageUrl";
    public static final String VIDEO_URL                    = "videoUrl";

    //RateApp Constants
    public final static String APP_OPEN_TIMES               = "appOpenTimes";
    public final static String SHOULD_SHOW_RATE_DIALOG      = "shouldShowRateDialog";
    /**
     * Number of app launches used as the threshold for the rate-app prompt.
     */
    public final static int SHOW_DIALOG_ON_APP_LAUNCH_TIMES = 5;


    /**
     * Keys for passing ids between screens; the strings are case-sensitive.
     */
    public final static String SERVICE_ID = "serviceID";
    public final static String ORDER_ID = "orderID";
}
