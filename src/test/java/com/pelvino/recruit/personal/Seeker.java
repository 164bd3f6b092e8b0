package com.pelvino.recruit.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.TestServer;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the job seeker's tests share: a signed-in person, an approved company, the home screen,
 * the confirmation dialog and the server's answers.
 */
class Seeker {
    /**
     * One password serves every account these tests register, person and company alike.
     */
    static final String PWD = "secret1";

    /** Registers a person and stores the login the way LoginImpl does; returns the userId. */
    static String signIn(String phone) throws Exception {
        String uid = TestServer.register(phone, PWD, "CUSTOMER");
        DataStorageUtils.saveLoginPhone(phone);
        DataStorageUtils.saveUserId(uid);
        return uid;
    }

    /** Saves the person's basic profile (what the video rules ask for). */
    static void profile(String uid, String name) throws Exception {
        TestServer.post("/front/subUserInfo.do", "userId", uid, "userName", name, "gender", "0");
    }

    /** A company with an approved firm; returns its userId. */
    static String company(String phone, String firmName) throws Exception {
        String uid = TestServer.register(phone, PWD, "MERCHANT");
        // ok() fails the test at once, with the server's answer, if the firm is refused.
        ok(TestServer.post("/front/subFirmInfo.do", "userId", uid, "firmName", firmName, "firmScale", "2",
                "firmSize", "1", "provinceName", "浙江省", "provinceCode", "330000", "cityName", "杭州市",
                "cityCode", "330100", "reprName", "张三", "reprIdcard", "330102199001011234",
                "bizLicenseUrl", "http://127.0.0.1/l.png", "certificationAuthority", "http://127.0.0.1/a.png",
                "bizLicenseNo", "123456789012345", "regAmt", "100"));
        // Approval goes by phone, not by userId.
        TestServer.get().approveFirm(phone);
        return uid;
    }

    /**
     * Fails with the whole answer as the message when bizSucc is false. An answer without bizSucc
     * throws a JSONException instead.
     */
    static JSONObject ok(JSONObject answer) throws Exception {
        assertTrue(answer.toString(), answer.getBoolean("bizSucc"));
        return answer;
    }

    static PersonalHomeActivity home() {
        // setupActivity takes the screen to resumed and visible. Idling the main looper then runs
        // the work it posted, so the first state is in place before any assertion.
        PersonalHomeActivity home = Robolectric.setupActivity(PersonalHomeActivity.class);
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The page the home screen's pager shows. */
    static Fragment page(Activity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_home_activity_view_pager);
        // Callers compare only the class. getItem comes from the app's adapter, so the instance is
        // not taken to be the one on screen.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so the next assertion sees its effect.
        ShadowLooper.idleMainLooper();
    }

    /** Checks the confirmation dialog on screen and presses one of its buttons. */
    static void answer(String question, boolean sure) {
        // This is the latest dialog ever shown. isShowing keeps a dismissed earlier one from
        // passing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(sure ? R.id.btn_dialog_sure : R.id.btn_dialog_cancel).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void awaitToast(String text) throws Exception {
        // The message names the last toast, which tells a wrong text apart from no toast at all.
        assertTrue("toast " + text + ", last " + ShadowToast.getTextOfLatestToast(),
                TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    static void await(Callable<Boolean> condition) throws Exception {
        assertTrue(TestServer.await(condition));
    }

    static byte[] fetch(String url) throws Exception {
        // Reads the whole resource into memory. Tests compare it byte for byte with a local file.
        return IOUtils.toByteArray(new URL(url));
    }

    /** Lays a list out so that its rows exist. */
    static void layout(View view) {
        // Exact 480 x 4000 px, tall enough that the list creates its rows. Without measure and
        // layout it has none.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    static String startedClass(Intent intent) {
        // A null intent, meaning nothing was started, gives null. An intent without a component
        // throws.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
