/*
 * Drives the first-run guide and the login form under Robolectric. The guide is launched twice
 * inside one test method, because the second launch must see what the first left behind. The login
 * test fills the fields with bad values, reads the errors the screen sets, and checks that no
 * screen is started.
 */
package com.pelvino.recruit;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvino.recruit.uicommon.activity.GuideActivity;
import com.pelvino.recruit.uicommon.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide on the first launch only, and the login screen's own input checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void guideShowsOnFirstLaunchOnlyAndEntersLogin() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        assertFalse(guide.isFinishing());
        ViewPager pager = findPager(guide.findViewById(R.id.vGuidePager));
        // The guide has three pages, so index 2 below is the last one, where the enter button is
        // tapped.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Runs the main-thread work queued by the page change before the button is clicked.
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.btEnterRecruit).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The second launch finishes at once and goes straight to login, since the first launch
        // already passed through the guide.
        GuideActivity next = Robolectric.setupActivity(GuideActivity.class);
        assertTrue(next.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesMalformedPhoneAndPassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText phone = (EditText) login.findViewById(R.id.et_app_login_user_name);
        EditText pwd = (EditText) login.findViewById(R.id.et_app_login_password);
        View button = login.findViewById(R.id.btn_app_login_login);

        phone.setText("12345678901");
        pwd.setText("secret1");
        button.performClick();
        assertEquals("请输入正确的手机号码", String.valueOf(phone.getError()));

        // With a valid phone, each case below trips only the password check: five characters is
        // too short, thirty-one is too long, and six Chinese characters are refused for their
        // content.
        phone.setText("13800138000");
        String[][] cases = {
                {"abc12", "密码至少为6位，请重新输入"},
                {"a234567890123456789012345678901", "密码至多为30位，请重新输入"},
                {"密码密码密码", "密码不能含有中文或者表情符号"},
        };
        for (String[] c : cases) {
            pwd.setText(c[0]);
            button.performClick();
            assertEquals(c[1], String.valueOf(pwd.getError()));
        }
        // None of the clicks got past validation, so nothing was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Depth-first search for the first ViewPager at or under view. A view that is not a ViewGroup
     * runs the loop zero times, and null comes back when no pager is found.
     */
    private ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }
}
