package org.cocos2dx.cpp;

import android.app.Application;

/**
 * The game's Application: it starts the app-open ad manager, which registers itself for the
 * activity and process lifecycle events.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Not stored: the manager registers itself for lifecycle events, which keeps it alive.
        new AppOpenManager(this);
    }
}
