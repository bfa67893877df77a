/*
 * Drives the sticker store screen under Robolectric against a StandInServer that each test starts
 * from its default data directory and routes HTTP through as a proxy. openStore builds the
 * activity and runs the main looper until loading ends. After that the test reads the list through
 * the activity's gifs field and taps its first row with tapRow. The tests cover three cases: a
 * first start that copies the bundled stickers and then downloads the one new pack, a download
 * that fails after the server stops, and starts with no network or with an unreachable server.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StickerDownloadActivityTest {
    Application app;
    /**
     * A fresh server is started before each test and stopped after it, so no server or proxy port
     * outlives its test.
     */
    StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(StandInServer.defaultDataDir());
        // Routes the activity's HTTP requests through the server; TestHelp.serverGone later leaves
        // this proxy setting pointing at the closed port.
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    StickerDownloadActivity openStore(Intent intent) throws Exception {
        StickerDownloadActivity store = Robolectric.buildActivity(StickerDownloadActivity.class, intent).setup().get();
        // Waits for either end of loading: the label goes GONE once the list arrives, or its text
        // starts with "Connection" when the request failed; without the second case an unreachable
        // server would make idleUntil throw after 15 s.
        TestHelp.idleUntil(() -> store.tvLoading.getVisibility() == View.GONE
                || store.tvLoading.getText().toString().startsWith("Connection"));
        return store;
    }

    void tapRow(StickerDownloadActivity store) {
        ListView list = (ListView) store.findViewById(R.id.stickerList);
        // Lets the list lay out its rows first; before the looper idles, getChildAt(0) may have no
        // child to click.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
    }

    @Test
    public void firstStartCopiesBundledStickersAndStoreDownloadsTheTappedNewOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The number of files bundled under assets/sticker; the copy is done when storage holds
        // that many.
        final int bundled = app.getAssets().list("sticker").length;
        // HomeActivity copies in the background, so this polls until the directory lists exactly
        // that many entries; list() returns null while the directory does not exist yet.
        TestHelp.idleUntil(() -> {
            String[] copied = new File(Utils.storePath + "/sticker").list();
            return copied != null && copied.length == bundled;
        });
        assertTrue(new File(Utils.storePath + "/category/1.png").isFile());
        assertTrue(new File(Utils.storePath + "/sticker/1_1.png").isFile());
        // An existing category/101.png marks pack 101 as installed, so the store must list only
        // 102, as the two asserts after opening it check.
        assertTrue(new File(Utils.storePath + "/category/101.png").createNewFile()); // 101 is already here

        home.findViewById(R.id.btnStickers).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(StickerDownloadActivity.class.getName(), intent.getComponent().getClassName());
        StickerDownloadActivity store = openStore(intent);
        assertEquals(1, store.gifs.size());
        assertEquals("102", store.gifs.get(0).id);

        tapRow(store);
        // The overlay shows at once, before the background download has run.
        assertEquals(View.VISIBLE, store.vDownloading.getVisibility());
        TestHelp.idleUntil(() -> store.vDownloading.getVisibility() == View.GONE);
        File dir = new File(Utils.storePath + "/sticker/102");
        assertTrue(new File(dir, "1.png").length() > 0);
        assertTrue(new File(dir, "2.png").length() > 0);
        assertTrue(new File(Utils.storePath + "/category/102.png").length() > 0);
        // The pack's icon goes to category/102.png, not into the pack's own sticker directory.
        assertFalse(new File(dir, "102.png").exists());
        assertEquals("100% Download", store.downloadPercent.getText().toString());
        // A finished pack leaves both the gifs list and the adapter, so here the store ends empty.
        assertEquals(0, store.gifs.size());
        assertEquals(0, ((ListView) store.findViewById(R.id.stickerList)).getAdapter().getCount());
    }

    @Test
    public void failedDownloadHidesOverlayKeepsRowAndSaysSo() throws Exception {
        // Sets Utils' static state directly, since this test opens the store without HomeActivity.
        Utils.setStaticVariables(app);
        StickerDownloadActivity store = openStore(new Intent(app, StickerDownloadActivity.class));
        // Nothing is marked installed here, so both of the server's packs are listed.
        assertEquals(2, store.gifs.size());
        // The list has already loaded, so only the download request meets the stopped server.
        TestHelp.serverGone(server);

        tapRow(store);
        TestHelp.idleUntil(() -> store.vDownloading.getVisibility() == View.GONE);
        assertEquals("Download Failed! Please Try Again", ShadowToast.getTextOfLatestToast());
        // The failed pack stays listed and unselected, and its icon is never written.
        assertEquals(2, store.gifs.size());
        assertFalse(store.gifs.get(0).isSelected);
        assertFalse(new File(Utils.storePath + "/category/101.png").exists());
    }

    @Test
    public void offlineToastsAndUnreachableServerShowsConnectionError() throws Exception {
        Utils.setStaticVariables(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the second half can restore the connected network.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network the activity shows a toast instead of requesting, so its list
        // stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        StickerDownloadActivity offline = Robolectric.buildActivity(StickerDownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Connect to Interner!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, offline.gifs.size());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // The network is back but the server is stopped: the request itself fails, which the label
        // reports while the list stays hidden.
        TestHelp.serverGone(server);
        StickerDownloadActivity store = openStore(new Intent(app, StickerDownloadActivity.class));
        assertEquals("Connection error...", store.tvLoading.getText().toString());
        assertEquals(View.GONE, ((ListView) store.findViewById(R.id.stickerList)).getVisibility());
    }
}
