/*
 * Callback for a loaded string list and for a connectivity result.
 */
package com.online;

public interface onDataLoad {
    void onlistLoaded(String[] str);

    void isInternetAvailable(boolean b);
}
