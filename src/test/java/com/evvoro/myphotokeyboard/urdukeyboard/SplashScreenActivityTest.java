/*
 * Builds two splash screens, one left alone and one sent back at once. After waiting past six
 * seconds, only the untouched one has started HomeActivity. The backed-out splash then supplies
 * the moving picture, which stops changing position once that activity is destroyed.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void opensHomeAfterSixSecondsUnlessBackWasPressed() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ActivityController<SplashScreenActivity> backed = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Activity left = backed.get();
        left.onBackPressed();
        // The wait is real time, 6.5 s against the six-second delay, and idling the main looper
        // afterwards runs whatever was posted in the meantime.
        Thread.sleep(6500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(left).getNextStartedActivity());

        // once the splash is destroyed, its picture stops moving
        FrameLayout flies = (FrameLayout) left.findViewById(R.id.flFlies);
        // The moving picture is the last child added to flFlies.
        SplashScreenActivity.MovingView picture = (SplashScreenActivity.MovingView) flies.getChildAt(flies.getChildCount() - 1);
        assertTrue(picture.x < 0);
        backed.pause().stop().destroy();
        Thread.sleep(100);
        // Two reads 300 ms apart after destroy must give the same x.
        int x = picture.x;
        Thread.sleep(300);
        assertEquals(x, picture.x);
    }
}
