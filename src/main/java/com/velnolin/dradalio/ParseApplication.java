/*
 * Application subclass whose onCreate only calls the superclass.
 */
package com.velnolin.dradalio;

import android.app.Application;

public class ParseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
