/*
 * Runs the launcher as a user would open it. The app goes through the splash screen and the
 * activity the splash started, waits for the promo list to load, then types on a keyboard bound to
 * an editor. Each stage prints a line and the two screens are saved as PNG files under
 * target/screens. Native graphics mode is set so that drawing into a bitmap yields real pixels for
 * those files.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import android.widget.EditText;

import com.teldarel.banners.ConstantsBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stubs.StandInServer;

// The README's start: the launcher as a user opens it (mvn -B test -Dtest=Start)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // the content and promo servers' stand-in; the app keeps its URLs, HTTP goes through it
        StandInServer server = StandInServer.start(StandInServer.defaultDataDir());
        server.useAsProxy();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash opens the next activity after six seconds of real time, so the test sleeps
        // past that point before idling the looper.
        Thread.sleep(6500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // the activity the splash started, built from its intent
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("On top after 6 s: " + next.getComponent().getClassName());
        System.out.println("Screenshot: " + screenshot(home.getWindow().getDecorView(), "home"));
        // The promo list fills in the background, and the test waits for it before printing the
        // packages.
        TestHelp.idleUntil(() -> ConstantsBanner.apppackagtenamelistbenner != null);
        System.out.println("Promo apps from the stand-in: " + Arrays.toString(ConstantsBanner.apppackagtenamelistbenner));

        // the keyboard, bound to an editor as the host binds it; a user types on its keys
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.startKeyboard(editor);
        for (char c : "سلام".toCharArray()) {
            TestHelp.tap(ime, c);
        }
        System.out.println("Typed into the editor: " + editor.getText());
        System.out.println("Keyboard screenshot: " + screenshot(ime.inputView, "keyboard"));
        server.stop();
    }

    static File screenshot(View view, String name) throws Exception {
        int w = view.getResources().getDisplayMetrics().widthPixels;
        int h = view.getResources().getDisplayMetrics().heightPixels;
        // The width is exactly the screen width and the height at most the screen height, so the
        // bitmap takes the view's measured size within those limits.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        // Layout must run before draw, or the view and its children have no bounds to paint into.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens when the folder is missing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
