/*
 * Drives the job seeker's account-centre tab under Robolectric against the TestServer, checking
 * both the screen and what the server holds afterwards. One test picks an avatar through the image
 * selector. It then reads the stored image URL back through personalCenter.do, compares the served
 * bytes with the picked file, and checks that the video tab and the account centre show that URL.
 * The other test clicks each row and the title's right-hand button and checks which activity each
 * starts; it also checks that viewing the resume is refused until a profile exists. accountCentre
 * and shows are package-visible static helpers.
 */
package com.pelvino.recruit.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.TestServer;
import com.pelvino.recruit.support.ImageLibrary.ImgSelActivity;
import com.pelvino.recruit.uicompany.activity.LookResumeActivity;
import com.pelvino.recruit.uipersonal.activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static com.pelvino.recruit.personal.Seeker.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account centre, the job seeker's fourth tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    @Before
    public void setUp() {
        // The shared TestServer is obtained before each test, ahead of any request the helpers
        // send, and settled in tearDown after it.
        TestServer.get();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    @Test
    public void changeAvatarUploadsItAndTheScreensShowIt() throws Exception {
        String uid = signIn("13900050401");
        profile(uid, "韩梅梅");
        // Granted up front so that the avatar click is not held back by a missing storage
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalHomeActivity home = accountCentre();
        assertEquals("韩梅梅", ((TextView) home.findViewById(R.id.tv_account_center_name)).getText().toString());

        click(home, R.id.view_account_center_fragment_image);
        // Captures the intent together with its request code, so receiveResult below can route the
        // result back to that same request.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), startedClass(picker.intent));
        File picked = new File(home.getCacheDir(), "avatar.png");
        // The exact bytes written here are compared later with what the server serves, so the
        // upload is checked byte for byte.
        Files.write(picked.toPath(), new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        // The "result" extra carries a one-element list holding the picked file's path.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(picked.getPath()))));
        // Straight after the result, the avatar points at the local file URI, before any server
        // URL is known.
        assertTrue(shows(home, R.id.view_account_center_fragment_image, "file://" + picked.getPath()));
        awaitToast("头像已更新");

        // The URL is taken from the server's record rather than from the screen, so the checks
        // below tie the screens to what was stored.
        String url = ok(TestServer.post("/front/personalCenter.do", "userId", uid))
                .getJSONObject("recruitUserPersonInfo").getString("userImg");
        assertArrayEquals(Files.readAllBytes(picked.toPath()), fetch(url));
        // the video tab reloads with the new avatar
        await(() -> shows(home, R.id.view_volunteer_video_resume_avatar, url));
        // Opening the tab again through accountCentre checks that it shows the stored URL, not the
        // local file.
        assertTrue(shows(accountCentre(), R.id.view_account_center_fragment_image, url));
    }

    @Test
    public void rowsOpenTheirScreensAndMyResumeNeedsAProfile() throws Exception {
        String uid = signIn("13900050411");
        PersonalHomeActivity home = accountCentre();
        click(home, R.id.rl_account_center_look_my_resume);
        // With no profile yet, the resume row only toasts; the assertNull confirms that no
        // activity was queued.
        assertEquals("您还没填写简历相关信息，暂时无法查看简历", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so both
        // must keep the same order and length.
        int[] rows = {R.id.item_bar_account_center_info, R.id.item_bar_account_center_education,
                R.id.item_bar_account_center_work, R.id.item_bar_account_center_hobby,
                R.id.item_bar_account_center_feature};
        Class<?>[] screens = {PersonalInformationActivity.class, EducationActivity.class, WorkActivity.class,
                HobbyActivity.class, FeatureActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            assertEquals(screens[i].getName(), startedClass(shadowOf(home).getNextStartedActivity()));
        }
        // The lookup goes through the title view first, so the right-hand text found is the one
        // inside this screen's title.
        home.findViewById(R.id.view_account_center_fragment_title).findViewById(R.id.view_title_txtRight)
                .performClick();
        assertEquals(SetActivity.class.getName(), startedClass(shadowOf(home).getNextStartedActivity()));

        profile(uid, "张伟");
        home = accountCentre();
        click(home, R.id.rl_account_center_look_my_resume);
        Intent resume = shadowOf(home).getNextStartedActivity();
        assertEquals(LookResumeActivity.class.getName(), startedClass(resume));
        // The fetched bytes are decoded as UTF-8 so that the Chinese name can be matched in the
        // resume page.
        assertTrue(new String(fetch(resume.getStringExtra("user_resume_url")), "UTF-8").contains("张伟"));
    }

    /**
     * Switches the home screen to the account tab and waits until the phone field has text, taken
     * as the sign that the tab's data has loaded. Returns the activity, not the fragment.
     */
    static PersonalHomeActivity accountCentre() throws Exception {
        PersonalHomeActivity home = home();
        click(home, R.id.ll_home_activity_bottom_bar_account_center_layout);
        await(() -> ((TextView) home.findViewById(R.id.tv_user_phone)).length() > 0);
        return home;
    }

    /**
     * Matches against the string form of the Drawee's controller; a view with no controller gives
     * "null", which does not contain a real URI.
     */
    static boolean shows(Activity activity, int id, String uri) {
        return String.valueOf(((SimpleDraweeView) activity.findViewById(id)).getController()).contains(uri);
    }
}
