/*
 * Walks one logged-in job seeker through the settings screen in a single test: sizing and clearing
 * the cache, the About page and its dial action, sending feedback, and logging out. Screens open
 * in a chain: account centre, settings, About, then feedback. Each confirmation dialog is answered
 * through sure(), which returns its question so the test can check what was asked.
 */
package com.pelvino.recruit;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvino.recruit.uicommon.activity.LoginActivity;
import com.pelvino.recruit.uipersonal.activity.AboutUsActivity;
import com.pelvino.recruit.uipersonal.activity.FeedBackActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;
import com.pelvino.recruit.uipersonal.activity.SetActivity;
import com.pelvino.recruit.widget.CustomTopTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job seeker's settings, opened from the account centre's title: the cache, feedback,
 * About and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() throws Exception {
        // Lets pending work settle, then closes the home screen kept by ProfileTest.home().
        TestServer.settle();
        TestServer.closeScreens();
    }

    @Test
    public void settingsClearTheCacheSendFeedbackShowAboutAndLogOut() throws Exception {
        // There is no @Before here, so the test obtains TestServer itself before registering.
        TestServer.get();
        String phone = "13760060021";
        TestServer.register(phone, ProfileTest.PWD, "CUSTOMER");
        PersonalHomeActivity home = ProfileTest.home(PersonalHomeActivity.class, ProfileTest.login(phone));
        home.findViewById(R.id.ll_home_activity_bottom_bar_account_center_layout).performClick();
        // Runs the main looper so the account-centre tab is shown before its title is used.
        ShadowLooper.idleMainLooper();
        File cached = new File(home.getCacheDir(), "thumbs/a.jpg");
        // The assertion requires that the thumbs folder did not exist yet.
        assertTrue(cached.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2560 bytes is 2560 / 1024 = 2.5 KB, the size the settings screen must show.
            out.write(new byte[2560]);
        }

        ((CustomTopTitleView) home.findViewById(R.id.view_account_center_fragment_title)).getmTvRight().performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView size = set.findViewById(R.id.tv_cache_size);
        // The cache size is filled in after the screen opens, so the test waits for the text.
        assertTrue(TestServer.await(() -> "2.5KB".equals(size.getText().toString())));
        set.findViewById(R.id.rl_cache_layout).performClick();
        assertEquals("共有2.5KB缓存,确定要清除吗？", sure());
        assertEquals("共清除了2.5KB缓存", ShadowToast.getTextOfLatestToast());
        // After clearing, the size drops to 0.0KB and the file is gone.
        assertTrue(TestServer.await(() -> "0.0KB".equals(size.getText().toString())));
        assertFalse(cached.exists());
        // A second tap finds nothing to clear and answers with a toast.
        set.findViewById(R.id.rl_cache_layout).performClick();
        assertEquals("暂时没有缓存，无需清理", ShadowToast.getTextOfLatestToast());

        AboutUsActivity about = ProfileTest.open(set, R.id.tv_setting_about_us, AboutUsActivity.class);
        assertEquals(about.getString(R.string.app_name) + "V1.0.0",
                ((TextView) about.findViewById(R.id.tv_about_us_app_version)).getText().toString());
        about.findViewById(R.id.rl_about_us_phone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number shown on the page as a tel: URI.
        assertEquals(Uri.parse("tel:" + ((TextView) about.findViewById(R.id.tv_about_us_phone_number)).getText()), dial.getData());

        // The main looper's clock moves one second before this tap, and again before the second
        // commit.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FeedBackActivity feedback = ProfileTest.open(about, R.id.rl_about_feedback, FeedBackActivity.class);
        // Committing empty text is refused with a toast.
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望能按城市筛选公司");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        feedback.findViewById(R.id.btn_commit).performClick();
        // The screen finishes once the feedback is accepted, then thanks the user.
        assertTrue(TestServer.await(feedback::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.btn_exit_app).performClick();
        assertEquals("您确定要退出登录吗？", sure());
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Logging out finishes the settings, About and home screens together, not only the current
        // one.
        assertTrue(set.isFinishing() && about.isFinishing() && home.isFinishing());
    }

    /** Confirms the dialog on screen and returns its question. */
    private static String sure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String question = ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString();
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
        return question;
    }
}
