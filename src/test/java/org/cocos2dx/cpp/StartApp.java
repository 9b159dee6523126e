package org.cocos2dx.cpp;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, and prints its log and what the screen shows each second of
 * the loading time. Run by name: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppHost {

    @Test
    public void start() {
        // Log lines go to stdout only while stream is set. It is cleared after the run so other
        // tests stay quiet.
        ShadowLog.stream = System.out;
        launch();
        for (int second = 0; second <= 7; second++) {
            System.out.println("== " + second + " s: " + screen());
            idle(1000);
        }
        ShadowLog.stream = null;
    }

    private String screen() {
        if (loadingLayout().getVisibility() == View.VISIBLE) {
            return "loading screen, frame " + activity.getResources().getResourceEntryName(loadingFrame());
        }
        // Index 0 is blank, so the indexes match the container numbers 1 to 3.
        String[] networks = {"", "AdMob", "Yandex", "AppLovin"};
        for (int network = 1; network <= 3; network++) {
            if (adLayout().getVisibility() == View.VISIBLE && container(network).getVisibility() == View.VISIBLE) {
                return "ad layout, " + networks[network] + " banner container";
            }
        }
        return "game";
    }
}
