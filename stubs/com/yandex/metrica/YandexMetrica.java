// Stand-in for AppMetrica (YandexMetrica), which no registry here serves: events go to the log.
package com.yandex.metrica;

import android.util.Log;

public class YandexMetrica {
    public static void reportEvent(String eventName) {
        Log.i("AppMetrica", eventName);
    }
}
