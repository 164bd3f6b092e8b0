package com.pelvino.recruit;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import recruitserver.RecruitServer;

/**
 * Runs the server stand-in once per test JVM on loopback and points the app at it.
 */
public class TestServer {
    private static RecruitServer server;

    public static synchronized RecruitServer get() {
        if (server == null) {
            server = new RecruitServer();
            int port = server.start(0);
            System.setProperty("recruit.baseUrl", "http://127.0.0.1:" + port);
        }
        return server;
    }

    /**
     * Idles the main looper, where Retrofit delivers its answers, until the condition holds or
     * ten seconds pass.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
