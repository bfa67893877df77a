/*
 * Singleton whose online check just asks Utils.isInternetConnected; getInstance returns the same
 * instance whatever context it gets.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.content.Context;

public class AppStatus {
    private static AppStatus instance = new AppStatus();

    public static AppStatus getInstance(Context context) {
        return instance;
    }

    public boolean isOnline(Context context) {
        return Utils.isInternetConnected(context);
    }
}
