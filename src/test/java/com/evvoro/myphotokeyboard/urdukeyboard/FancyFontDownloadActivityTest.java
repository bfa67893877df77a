/*
 * Robolectric tests for downloading extra fancy fonts. The keyboard's last fancy-font entry opens
 * FancyFontDownloadActivity, which lists fonts from a server the test starts and routes to as a
 * proxy. It downloads one font behind a progress dialog, and the keyboard then types in it, even
 * after its statics are rebuilt. setUp clears theme prefs except CurrLang 1 and resets FancyFont's
 * static lists to the built-in set; tearDown stops the server and clears isApplyFancy.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.StandInServer;

// more fancy fonts from the content server (stand-in)
@RunWith(RobolectricTestRunner.class)
public class FancyFontDownloadActivityTest {
    Application app;
    StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(StandInServer.defaultDataDir());
        server.useAsProxy();
        app.getSharedPreferences(Utils.THEME_PREFS, 0).edit().clear().putInt("CurrLang", 1).commit();
        // A growable copy, since a finished download adds its name to this list while the base
        // array stays unchanged.
        FancyFont.FancyFontList = new ArrayList<String>(Arrays.asList(FancyFont.FancyFontList1));
        FancyFont.stringarr = new ArrayList<String[]>();
        Utils.isApplyFancy = true;
    }

    @After
    public void tearDown() {
        server.stop();
        Utils.isApplyFancy = false;
    }

    @Test
    public void moreFancyFontsDownloadsAFontTheKeyboardKeepsAfterRestart() throws Exception {
        SimpleIME ime = TestHelp.startKeyboard(TestHelp.editor());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The last entry is the one that opens the download screen.
        int more = FancyFont.FancyFontList.size() - 1;
        ime.fancyList.performItemClick(null, more, more);
        Intent intent = shadowOf(app).getNextStartedActivity();
        FancyFontDownloadActivity screen = Robolectric.buildActivity(FancyFontDownloadActivity.class, intent).setup().get();
        ListView lv = listed(screen, 3);
        assertEquals("Script", row(lv, 1, R.id.textlang));

        // a slow network: the font comes in two reads, the first ending inside a letter's line
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            byte[] font = Files.readAllBytes(new File(StandInServer.defaultDataDir(), "content/com.evvoro.myphotokeyboard/fancyfont/Script.script").toPath());
            exchange.sendResponseHeaders(200, font.length);
            // Six bytes, a flush and a 300 ms pause before the rest: a reader that stops at the
            // first short read would keep a cut-off font.
            exchange.getResponseBody().write(font, 0, 6);
            exchange.getResponseBody().flush();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            exchange.getResponseBody().write(font, 6, font.length - 6);
            exchange.close();
        });
        slow.start();
        // Changing http.proxyPort sends the download to this server, which answers every path with
        // the font.
        System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
        lv.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestHelp.idleUntil(() -> FancyFont.FancyFontList.contains("Script"));
        assertEquals(100, ((DonutProgress) dialog.findViewById(R.id.donut_prog)).getProgress());
        assertFalse(dialog.isShowing());
        assertEquals("Downloaded", row(lv, 1, R.id.textdata));
        // The download goes in just before the last entry: with five entries, Script sits at index
        // 3, size minus 2.
        assertEquals(FancyFont.FancyFontList.size() - 2, FancyFont.FancyFontList.indexOf("Script"));
        lv.performItemClick(null, 1, 1);
        assertEquals("This Fancy Font already Downloaded!", ShadowToast.getTextOfLatestToast());
        slow.stop(0);
        server.useAsProxy();

        // restart: the statics are gone; the keyboard's start (Utils.setStaticVariables) brings the font back
        FancyFont.FancyFontList = new ArrayList<String>(Arrays.asList(FancyFont.FancyFontList1));
        FancyFont.stringarr = new ArrayList<String[]>();
        EditText editor = TestHelp.editor();
        ime = TestHelp.startKeyboard(editor);
        // The position is looked up again because it comes from the rebuilt list.
        int script = FancyFont.FancyFontList.indexOf("Script");
        ime.fancyList.performItemClick(null, script, script);
        TestHelp.tap(ime, 'a');
        // The expected text is one character outside the Basic Multilingual Plane, so it takes two
        // UTF-16 chars.
        assertEquals("\ud835\udcb6", editor.getText().toString());

        // the server's list now leaves out what the app has
        lv = listed(Robolectric.buildActivity(FancyFontDownloadActivity.class, intent).setup().get(), 2);
        // Two rows instead of three, and row 1 now holds Squared where Script was.
        assertEquals("Squared", row(lv, 1, R.id.textlang));
    }

    @Test
    public void offlineSaysToConnectAndAnUnreachableServerHasNoMoreFonts() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected state is kept so it can be restored for the second case; a null active
        // network means offline.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(FancyFontDownloadActivity.class).setup();
        TestHelp.idleUntil(() -> "Please Connect to Internet for more Fancy Font".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(cm).setActiveNetworkInfo(connected);
        TestHelp.serverGone(server);
        Robolectric.buildActivity(FancyFontDownloadActivity.class).setup();
        TestHelp.idleUntil(() -> "No More Font Available for download!".equals(ShadowToast.getTextOfLatestToast()));
    }

    // the screen's list once the server's answer is in
    static ListView listed(FancyFontDownloadActivity screen, int count) throws Exception {
        ListView lv = (ListView) screen.findViewById(R.id.listView1);
        TestHelp.idleUntil(() -> lv.getAdapter().getCount() > 0);
        assertEquals(count, lv.getAdapter().getCount());
        return lv;
    }

    static String row(ListView lv, int position, int id) {
        // A fresh row is built with no convertView, so its text can be read without laying out the
        // list.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }
}
