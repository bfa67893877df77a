/*
 * Shows the splash layout with a MovingView that draws the bg image and shifts it one pixel up and
 * left per tick. After 6000 ms it opens HomeActivity and finishes, unless back was pressed first.
 * The one-shot timer's work is posted back to the UI thread, where backPressed is also set.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {
    /**
     * Written by onBackPressed and read in the posted runnable, both on the UI thread.
     */
    boolean backPressed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        FrameLayout flFlies = (FrameLayout) findViewById(R.id.flFlies);
        MovingView movingView = new MovingView(getApplicationContext());
        flFlies.addView(movingView);

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // After a back press the splash already closed, so HomeActivity is not
                        // started.
                        if (backPressed == false) {
                            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                            finish();
                        }
                    }
                });
            }
        }, 6000);
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    public class MovingView extends View {
        int x = 0, y = 0;
        Timer timer = new Timer();
        Bitmap fullImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg);

        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(fullImage, x, y, null);
            super.onDraw(canvas);
        }

        public MovingView(Context context) {
            super(context);
            // getDimension converts the resource to device pixels, and that number then serves as
            // milliseconds for both delay and period. For example, a value of 20 moves the image
            // every 20 ms.
            int splashTime = (int) getResources().getDimension(R.dimen.splash_time);
            TimerTask moveTask = new TimerTask() {
                @Override
                public void run() {
                    // Changed on the timer thread; the redraw is posted to the UI thread, and
                    // onDraw then places the image at ever more negative offsets.
                    x--;
                    y--;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            };
            long delay = splashTime;
            long period = splashTime;
            timer.scheduleAtFixedRate(moveTask, delay, period);
        }

        // the splash is gone: its picture stops moving
        @Override
        protected void onDetachedFromWindow() {
            timer.cancel();
            super.onDetachedFromWindow();
        }
    }
}
