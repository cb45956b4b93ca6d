/*
 * Serves a 3 by 2 PNG, built in memory with ImageIO, from a local HTTP server on the loopback
 * address. It then runs ImageLoadManager against that URL under Robolectric and checks what
 * reaches its listener. load() keeps the test thread waiting by polling a flag and idling the main
 * looper between polls, so callbacks posted to the main thread get to run. The second test stops
 * the server first, so the request gets no answer, and expects the listener to get null.
 */
package com.ec.union.miad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadManagerTest {
    private HttpServer server;
    private String url;

    @Before
    public void serveAPng() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 3 by 2 RGB image; the width and height are the only things checked later.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port; the actual port is read back when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ad.png", exchange -> {
            // The bytes go out as application/octet-stream, so the first test expects the image to
            // decode without an image content type.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // Passing the exact size sends a fixed Content-Length, and the headers must go before
            // the body is written.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            // Closing the exchange ends the response; without it the client would keep waiting for
            // the body to finish.
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Drawable load(String url) throws InterruptedException {
        // One-element arrays let the lambda store its results, because captured locals must be
        // effectively final.
        Drawable[] loaded = new Drawable[1];
        boolean[] done = new boolean[1];
        new ImageLoadManager(RuntimeEnvironment.getApplication(), url, drawable -> {
            loaded[0] = drawable;
            done[0] = true;
        }).execute();
        // Up to 200 rounds of 25 ms, about 5 seconds, before giving up.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
            // Runs whatever was posted to the paused main looper, including the listener call if
            // it was delivered there.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when the listener never ran, so a null result can't be mistaken for no call at
        // all.
        assertTrue("listener called", done[0]);
        return loaded[0];
    }

    @Test
    public void listenerGetsTheImageAtTheUrl() throws Exception {
        Bitmap bitmap = ((BitmapDrawable) load(url)).getBitmap();
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
    }

    @Test
    public void listenerGetsNullWhenTheUrlDoesNotAnswer() throws Exception {
        // With the server stopped, the connection is refused, and the listener is still expected
        // to be called, with null.
        server.stop(0);
        assertNull(load(url));
    }
}
