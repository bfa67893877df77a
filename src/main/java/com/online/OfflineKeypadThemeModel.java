/*
 * One theme entry: an image path and an offline flag.
 */
package com.online;

public class OfflineKeypadThemeModel {
    public String path;
    public boolean isOffline;

    public OfflineKeypadThemeModel(String path, boolean isOffline) {
        this.path = path;
        this.isOffline = isOffline;
    }
}
