/*
 * Holds a fancy font's name and an isOffline flag, which the list adapter shows as Downloaded or
 * Download.
 */
package com.adapter;

public class FancyFontModel {
    public String name;
    public boolean isOffline;

    public FancyFontModel(String name, boolean isOffline) {
        this.name = name;
        this.isOffline = isOffline;
    }
}
