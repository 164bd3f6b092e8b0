/*
 * Logs a registered CUSTOMER in through the login screen and follows the intent it starts into
 * PersonalHomeActivity. It then checks the bottom bar: each tab click must show that tab's
 * fragment in the pager, resumed and visible, with the tab selected. The clicks visit the tabs out
 * of order and return to the account tab, so a page is checked again after others were opened. The
 * test ends with the double back press: the first press only toasts, the second finishes the
 * activity.
 */
package com.pelvino.recruit.personal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.pelvino.recruit.R;
import com.pelvino.recruit.TestServer;
import com.pelvino.recruit.uicommon.activity.LoginActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;
import com.pelvino.recruit.uipersonal.fragment.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pelvino.recruit.personal.Seeker.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A person logging in lands on the home screen with its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeTest {

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    @Test
    public void loginLandsOnHomeWhoseTabsSwitchAndBackTwiceExits() throws Exception {
        TestServer.get();
        TestServer.register("13900050101", PWD, "CUSTOMER");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_app_login_user_name)).setText("13900050101");
        ((EditText) login.findViewById(R.id.et_app_login_password)).setText(PWD);
        click(login, R.id.btn_app_login_login);
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), startedClass(next));

        // The home screen is built from the login's intent so that it receives whatever extras the
        // login passed.
        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class, next).setup().get();
        assertShown(home, R.id.ll_home_activity_bottom_bar_volunteer_layout, VolunteerFragment.class);
        // tabs opened out of order keep the page each was first given
        int[] tabs = {R.id.ll_home_activity_bottom_bar_account_center_layout,
                R.id.ll_home_activity_bottom_bar_bole_layout, R.id.ll_home_activity_bottom_bar_company_layout,
                R.id.ll_home_activity_bottom_bar_volunteer_layout, R.id.ll_home_activity_bottom_bar_account_center_layout};
        Class<?>[] pages = {AccountCenterFragment.class, BoleFragment.class, CompanyCoopFragment.class,
                VolunteerFragment.class, AccountCenterFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            assertShown(home, tabs[i], pages[i]);
        }
        // Five clicks still leave four pages, so revisiting a tab reuses its page instead of
        // adding one.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.view_home_activity_view_pager)).getAdapter().getCount());

        home.onBackPressed();
        // The first back press only shows the toast and leaves the activity running.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static void assertShown(PersonalHomeActivity home, int tab, Class<?> page) {
        Fragment shown = page(home);
        assertEquals(page, shown.getClass());
        // Being resumed is not enough: the user-visible hint tells the page the pager shows apart
        // from the pages it keeps around it.
        assertTrue(shown.isResumed() && shown.getUserVisibleHint());
        assertTrue(home.findViewById(tab).isSelected());
    }
}
