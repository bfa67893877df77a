/*
 * Hosts the theme grid fragment in themeContainer and lets other code show or hide progressBar
 * through the static act, which refers to the most recently created instance.
 */
package com.online;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evvoro.myphotokeyboard.urdukeyboard.R;

// the album grid: hosts OfflineThemeFragment, whose tap returns "selected"
public class ListOnlineThemeActivity extends FragmentActivity {
    public static ListOnlineThemeActivity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        act = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_online_theme);
        // After re-creation the fragment manager restores the old fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.themeContainer, new OfflineThemeFragment()).commit();
        }
    }

    public void showProgressBar() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
