/*
 * Exercises the app's network tasks against a StandInServer that setUp starts and makes the HTTP
 * proxy, and that tearDown stops after each test. Both ConstantsBanner arrays are static and are
 * nulled in setUp, so a fetch from an earlier test can't satisfy the null checks here. Results are
 * read from three places: those statics for the banner fetch, the server's click count for the
 * counter task, and a listener list for PrefetchGifData.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.galletro.PrefetchGifData;
import com.teldarel.banners.ConstantsBanner;
import com.teldarel.banners.GetImagebennerBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StandInServer;

// promo banners and click counter (promo stand-in), content lists for listeners
@RunWith(RobolectricTestRunner.class)
public class PromoAndListsTest {
    Context context = RuntimeEnvironment.getApplication();
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(StandInServer.defaultDataDir());
        server.useAsProxy();
        // Nulling the two arrays makes "not null" mean that the fetch in this test has finished.
        ConstantsBanner.apppackagtenamelistbenner = null;
        ConstantsBanner.imageListbenner = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeFillsTheBannerListsFromThePromoServer() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Starting HomeActivity kicks off the banner fetch. The image list is the value waited on,
        // and then both lists are checked, including the image URL for the third package.
        TestHelp.idleUntil(() -> ConstantsBanner.imageListbenner != null);
        assertArrayEquals(new String[] {"com.example.promo.notes", "com.example.promo.weather",
                "com.example.promo.puzzle"}, ConstantsBanner.apppackagtenamelistbenner);
        assertEquals("http://www.promo-catalog.example/applist/appicons/listbanner/com.example.promo.puzzle.png",
                ConstantsBanner.imageListbenner[2]);
    }

    @Test
    public void promoServerUnreachableGivesFalseAndNoLists() throws Exception {
        // Once the proxy property is cleared, the request no longer passes through StandInServer.
        // The task must then return false and leave both arrays null.
        System.clearProperty("http.proxyHost");
        // get() blocks until the task on the pool has finished, so the assertions that follow see
        // its final state.
        assertFalse(new GetImagebennerBanner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get());
        assertNull(ConstantsBanner.apppackagtenamelistbenner);
        assertNull(ConstantsBanner.imageListbenner);
    }

    @Test
    public void clickCounterIsCountedByThePromoServer() throws Exception {
        // package-private in com.zalnevan; nothing in the app starts it
        AsyncTask<Void, Void, String> click = ReflectionHelpers.callConstructor(
                (Class<AsyncTask<Void, Void, String>>) Class.forName("com.zalnevan.Request_clickcounter"),
                ClassParameter.from(String.class, "com.example.promo.notes"),
                ClassParameter.from(String.class, context.getPackageName()),
                ClassParameter.from(String.class, "app"));
        click.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        // The server must have counted exactly one click for this pair of packages.
        assertEquals(1, server.clicks(context.getPackageName(), "com.example.promo.notes"));
    }

    @Test
    public void gifListGoesToTheListenerOrNoConnection() throws Exception {
        // Both outcomes go into one list: the URLs on success, the word "error" on failure. A
        // single assertion can therefore tell which callback ran.
        List<String> got = new ArrayList<String>();
        PrefetchGifData.GifListListener listener = new PrefetchGifData.GifListListener() {
            public void onlistLoaded(String[] urls) {
                got.addAll(Arrays.asList(urls));
            }

            public void onConnectionError() {
                got.add("error");
            }
        };
        new PrefetchGifData(context, "com.evvoro.myphotokeyboard", "fancyfont", listener).execute();
        TestHelp.idleUntil(() -> !got.isEmpty());
        assertEquals(Arrays.asList("Bubble.bubble", "Script.script", "Squared.squared"), got);

        got.clear();
        // With no active network, the second fetch must report onConnectionError instead of
        // delivering a list.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new PrefetchGifData(context, "com.evvoro.myphotokeyboard", "fancyfont", listener).execute();
        TestHelp.idleUntil(() -> !got.isEmpty());
        assertEquals(Arrays.asList("error"), got);
    }
}
