/*
 * End-to-end tests of the company home's tabs, run against the shared test server. Each test seeds
 * accounts, firms, videos, likes and invitations through the server's own endpoints using
 * CompanyFixture. It then logs in through the real login screen and drives CompanyHomeActivity by
 * clicks. waitFor idles the main looper until the expected view state appears. Effects on the job
 * seeker's side are read back through the same endpoints. Every test registers its own phone
 * numbers, since the server is started only once per JVM.
 */
package com.pelvino.recruit.company;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.TestServer;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.uicommon.activity.LoginActivity;
import com.pelvino.recruit.uicompany.activity.CompanyHomeActivity;
import com.pelvino.recruit.uicompany.activity.LookCompanyInfoActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelvino.recruit.company.CompanyFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invitations from the screen wall and the like ranking, the invite tab, the like
 * ranking's order, the company tab and log-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompanyFixture.ShadowCityGeocoder.class)
public class CompanyTabsTest {

    /**
     * Settle first, then close. settle throws an AssertionError if calls are still running after
     * ten seconds. Closing screens only after that keeps a late response from landing on a
     * destroyed screen.
     */
    @After
    public void tearDown() throws Exception {
        TestServer.settle();
        TestServer.closeScreens();
    }

    @Test
    public void anInvitationFromTheWallReachesTheInviteTabAndTheJobSeeker() throws Exception {
        // locateIn must run before login so the home's locator resolves this city when it starts.
        locateIn("上海市");
        String seeker = seeker("13930000001", "上海求职", "310100", "运营", true);
        company("13830000000", true);
        CompanyHomeActivity home = login("13830000000");
        GridView wall = wall(home);
        waitFor(() -> names(wall).contains("上海求职"));
        // row waits until the GridView has laid out the child for this name. Child indexes count
        // from the first visible position, not from the adapter start.
        View send = row(wall, "上海求职").findViewById(R.id.iv_video_resume_item_send_interview);
        // An unselected send icon means this job seeker has not been invited yet.
        assertFalse(send.isSelected());
        send.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the empty form must be refused with the address toast. The dialog stays open,
        // so sendInvite fills in this same dialog.
        dialog.findViewById(R.id.btn_send_invite_sure).performClick();
        assertEquals("请先填写公司地址", ShadowToast.getTextOfLatestToast());
        sendInvite(dialog);
        // The dialog is dismissed only once the success toast has appeared.
        assertFalse(dialog.isShowing());
        // the wall reloads and marks the job seeker as invited
        waitFor(() -> names(wall).contains("上海求职")
                && row(wall, "上海求职").findViewById(R.id.iv_video_resume_item_send_interview).isSelected());

        // Exactly one invitation must reach the job seeker, carrying the firm name seeded by
        // company().
        JSONArray seen = TestServer.post("/front/getInvitationList.do", "userId", seeker, "userType", "CUSTOMER")
                .getJSONArray("resultList");
        assertEquals(1, seen.length());
        assertEquals("测试科技", seen.getJSONObject(0).getString("firmName"));
        // The job seeker replies with status 1. The invite tab is expected to show that answer as
        // the accept badge checked below.
        TestServer.post("/front/replyInvitation.do", "userId", seeker,
                "interviewId", seen.getJSONObject(0).getString("interviewId"), "status", "1");

        home.findViewById(R.id.ll_cv_home_activity_bottom_bar_invite_layout).performClick();
        RecyclerView invites = (RecyclerView) home.findViewById(R.id.rv_cv_invite_list);
        // A single laid-out row is the one invitation sent above.
        waitFor(() -> invites.getChildCount() == 1);
        View row = invites.getChildAt(0);
        assertEquals("上海求职", text(row, R.id.tv_invite_item_name));
        // The address is the one sendInvite typed, with the row's label in front.
        assertEquals("面试地点：西湖路1号", text(row, R.id.tv_invite_item_invite_place));
        View badge = row.findViewById(R.id.iv_cv_invite_has_look_sign);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // getCreatedFromResId names the drawable resource the badge background was built from.
        // That is how the accept state is told apart from other badge images.
        assertEquals(R.mipmap.cv_invite_accept_invite, shadowOf(badge.getBackground()).getCreatedFromResId());
    }

    /**
     * Eleven invitations fill the first page with 10 rows and leave 1 for page two. The early pull
     * up must not use up a page: if it did, the later pull up would still leave the count at 10.
     */
    @Test
    public void aPullUpBeforeTheFirstInvitePageSkipsNoPage() throws Exception {
        locateIn("杭州市");
        String seeker = seeker("13935000001", "杭州求职", "330100", "运营", true);
        String company = company("13835000000", true);
        // Invitations are posted straight to the endpoint, so no dialog is involved. The
        // far-future date keeps them all pending.
        for (int i = 0; i < 11; i++) {
            TestServer.post("/front/sendAnInvitation.do", "userId", company, "jobSeekersUserId", seeker,
                    "interviewAddress", "西湖路" + i + "号", "contacts", "王经理", "firmPhone", "13700001111",
                    "interviewDate", "2099/01/01 10:00");
        }
        CompanyHomeActivity home = login("13835000000");
        home.findViewById(R.id.ll_cv_home_activity_bottom_bar_invite_layout).performClick();
        View refresh = home.findViewById(R.id.view_cv_invite_refresh_layout);
        // drag(…, false) is a pull up: it presses at y 350, moves three times by -100 to 50 and
        // lifts.
        drag(refresh, false); // before the first page has arrived
        RecyclerView invites = (RecyclerView) home.findViewById(R.id.rv_cv_invite_list);
        waitFor(() -> invites.getAdapter().getItemCount() == 10);
        // Load more is only reached at the list's end. Scrolling to row 9, then waiting until the
        // list cannot scroll further down, puts it there.
        invites.scrollToPosition(9);
        waitFor(() -> !invites.canScrollVertically(1));
        drag(refresh, false);
        // 11 is the first page's 10 plus the single invitation on page two.
        waitFor(() -> invites.getAdapter().getItemCount() == 11);
    }

    @Test
    public void theLikeRankingListsByLikesAndInvitesFromThere() throws Exception {
        locateIn("北京市");
        String[] top = {seeker("13931000001", "榜三", "110100", "法务", true),
                seeker("13931000002", "榜一", "110100", "法务", true),
                seeker("13931000003", "榜二", "110100", "法务", true)};
        // Merchant i likes top[k] when i < likes[k]. With i from 0 to 3, top[0] gets 2 likes (i 0
        // and 1), top[1] gets 4, and top[2] gets 3 (i 0 to 2).
        int[] likes = {2, 4, 3};
        for (int i = 0; i < 4; i++) {
            // The four likers use numbers 13831000100 to 13831000103, apart from the company that
            // logs in.
            String other = TestServer.register("1383100010" + i, PWD, "MERCHANT");
            for (int k = 0; k < top.length; k++) {
                if (i < likes[k]) {
                    TestServer.post("/front/videoLikeNum.do", "userId", other, "videoId", videoOf.get(top[k]));
                }
            }
        }
        company("13831000000", true);
        CompanyHomeActivity home = login("13831000000");
        // The ranking tab shows its list only for an approved firm (see the under-audit test). The
        // test waits until the home's request has stored the firm status as true.
        waitFor(() -> DataStorageUtils.getFirmStatus());
        home.findViewById(R.id.ll_cv_home_activity_bottom_bar_ranking_layout).performClick();
        // The ranking list exists only once the tab's fragment has been inflated.
        waitFor(() -> home.findViewById(R.id.rv_cv_like_ranking) != null);
        home.findViewById(R.id.rl_cv_ranking_like_layout).performClick();
        RecyclerView ranking = (RecyclerView) home.findViewById(R.id.rv_cv_like_ranking);
        // The list must have laid out at least three rows before their texts can be read.
        waitFor(() -> ranking.getChildCount() >= 3);
        // Rows run by likes in descending order, 4, 3 and 2: top[1], top[2], then top[0]. The
        // third column is the rank number, expected empty for first place and 2 and 3 below it.
        String[][] expected = {{"榜一", "4", ""}, {"榜二", "3", "2"}, {"榜三", "2", "3"}};
        for (int i = 0; i < expected.length; i++) {
            View row = ranking.getChildAt(i);
            assertEquals(expected[i][0], text(row, R.id.tv_cv_ranking_item_name));
            assertEquals(expected[i][1], text(row, R.id.tv_cv_ranking_item_a_like_num));
            assertEquals(expected[i][2], text(row, R.id.tv_cv_ranking_item_num));
        }

        // Row 1 is top[2], so the invitation must reach that job seeker and nobody else.
        ranking.getChildAt(1).findViewById(R.id.iv_cv_ranking_item_send_interview).performClick();
        sendInvite(ShadowDialog.getLatestDialog());
        JSONArray seen = TestServer.post("/front/getInvitationList.do", "userId", top[2], "userType", "CUSTOMER")
                .getJSONArray("resultList");
        assertEquals(1, seen.length());
        assertEquals("测试科技", seen.getJSONObject(0).getString("firmName"));
    }

    /**
     * Eleven incomplete job seekers give a first ranking page of 10 and a second page of 1. A like
     * made on page one must survive the adapter adding page two. A second tap must then take it
     * back.
     */
    @Test
    public void aLikeInTheRankingStaysWhenTheNextPageIsAdded() throws Exception {
        locateIn("北京市");
        for (int i = 0; i < 11; i++) {
            seeker("139360000" + (10 + i), "榜外" + i, "110100", "法务", false);
        }
        company("13836000000", true);
        CompanyHomeActivity home = login("13836000000");
        waitFor(() -> DataStorageUtils.getFirmStatus());
        home.findViewById(R.id.ll_cv_home_activity_bottom_bar_ranking_layout).performClick();
        waitFor(() -> home.findViewById(R.id.rv_cv_like_ranking) != null);
        home.findViewById(R.id.rl_cv_ranking_like_layout).performClick();
        RecyclerView ranking = (RecyclerView) home.findViewById(R.id.rv_cv_like_ranking);
        // Both conditions are needed: rows laid out, and the whole first page in the adapter.
        waitFor(() -> ranking.getChildCount() > 0 && ranking.getAdapter().getItemCount() == 10);
        // The count is read before the tap, so the later checks compare against whatever the
        // server reported.
        int likes = Integer.parseInt(text(ranking.getChildAt(0), R.id.tv_cv_ranking_item_a_like_num));
        ranking.getChildAt(0).findViewById(R.id.iv_cv_ranking_item_a_like).performClick();
        waitFor(() -> ranking.getChildAt(0).findViewById(R.id.iv_cv_ranking_item_a_like).isSelected());
        ranking.scrollToPosition(9);
        waitFor(() -> !ranking.canScrollVertically(1));
        // Pull up at the list's end to load page two.
        drag(home.findViewById(R.id.view_cv_like_ranking_refresh_layout), false);
        waitFor(() -> ranking.getAdapter().getItemCount() > 10);
        ranking.scrollToPosition(0);
        // After the scroll, child 0 need not be adapter position 0. The test waits for layout to
        // finish and reads the holder bound to position 0.
        waitFor(() -> !ranking.isLayoutRequested() && ranking.findViewHolderForAdapterPosition(0) != null);
        View top = ranking.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(top.findViewById(R.id.iv_cv_ranking_item_a_like).isSelected());
        // The expression evaluates left to right: integer addition first, then string joining. For
        // example, likes 0 gives "1".
        assertEquals(likes + 1 + "", text(top, R.id.tv_cv_ranking_item_a_like_num));
        // the next tap takes the like back
        top.findViewById(R.id.iv_cv_ranking_item_a_like).performClick();
        waitFor(() -> (likes + "").equals(text(ranking.findViewHolderForAdapterPosition(0).itemView,
                R.id.tv_cv_ranking_item_a_like_num)));
    }

    /**
     * company(…, false) skips approveFirm, so the firm stays under audit. Tapping send then opens
     * the refusal dialog instead of the invitation form.
     */
    @Test
    public void aCompanyUnderAuditCannotInviteAndHasNoRanking() throws Exception {
        locateIn("深圳市");
        seeker("13932000001", "深圳求职", "440300", "运营", true);
        company("13832000000", false);
        CompanyHomeActivity home = login("13832000000");
        GridView wall = wall(home);
        waitFor(() -> names(wall).contains("深圳求职"));
        row(wall, "深圳求职").findViewById(R.id.iv_video_resume_item_send_interview).performClick();
        assertEquals("您的企业账户还未通过审核，暂时无法发送面试邀约",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_content));

        // The ranking tab decides from the stored firm status. The test waits until the home's
        // request has stored it as false.
        waitFor(() -> !DataStorageUtils.getFirmStatus());
        home.findViewById(R.id.ll_cv_home_activity_bottom_bar_ranking_layout).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_ranking_no_firm_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_ranking_firm_layout).getVisibility());
        // The button switches the home to its company tab in place. The bottom bar item's
        // selection shows this, and no new activity is started.
        home.findViewById(R.id.btn_ranking_go_to_firm).performClick();
        assertTrue(home.findViewById(R.id.ll_cv_home_activity_bottom_bar_company_layout).isSelected());
        waitFor(() -> "审核中".equals(text(home, R.id.tv_company_fragment_auth_content)));
    }

    /**
     * The email is posted before login so the home's request returns it. After log-out, the home
     * must start LoginActivity and finish itself.
     */
    @Test
    public void theCompanyTabShowsTheAccountAndLogsOut() throws Exception {
        locateIn("杭州市");
        String company = company("13833000000", true);
        TestServer.post("/front/subUserEmail.do", "userId", company, "email", "hr@example.com");
        CompanyHomeActivity home = login("13833000000");
        home.findViewById(R.id.ll_cv_home_activity_bottom_bar_company_layout).performClick();
        // The phone number is shown grouped 3-4-4, and it is the first field filled from the tab's
        // info.
        waitFor(() -> "138 3300 0000".equals(text(home, R.id.tv_company_fragment_tel_content)));
        assertEquals("审核通过", text(home, R.id.tv_company_fragment_auth_content));
        assertEquals("hr@example.com", text(home, R.id.tv_company_fragment_email_content));

        home.findViewById(R.id.btn_exit_app).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /**
     * Waiting only for the info the home stores leaves the tab's own display still pending. The
     * taps that follow hit the tab before its info arrives.
     */
    @Test
    public void theCompanyTabIgnoresTapsBeforeItsInfoArrives() throws Exception {
        locateIn("杭州市");
        company("13834000000", true);
        CompanyHomeActivity home = login("13834000000");
        waitFor(() -> DataStorageUtils.getCompanyInfo() != null); // stored by the home's own request
        home.findViewById(R.id.ll_cv_home_activity_bottom_bar_company_layout).performClick();
        home.findViewById(R.id.ll_company_fragment_auth).performClick();
        home.findViewById(R.id.rl_company_fragment_jieshao).performClick();
        // Neither early tap may start a screen. getNextStartedActivity returns null when nothing
        // was started.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Once the auth text appears, the same tap must open the company info screen.
        waitFor(() -> "审核通过".equals(text(home, R.id.tv_company_fragment_auth_content)));
        home.findViewById(R.id.ll_company_fragment_auth).performClick();
        assertEquals(LookCompanyInfoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fills the invitation dialog, picks the offered time and sends it. */
    private static void sendInvite(Dialog dialog) throws Exception {
        // The company name is filled in asynchronously. Waiting for it makes sure the dialog has
        // its data before the fields are typed and the form is sent.
        waitFor(() -> "测试科技".equals(text(dialog.getWindow().getDecorView(), R.id.tv_send_invite_company_name)));
        ((EditText) dialog.findViewById(R.id.et_send_invite_company_address)).setText("西湖路1号");
        ((EditText) dialog.findViewById(R.id.et_send_invite_company_contact)).setText("王经理");
        ((EditText) dialog.findViewById(R.id.et_send_invite_company_contact_phone)).setText("13700001111");
        dialog.findViewById(R.id.et_send_invite_time).performClick();
        // The time field opens a picker as the latest PopupWindow. The first child of its content
        // is the title bar, and that bar's second child is its confirm button.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) popup().getContentView()).getChildAt(0);
        titleBar.getChildAt(1).performClick(); // 确定
        String time = text(dialog.getWindow().getDecorView(), R.id.et_send_invite_time);
        // The time is passed as the assertion message, so a failure prints the actual value. The
        // form is yyyy/MM/dd HH:mm, for example 2099/01/01 10:00.
        assertTrue(time, time.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        dialog.findViewById(R.id.btn_send_invite_sure).performClick();
        // The send is complete only when the success toast appears, since the request runs
        // asynchronously.
        waitFor(() -> "成功发送面试邀请".equals(ShadowToast.getTextOfLatestToast()));
    }
}
