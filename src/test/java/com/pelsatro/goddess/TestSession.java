package com.pelsatro.goddess;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.wisdom.wdibrary.utils.helperSharedPreferences;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import config.ServerConfig;
import proxy.StreamProxyStub;
import server.IptvServer;

/**
 * The test setup the screen tests share: the stand-in servers, the session keys a login leaves, and
 * waiting for replies that arrive on other threads.
 */
public final class TestSession {
    private TestSession() {
    }

    /** Starts the IPTV server stand-in on a free port and points the app at it. */
    public static IptvServer startServer() throws Exception {
        System.setProperty(IptvServer.PORT_PROPERTY, "0");
        IptvServer server = IptvServer.start();
        System.setProperty("goddess.server", server.getUrl());
        return server;
    }

    /**
     * One stand-in server for the whole test JVM (the app's Retrofit keeps the first base URL): a new
     * one only when none answers at the URL set.
     */
    public static void sharedServer() throws Exception {
        if (!answers(System.getProperty(ServerConfig.URL_PROPERTY))) {
            System.setProperty(IptvServer.PORT_PROPERTY, "0");
            System.setProperty(ServerConfig.URL_PROPERTY, IptvServer.start().getUrl());
        }
    }

    private static boolean answers(String url) {
        if (url == null) {
            return false;
        }
        try (java.net.Socket socket = new java.net.Socket()) {
            java.net.URI uri = java.net.URI.create(url);
            socket.connect(new java.net.InetSocketAddress(uri.getHost(), uri.getPort()), 1000);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Starts the stream-proxy stand-in on a free port and points the app at it. */
    public static StreamProxyStub startProxy() throws Exception {
        System.setProperty("proxy.port", "0");
        StreamProxyStub proxy = StreamProxyStub.start();
        System.setProperty(ServerConfig.PROXY_PROPERTY, proxy.getUrl());
        return proxy;
    }

    public static void stopProxy() {
        StreamProxyStub.stop();
        System.clearProperty(ServerConfig.PROXY_PROPERTY);
        System.clearProperty("proxy.port");
    }

    /** The session key, token and feature a login leaves. */
    public static void loggedIn(IptvServer server, Context app) {
        helperSharedPreferences.setStringSP("comm_str", server.getCommStr(), app);
        helperSharedPreferences.setStringSP("comm_token", server.getCommToken(), app);
        helperSharedPreferences.setStringSP("feature", "standin-feature-0001", app);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 50);
    }

    public static void await(BooleanSupplier condition, long pauseMillis) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(pauseMillis);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the main looper run until done holds, failing after 15 s. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
