package com.pelvino.recruit;

import android.app.Activity;

import com.pelvino.recruit.model.utils.ReqHelper;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import recruitserver.RecruitServer;

/**
 * Runs the server stand-in once per test JVM on loopback and points the app at it.
 */
public class TestServer {
    /**
     * Static, so one server outlives each test's new Application and serves the whole JVM.
     */
    private static RecruitServer server;
    /**
     * Filled by keep and emptied by closeScreens, with no locking.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    public static synchronized RecruitServer get() {
        if (server == null) {
            server = new RecruitServer();
            // Started on port 0; the port the server returns goes into the base URL.
            int port = server.start(0);
            // Set only on the first call, so every later test in the JVM uses the same address.
            System.setProperty("recruit.baseUrl", "http://127.0.0.1:" + port);
        }
        return server;
    }

    /**
     * Idles the main looper, where Retrofit delivers its answers, until the condition holds or
     * ten seconds pass.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // A wall-clock bound, checked only between tries, so a slow condition can run past it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            // The short sleep lets OkHttp's threads finish calls and post answers between idles.
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Waits until the app's HTTP client has no running or queued calls and their answers have
     * run on the main looper, so that nothing lands on the screens after a test ends.
     */
    public static void settle() throws Exception {
        Dispatcher calls = ReqHelper.getOkHttpClient().dispatcher();
        if (!await(() -> {
            // A call still running or queued may yet post its answer.
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                return false;
            }
            // Idle again once the dispatcher is empty, so the answers of the last calls run. An
            // answer run here may start a new call, so the count is checked again.
            ShadowLooper.idleMainLooper();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        })) {
            throw new AssertionError("requests still in flight");
        }
    }

    /** Keeps a screen the test opened, for closeScreens. */
    public static <T extends Activity> ActivityController<T> keep(ActivityController<T> screen) {
        // Kept in the order opened, so closeScreens can close the newest first.
        screens.add(screen);
        return screen;
    }

    /**
     * Closes the screens kept for the test, newest first: their windows go, so nothing still
     * ticking lays them out later, and their EventBus subscribers leave with them.
     */
    public static void closeScreens() {
        // Newest first: a screen opened from another is closed before the screen that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
    }

    /**
     * Seeds the stand-in through its own endpoints: posts the parameters (name, value, ...) to
     * the path and returns the JSON answer.
     */
    public static JSONObject post(String path, String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        // Parameters are name/value pairs, and an odd count throws on the last name. Only values
        // are encoded: ("cell", "1 2") gives "?cell=1+2".
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        get();
        // The parameters travel in the query string of a POST with no body.
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("recruit.baseUrl")
                + path + query).openConnection();
        conn.setRequestMethod("POST");
        // getInputStream throws on an error status, so a failed seeding stops the test.
        try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // "\\A" makes the whole answer one token; an empty answer makes next() throw.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /**
     * Registers an account (userType CUSTOMER or MERCHANT) with the code the stand-in sent, and
     * returns its userId.
     */
    public static String register(String phone, String password, String userType) throws Exception {
        // Asks for the SMS code first, so the server has one that lastCode can return.
        post("/front/smsLogin.do", "cell", phone);
        // Both password fields take the same value.
        return post("/front/recruitUserRegister.do", "cell", phone, "checkCode", get().lastCode(phone),
                "userType", userType, "passwd", password, "rePasswd", password).getString("userId");
    }
}
