package lolodev.permissionswrapper.wrapper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

/**
 * Stand-in for PermissionWrapper of the lolodev permissions wrapper library (not served by Maven
 * Central): only the members this app calls. request() checks the permissions: onGrant when all
 * are held, else onDenied with the first missing one.
 */
public class PermissionWrapper {

    private final Context context;
    private final String[] permissions;
    private final OnRequestPermissionsCallBack callBack;

    private PermissionWrapper(Builder builder) {
        context = builder.context;
        permissions = builder.permissions;
        callBack = builder.callBack;
    }

    public void request() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                callBack.onDenied(permission);
                return;
            }
        }
        callBack.onGrant();
    }

    public static class Builder {

        private final Context context;
        private String[] permissions = new String[0];
        private OnRequestPermissionsCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionWrapper build() {
            return new PermissionWrapper(this);
        }
    }
}
