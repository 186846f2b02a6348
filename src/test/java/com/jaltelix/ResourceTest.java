/*
 * Checks the game pack download, the version query and the restart after an update, against a
 * local HTTP server. Each test serves a small zip at /pack/v103.zip and a version file. The test
 * then waits on the download thread, idling the main looper, until the expected event or toast
 * appears, and checks the files written under the app's PreLoad folder.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game's server is played by a local HTTP server. */
public class ResourceTest extends GameTest {
    HttpServer server;
    String base;
    File preload;
    byte[] zip;

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // A directory entry, two files and one name that climbs out of the target folder. The
            // last must never be written outside PreLoad.
            for (String name : new String[] {"js/", "js/main.js", "index.html", "../outside.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.endsWith("/") ? new byte[0] : ("<" + name + ">").getBytes(StandardCharsets.UTF_8));
            }
        }
        zip = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which base then records.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/pack/v103.zip", zip);
        serve("/version.json", "{\"version\":\"104\"}".getBytes(StandardCharsets.UTF_8));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The folder the app unpacks into, under its private files directory.
        preload = new File(controller.get().getFilesDir(), "https/csll/PreLoad");
    }

    void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Waits for the download thread until done. */
    void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 500 × 20 ms, about ten seconds, and idles each time so work the download
        // thread posts to the main thread gets done.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void resourceLoadDownloadsAndUnzipsIntoThePreloadFolder() throws Exception {
        call("ResourceLoad", "{url:'" + base + "/pack/v103.zip'}");
        await(() -> events.toString().contains("LoadComplete"));
        List<String> load = eventsOf("ResourceLoad");
        // The last progress event before LoadComplete has both totle and curSize equal to the
        // zip's length; the key spellings are as the app sends them.
        assertEquals("{\"event\":\"LoadPrograss\",\"totle\":" + zip.length + ",\"curSize\":" + zip.length + "}",
                load.get(load.size() - 2));
        assertEquals("{\"event\":\"LoadComplete\"}", load.get(load.size() - 1));
        assertEquals("<js/main.js>", read(new File(preload, "js/main.js")));
        assertEquals("<index.html>", read(new File(preload, "index.html")));
        assertFalse(new File(preload, "../outside.txt").exists());
        // The downloaded zip itself must be gone once it has been unpacked.
        assertFalse(new File(preload, "game.zip").exists());
        // The version comes from the pack's file name: v103.zip gives 103.
        assertEquals("103", read(new File(preload, "version.txt")));
    }

    @Test
    public void anUnreachableServerEndsInLoadErrorAndAToast() throws Exception {
        // Nothing listens on port 1, so both the download and the version query fail with the same
        // toast.
        call("ResourceLoad", "{url:'http://127.0.0.1:1/pack/v103.zip'}");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("{\"event\":\"LoadError\"}", eventsOf("ResourceLoad").get(0));
        assertEquals("无法找到网络", ShadowToast.getTextOfLatestToast());
        // Clears the first toast so the second wait only ends on the version query's own toast.
        ShadowToast.reset();
        call("getVersion", "{url:'http://127.0.0.1:1/version.json'}");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无法找到网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getVersionAddsTheVersionNameAndPackCount() throws Exception {
        preload.mkdirs();
        Files.write(new File(preload, "version.txt").toPath(), "103".getBytes(StandardCharsets.UTF_8));
        call("getVersion", "{url:'" + base + "/version.json'}");
        await(() -> !eventsOf("getVersion").isEmpty());
        JSONObject json = new JSONObject(eventsOf("getVersion").get(0));
        assertEquals("104", json.getString("version"));
        // versionName is read from the version.txt written above, while version comes from the
        // server's JSON.
        assertEquals("103", json.getString("versionName"));
        assertEquals("2", json.getString("packCount"));
    }

    @Test
    public void resourceLoadCompleteWritesTheVersionAndRestarts() throws Exception {
        MainActivity screen = controller.get();
        EgretNativeAndroid before = EgretNativeAndroid.current;
        // Writes 105 into version.txt and restarts: a new MainActivity and a new runtime take
        // over, and the game interfaces are registered again.
        call("ResourceLoadComplete", "{version:'105'}");
        assertEquals("105", read(new File(preload, "version.txt")));
        assertNotSame(screen, MainActivity.instance);
        assertNotSame(before, EgretNativeAndroid.current);
        assertTrue(EgretNativeAndroid.current.interfaceNames().contains("getVersion"));
    }
}
