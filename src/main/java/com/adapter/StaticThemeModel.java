/*
 * Plain holder for a static theme's item path, background path and isAdd flag, filled through its
 * public fields.
 */
package com.adapter;

public class StaticThemeModel {
    public String itemPath, bgPath;
    public boolean isAdd;

    public String getItemPath() {
        return itemPath;
    }

    public String getBgPath() {
        return bgPath;
    }
}
