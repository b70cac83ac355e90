/*
 * Builds the addresses the app calls and names the request fields. getServiceName maps each
 * Service constant to a path relative to baseURL. makeGetUrl adds the params as a query string for
 * GET calls. WebService prepends baseURL to one of these to form the request URL. ServiceKeys
 * holds the key strings that screens put into params and header maps.
 */
package com.melmerix.clientapp.server;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;

public class Services {
    /**
     * Paths are appended directly after this, so it must keep its trailing "/". The system
     * property clientapp.baseURL replaces the default.
     */
    public static final String baseURL = System.getProperty("clientapp.baseURL", "https://www.service.example/app/");

    // Builds "<service>?key=value&..." and removes every entry from params while doing so
    static String makeGetUrl(Service service, Map<String, String> params) {
        // An explicit iterator is used so that entries can be removed while looping without a
        // ConcurrentModificationException; the caller's map is empty afterwards.
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        StringBuilder urlQuery = new StringBuilder(getServiceName(service));
        // The first pair is prefixed with "?" and each later pair with "&"; an empty map gives
        // just the path with no "?".
        boolean first = true;
        while (it.hasNext()) {
            Map.Entry<String, String> m = it.next();
            if (first) {
                urlQuery.append("?");
                urlQuery.append(m.getKey());
                urlQuery.append("=");
                // Values are URL-encoded, keys are not. For example, {page=2} on ORDERS gives
                // "orders/all?page=2", and {q=a b&c} gives "?q=a%20b%26c".
                urlQuery.append(Uri.encode(m.getValue()));
                first = false;
            } else {
                // Later pairs follow the same key-equals-encoded-value pattern, with keys also
                // left unencoded.
                urlQuery.append("&");
                urlQuery.append(m.getKey());
                urlQuery.append("=");
                urlQuery.append(Uri.encode(m.getValue()));
            }
            // Removing each entry means a map passed here cannot be reused for a later request.
            it.remove();
        }
        return urlQuery.toString();
    }

    public static String getServiceName(Service service) {

        // Every constant has a case below, so "" is returned only for a constant added without
        // one, which would make the URL just baseURL; a null service throws when the switch is
        // evaluated.
        String serviceName = "";
        switch (service) {
            case LOGIN:
                serviceName = "login/process";
                break;
            case REGISTER:
                serviceName = "register/process";
                break;
            case FORGOT_PASSWORD:
                serviceName = "login/forget_password";
                break;
            case FORGOT_PASSWORD_CHECK:
                serviceName = "login/forget_passcode_check";
                break;
            case FORGOT_PASSWORD_UPDATE:
                serviceName = "login/forget_password_update";
                break;
            case ORDERS:
                serviceName = "orders/all";
                break;
            case ORDER_SERVICES:
                serviceName = "orders/services";
                break;
            case SERVICE_DETAIL:
                serviceName = "jobs/detail";
                break;
            case GET_HISTORY:
                serviceName = "jobs/all";
                break;
            case GET_CITIES:
                serviceName = "home/county_cities";
                break;
            case GET_CATEGORIES:
                serviceName = "home/all_services";
                break;
            case PROFILE_UPLOAD_IMAGE:
                serviceName = "profile/upload_image";
                break;
            case PROFILE_UPDATE:
                serviceName = "profile/save";
                break;
            case UPLOAD_IMAGE:
                serviceName = "home/upload_image";
                break;
            case GET_EMPLOYEES:
                serviceName = "jobs/category_employes";
                break;
            case SEND_REQUEST:
                serviceName = "jobs/send_request";
                break;
            case RESCHEDULE_REQUEST:
                serviceName = "jobs/reschedule_request";
                break;
            case CANCEL_REQUEST:
                serviceName = "jobs/cancel_request";
                break;
            case GET_NOTIFICATIONS_ALL:
                serviceName = "notifications/all";
                break;
            case NOTIFICATION_READ:
                serviceName = "notifications/read";
                break;
            case JOB_INTERVAL:
                serviceName = "jobs/intervals";
                break;
            case REGISTER_TOKEN:
                serviceName = "profile/register_token";
                break;
            case LOGOUT:
                serviceName = "logout";
                break;
            case GET_CHAT:
                serviceName = "messages/all";
                break;
            case SEND_MESSAGE:
                serviceName = "messages/send";
                break;
            case RATE:
                serviceName = "jobs/rating";
                break;
            case GET_CHAT_LIST:
                serviceName = "messages/list";
                break;
            case GET_CHAT_LIST_COUNT:
                serviceName = "messages/count";
                break;
            case TOKEN_REFRESH:
                // This path and the others below that end in "/" keep their slash, so a GET query
                // follows it directly, as in "token/refresh/?id=7".
                serviceName = "token/refresh/";
                break;
            case TOKEN_VERIFY:
                serviceName = "token/verify/";
                break;
            case GET_USER_INFO:
            case GET_USER_PREFERENCES:
            case UPDATE_USER_PREFERENCES:
                // Three constants share one path; the HTTP method chosen by the caller is what
                // tells them apart on the server.
                serviceName = "user/";
                break;
            case GET_DELIVERIES:
                serviceName = "deliveries/";
                break;
        }

        return serviceName;
    }

    /**
     * The order of the constants does not affect the paths, because getServiceName switches on
     * each constant by name; a new constant needs its own case.
     */
    public enum Service {
        LOGIN,
        REGISTER,
        FORGOT_PASSWORD,
        FORGOT_PASSWORD_CHECK,
        FORGOT_PASSWORD_UPDATE,
        ORDERS,
        ORDER_SERVICES,
        SERVICE_DETAIL,
        GET_HISTORY,
        GET_CITIES,
        GET_CATEGORIES,
        PROFILE_UPLOAD_IMAGE,
        UPLOAD_IMAGE,
        PROFILE_UPDATE,
        GET_EMPLOYEES,
        SEND_REQUEST,
        RESCHEDULE_REQUEST,
        CANCEL_REQUEST,
        GET_NOTIFICATIONS_ALL,
        NOTIFICATION_READ,
        JOB_INTERVAL,
        REGISTER_TOKEN,
        LOGOUT,
        GET_CHAT,
        SEND_MESSAGE,
        RATE,
        GET_CHAT_LIST,
        GET_CHAT_LIST_COUNT,
        TOKEN_REFRESH,
        TOKEN_VERIFY,
        GET_USER_INFO,
        GET_USER_PREFERENCES,
        UPDATE_USER_PREFERENCES,
        GET_DELIVERIES
    }

    /**
     * Holds only compile-time constants, so they are read as Services.ServiceKeys.X without ever
     * creating an instance.
     */
    public class ServiceKeys {
        public static final String EMAIL = "clientEmail";
        public static final String PASSWORD = "clientPassword";
        public static final String NAME = "clientName";
        public static final String PASSCODE = "passCode";
        public static final String NEW_PASSWORD = "newPassword";
        public static final String NEW_CONFIRM_PASSWORD = "newConfirmPassword";
        public static final String TYPE = "type";
        public static final String CITY = "clientCity";
        public static final String GENDER = "clientGender";
        public static final String PHONE = "clientPhone";
        public static final String STATE = "clientState";
        public static final String STREET = "clientStreet";
        public static final String DEV_TYPE = "clientDevType";
        public static final String TOKEN = "clientToken";
        public static final String POSTAL_CODE = "clientPostalCode";
        public static final String ORDER_STREET = "orderStreet";
        public static final String ORDER_CITY = "orderCity";
        public static final String ORDER_STATE = "orderState";
        public static final String ORDER_POSTAL_CODE = "orderPostalCode";
        public static final String ORDER_LATITUDE = "orderLatitude";
        public static final String ORDER_LONGITUDE = "orderLongitude";
        public static final String PAGE = "page";
        public static final String IMAGE = "image";
        public static final String ORDER_ID = "orderId";
        public static final String SERVICES = "services";
        public static final String JOB_DATE = "jobDate";
        public static final String JOB_ID = "jobId";
        public static final String NOTIFICATION_ID = "notificationId";
        public static final String COMMENTS = "jobRatingComment";
        public static final String RATING = "jobRating";
        public static final String MESSAGE_IMAGE = "messageImage";
        public static final String MESSAGE_TEXT = "messageText";
        /**
         * AUTHORIZATION is a header name, while the other keys are used as request parameter
         * names.
         */
        public static final String ID = "id";
        public static final String AUTHORIZATION = "Authorization";
    }
}
