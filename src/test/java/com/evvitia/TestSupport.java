package com.evvitia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.evvitia.server.EvvitiaServer;
import com.evvitia.ui.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the app's restart, the server replacement at the cgi_host setting's port,
 * an icon host on loopback, and waiting for the answers that Volley posts to the main looper.
 */
public class TestSupport {

    public static final byte[] ICON = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
    private static EvvitiaServer sServer;
    private static String sIconUrl;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Ends the app and starts it again, as Android does on the next launch. */
    public static void restart() {
        app().onTerminate();
        app().onCreate();
    }

    public static synchronized EvvitiaServer server() throws IOException {
        if (sServer == null) {
            sServer = new EvvitiaServer(Uri.parse(app().getString(R.string.cgi_host)).getPort());
        }
        return sServer;
    }

    /**
     * Stops the server replacement and answers every request at its port with status 200 and this
     * body. Once the returned server stops, server() starts the replacement again.
     */
    public static synchronized HttpServer answerAll(String body) throws IOException {
        server().stop();
        sServer = null;
        HttpServer answers = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Uri.parse(app().getString(R.string.cgi_host)).getPort()), 0);
        answers.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answers.start();
        return answers;
    }

    /** An icon that a social platform serves, on loopback. */
    public static synchronized String iconUrl() throws IOException {
        if (sIconUrl == null) {
            HttpServer icons = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            icons.createContext("/icon.png", exchange -> {
                exchange.sendResponseHeaders(200, ICON.length);
                exchange.getResponseBody().write(ICON);
                exchange.close();
            });
            icons.start();
            sIconUrl = "http://127.0.0.1:" + icons.getAddress().getPort() + "/icon.png";
        }
        return sIconUrl;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
