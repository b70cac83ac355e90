package com.melmerix.clientapp.app;

import android.app.Application;

import com.melmerix.clientapp.aws.AWS;

/**
 * Sets up S3 uploads at start, the one set-up that needs a Context before any screen.
 */
public class ClientApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AWS.init(this);
    }
}
