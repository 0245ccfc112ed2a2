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

    private static IptvServer server;

    /**
     * The IPTV server stand-in, one for the whole test JVM on a free port, and the app pointed at it:
     * the app builds its Retrofit services once per process, with the first base URL.
     */
    public static synchronized IptvServer startServer() throws Exception {
        if (server == null) {
            System.setProperty(IptvServer.PORT_PROPERTY, "0");
            server = IptvServer.start();
        }
        System.setProperty(ServerConfig.URL_PROPERTY, server.getUrl());
        return server;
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
