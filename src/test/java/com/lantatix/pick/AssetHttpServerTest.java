/*
 * Runs the asset server on its own port, 60212, around each test. Real HTTP requests check which
 * asset paths it serves, and with what content type.
 */
package com.lantatix.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantatix.pick.server.AssetHttpServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AssetHttpServerTest {
    private AssetHttpServer server;

    @Before
    public void start() throws Exception {
        server = new AssetHttpServer(RuntimeEnvironment.getApplication(), 60212);
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Folds the status and content type into one string, such as "200 text/html", so each case is
     * a single assertEquals; the body is never read.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:60212" + path).openConnection();
        return connection.getResponseCode() + " " + connection.getContentType();
    }

    @Test
    public void assetsAreServedWithTheirExtensionsType() throws Exception {
        assertEquals("200 text/html", get("/web/index.html"));
        assertEquals("200 application/javascript", get("/web/game.js"));
    }

    @Test
    public void missingAssetsAndParentSegmentsGetTheDefaultAnswer() throws Exception {
        // Once normalised, the first path would point at an existing asset, so a 404 shows that
        // parent segments are refused rather than resolved; %5C is an encoded backslash.
        assertEquals("404 text/plain", get("/web/../web/index.html"));
        assertEquals("404 text/plain", get("/web/..%5Cweb/index.html"));
        // Parent segments never reach the asset manager, so nothing failed to open.
        assertTrue(ShadowLog.getLogsForTag(AssetHttpServer.class.getName()).isEmpty());
        assertEquals("404 text/plain", get("/web/missing.png"));
    }
}
