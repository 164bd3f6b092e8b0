package com.pelvino.recruit.company;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.TestServer;
import com.pelvino.recruit.model.bean.VideoResumeBean;
import com.pelvino.recruit.uicommon.activity.LoginActivity;
import com.pelvino.recruit.uicompany.activity.CompanyHomeActivity;
import com.pelvino.recruit.utils.LocationUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Company-side test support: the located city, seeded job seekers and companies, the login, and
 * the screens a test opens (kept for TestServer.closeScreens after the test).
 */
public class CompanyFixture {
    /**
     * Every seeded account has this password, so logging in needs only the phone.
     */
    static final String PWD = "secret1";
    /** The video of each seeded job seeker, by user id. */
    static final Map<String, String> videoOf = new HashMap<>();

    /** The device's address lookup: it answers the city, or nothing when null. */
    @Implements(Geocoder.class)
    public static class ShadowCityGeocoder {
        /**
         * Static: it holds the city set by the last locateIn until the next call.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The locale is fixed rather than taken from the device.
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            // A null city answers an empty list, as a lookup that found nothing would.
            return city == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    /** A device with location allowed and a last known fix whose address is in {@code city}. */
    static void locateIn(String city) throws Exception {
        // Starts the server first, so the base URL is set before anything the test does.
        TestServer.get();
        ShadowCityGeocoder.city = city;
        // the app keeps one locator per process, but each test has a new Application
        Field instance = LocationUtils.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        // Both permissions are granted here; a test that wants the prompt denies them afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The current time makes the fix look fresh. Its coordinates stay 0, which the geocoder
        // shadow ignores.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        // Only the network provider gets a fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** A job seeker with basic info in the city and a video; complete adds hobby and features. */
    static String seeker(String phone, String name, String cityCode, String intention, boolean complete)
            throws Exception {
        String id = TestServer.register(phone, PWD, "CUSTOMER");
        // Apart from name, cityCode and intention, the values are fixed. The cityCode decides
        // which city's wall lists the seeker.
        TestServer.post("/front/subUserInfo.do", "userId", id, "userName", name, "gender", "0", "cell", phone,
                "birthdayDate", "1995-03-01", "cityCode", cityCode, "jobType", "0", "jobStatus", "0",
                "salaryRequirement", "1", "workingLife", "3", "jobSearchIntention", intention);
        // Hobby and features are what make the resume open; without them the app shows a toast.
        if (complete) {
            TestServer.post("/front/subUserHobbyInfo.do", "userId", id, "hobby", "跑步");
            TestServer.post("/front/subUserCharacteristicInfo.do", "userId", id, "userCharacteristic", "认真");
        }
        // The video points at the server's own static file. Its videoId is kept so that tests can
        // like it.
        videoOf.put(id, TestServer.post("/front/subVideos.do", "userId", id, "videoUrl",
                System.getProperty("recruit.baseUrl") + "/static/example.mp4").getString("videoId"));
        return id;
    }

    /** A company that submitted its firm data, approved or still under audit. */
    static String company(String phone, boolean approved) throws Exception {
        String id = TestServer.register(phone, PWD, "MERCHANT");
        // The firm data always names the same firm and city, whatever city the test locates.
        TestServer.post("/front/subFirmInfo.do", "userId", id, "firmName", "测试科技", "firmScale", "1",
                "firmSize", "1", "provinceName", "浙江省", "cityName", "杭州市", "cityCode", "330100",
                "reprName", "张三", "reprIdcard", "330106199001011234", "bizLicenseUrl", "http://127.0.0.1/a.png",
                "certificationAuthority", "http://127.0.0.1/b.png", "bizLicenseNo", "123456789012345", "regAmt", "100");
        // Without approval the firm stays under audit.
        if (approved) {
            TestServer.get().approveFirm(phone);
        }
        return id;
    }

    /** Logs in on the login screen and opens the screen it leads to. */
    static CompanyHomeActivity login(String phone) throws Exception {
        // Fails in openNext unless login starts CompanyHomeActivity.
        return openNext(loggedIn(phone), CompanyHomeActivity.class);
    }

    /** Logs in on the login screen; returns it once it has started the next screen. */
    static LoginActivity loggedIn(String phone) throws Exception {
        // Kept, so closeScreens closes the login screen after the test.
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_app_login_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_app_login_password)).setText(PWD);
        // The login answer arrives on the main looper, and only then is the next screen started.
        login.findViewById(R.id.btn_app_login_login).performClick();
        // peek leaves the intent in place for openNext, which takes it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Idles the main looper until the condition holds; fails at TestServer's bound. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        if (!TestServer.await(condition)) {
            throw new AssertionError("timed out waiting");
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create through visible. The controller is kept for closeScreens.
        return TestServer.keep(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** Opens the screen that {@code from} started last, checking its type. */
    static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent shows as "null" in the message; an intent with no component throws here.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return open(type, next);
    }

    /** Hands a finished screen's result back to the one that started it for a result. */
    static void returnResult(Activity from, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        // The starting intent serves as the request, so the receiver gets the request code it
        // started the screen with.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    static PopupWindow popup() {
        // The app's latest popup, from any screen; null before any popup is shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static GridView wall(Activity home) {
        return (GridView) home.findViewById(R.id.view_cv_screen_wall_grid_view);
    }

    /**
     * Reads adapter items, not views, so rows not yet laid out are included.
     */
    static List<String> names(GridView wall) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < wall.getCount(); i++) {
            // Every item must be a ResultListBean, or this throws ClassCastException.
            names.add(((VideoResumeBean.ResultListBean) wall.getItemAtPosition(i)).getUserName());
        }
        return names;
    }

    /** The wall's row showing {@code name}, as laid out on screen. */
    static View row(GridView wall, String name) throws Exception {
        // With duplicate names the first match wins.
        int position = names(wall).indexOf(name);
        if (position < 0) {
            throw new AssertionError(name + " not on the wall " + names(wall));
        }
        // Children are only laid-out rows, counted from the first visible position. Position 7
        // with first visible 0 needs 8 children.
        waitFor(() -> wall.getChildCount() > position - wall.getFirstVisiblePosition());
        return wall.getChildAt(position - wall.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A finger drag on the view: down the screen (pull to refresh) or up (load more). */
    static void drag(View view, boolean down) {
        // Down drags from y 50 to 350; up drags from 350 to 50. That is three moves of 100, with
        // DOWN and UP at the ends.
        float y = down ? 50 : 350;
        float step = down ? 100 : -100;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            y += action == MotionEvent.ACTION_MOVE ? step : 0;
            // Every event uses time 0 and x 10; the events are not recycled.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        }
    }
}
