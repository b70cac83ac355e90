/*
 * Requests a set of Android runtime permissions through PermissionWrapper and reduces the outcome
 * to one boolean callback. A grant reports true and a denial reports false. The caller's
 * PermissionResult may be null, in which case the request still runs but nothing is reported.
 */
package com.melmerix.clientapp.permissions;

import android.content.Context;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

public class PermissionsHandler {
    public static void handlePermission(Context context,
                                        String[] permissions, final PermissionResult permissionResult) {
        // The wrapper is built for these permissions with one callback, and then the request is
        // started.
        PermissionWrapper permissionWrapper = new PermissionWrapper.Builder(context)
                .addPermissions(permissions)
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                        // The null check lets callers ask for permissions without wanting the
                        // answer.
                        if (permissionResult != null) {
                            permissionResult.onResult(true);
                        }
                        // granted
                    }

                    @Override
                    public void onDenied(String permission) {

                        if (permissionResult != null) {
                            permissionResult.onResult(false);
                        }

                        //denied
                    }
                })
                .build();
        // The method returns nothing, and the outcome arrives only through the callbacks above.
        permissionWrapper.request();
    }


    /**
     * Implemented by callers to receive true when permissions are granted and false when they are
     * denied.
     */
    public interface PermissionResult {
        void onResult(boolean result);
    }
}
