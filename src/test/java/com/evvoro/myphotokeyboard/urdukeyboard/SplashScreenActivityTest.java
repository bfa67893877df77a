package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void opensHomeAfterSixSecondsUnlessBackWasPressed() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Activity left = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        left.onBackPressed();
        Thread.sleep(6500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(left).getNextStartedActivity());
    }
}
