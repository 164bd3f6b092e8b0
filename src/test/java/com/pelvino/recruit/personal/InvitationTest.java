/*
 * Exercises the seeker's invitation tab against the TestServer. Companies send invitations through
 * sendAnInvitation.do, the seeker accepts or refuses them in the list, and the results are checked
 * both on screen and in the company's own sent list. Paging is driven by synthetic touch drags on
 * the refresh layout; eleven invitations fill a first page of ten and leave one row for a second
 * page. Failures are produced by stopping the TestServer, either leaving its port unanswered or
 * binding a plain HttpServer there that gives one fixed status and body, and then restarting the
 * TestServer on the same port.
 */
package com.pelvino.recruit.personal;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.TestServer;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

import recruitserver.RecruitServer;

import static com.pelvino.recruit.personal.Seeker.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invitations companies sent, on the job seeker's second tab.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    @Test
    public void acceptOneRefuseAnotherAndTheCompanySeesBoth() throws Exception {
        String seeker = signIn("13900050201");
        String company = company("13900050202", "邀约科技");
        invite(company, seeker, "甲公司");
        invite(company, seeker, "乙公司");
        PersonalHomeActivity home = home();
        click(home, R.id.ll_home_activity_bottom_bar_bole_layout);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_pv_bole_list);
        // Both invitations must be listed and laid out before row() can find them by firm name.
        awaitRows(list, 2);

        row(list, "甲公司").findViewById(R.id.btn_invite_accept).performClick();
        answer("您确定要接受这个面试机会吗？", true);
        awaitToast("已接受该邀约");
        // After each answer the list reloads, so the test waits for the rows again before looking
        // up the next one.
        awaitRows(list, 2);
        row(list, "乙公司").findViewById(R.id.btn_invite_refuse).performClick();
        answer("您确定要拒绝这个面试机会吗？", true);
        awaitToast("已拒绝该邀约");
        awaitRows(list, 2);
        assertEquals(View.VISIBLE, row(list, "甲公司").findViewById(R.id.iv_bole_invite_status).getVisibility());

        // userType MERCHANT asks for the list the company sent, which is the other side of the
        // seeker's answers.
        JSONArray sent = ok(TestServer.post("/front/getInvitationList.do", "userId", company,
                "userType", "MERCHANT")).getJSONArray("resultList");
        assertEquals(2, sent.length());
        // Per this check, refused is status 2 and accepted is status 1.
        assertEquals(2, sent.getJSONObject(0).getInt("status")); // newest first: 乙 refused
        assertEquals(1, sent.getJSONObject(1).getInt("status"));
    }

    @Test
    public void aNewPendingInvitationShowsLiveButtonsAfterAnAnsweredOne() throws Exception {
        String seeker = signIn("13900051811");
        String company = company("13900051812", "换行科技");
        invite(company, seeker, "甲公司");
        PersonalHomeActivity home = home();
        click(home, R.id.ll_home_activity_bottom_bar_bole_layout);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_pv_bole_list);
        awaitRows(list, 1);
        row(list, "甲公司").findViewById(R.id.btn_invite_accept).performClick();
        answer("您确定要接受这个面试机会吗？", true);
        awaitToast("已接受该邀约");
        awaitRows(list, 1);

        invite(company, seeker, "乙公司");
        // The refresh layout is laid out before dragging, so the touch coordinates fall inside it.
        View refresh = home.findViewById(R.id.view_pv_bole_refresh_layout);
        layout(refresh);
        pullDown(refresh);
        awaitRows(list, 2);
        // Each button's background is identified by the drawable resource it was created from:
        // orange for the new pending row, gray for the answered one.
        for (int button : new int[]{R.id.btn_invite_accept, R.id.btn_invite_refuse}) {
            assertEquals(R.drawable.app_btn_orange_selector,
                    shadowOf(row(list, "乙公司").findViewById(button).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.app_btn_gray_selector,
                    shadowOf(row(list, "甲公司").findViewById(button).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void answeredOnceOnlyAndPagingStopsAtTheEnd() throws Exception {
        PersonalHomeActivity home = elevenInvitations("13900050211", "13900050212", "分页科技");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_pv_bole_list);
        View refresh = home.findViewById(R.id.view_pv_bole_refresh_layout);
        pullUp(refresh);
        // Idling the main looper for a second lets delayed work from the pull run before the test
        // waits for the eleventh row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitRows(list, 11);
        // Clearing toasts here means the count below sees only what the second pull shows.
        ShadowToast.reset();
        pullUp(refresh); // past the last page: nothing more is asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(0, ShadowToast.shownToastCount());

        row(list, "公司11").findViewById(R.id.btn_invite_accept).performClick();
        answer("您确定要接受这个面试机会吗？", true);
        awaitToast("已接受该邀约");
        // After the answer the list is back to ten rows, one page; 公司11 must be among them for the
        // loop below.
        awaitRows(list, 10);
        // The latest dialog is the confirmation already answered. Each round dismisses it and
        // clears toasts before clicking a button on the answered row, which must only toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int button : new int[]{R.id.btn_invite_accept, R.id.btn_invite_refuse}) {
            ShadowToast.reset();
            dialog.dismiss();
            row(list, "公司11").findViewById(button).performClick();
            assertEquals("您已经处理过该邀约", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aReplyTheServerFailsShowsItsAnswer() throws Throwable {
        View row = pending("13900050221", "13900050222");
        // Every request during the step gets a 500 whose body is this text, and the toast must
        // show that body.
        answering(500, "服务器繁忙，请稍后再试", () -> {
            row.findViewById(R.id.btn_invite_accept).performClick();
            answer("您确定要接受这个面试机会吗？", true);
            awaitToast("服务器繁忙，请稍后再试");
        });
    }

    @Test
    public void aReplyAnsweredWithAPageInsteadOfJsonStillFails() throws Throwable {
        View row = pending("13900050231", "13900050232");
        // A 200 whose body is HTML rather than JSON must still end in the generic failure toast.
        answering(200, "<html>维护中</html>", () -> {
            row.findViewById(R.id.btn_invite_refuse).performClick();
            answer("您确定要拒绝这个面试机会吗？", true);
            awaitToast("连接服务失败，请重试");
        });
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextPull() throws Exception {
        PersonalHomeActivity home = elevenInvitations("13900051801", "13900051802", "重试科技");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_pv_bole_list);
        View refresh = home.findViewById(R.id.view_pv_bole_refresh_layout);
        RecruitServer server = TestServer.get();
        // Stopping the server makes the request for page 2 fail. The restart in the finally block
        // uses the same port, so later requests reach it again.
        server.stop(); // the server is out of reach while page 2 is asked for
        try {
            pullUp(refresh);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestServer.settle();
        } finally {
            server.start(port());
        }
        // The failed pull adds nothing; the next pull must ask for page 2 again and bring the
        // eleventh row.
        assertEquals(10, list.getAdapter().getItemCount());
        layout(refresh);
        pullUp(refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitRows(list, 11);
    }

    /** The second tab of a new person with eleven invitations, its first page of ten shown. */
    static PersonalHomeActivity elevenInvitations(String phone, String companyPhone, String firm) throws Exception {
        // Eleven invitations are one more than the first page of ten, so a second page exists.
        String seeker = signIn(phone);
        String company = company(companyPhone, firm);
        for (int i = 1; i <= 11; i++) {
            invite(company, seeker, "公司" + i);
        }
        PersonalHomeActivity home = home();
        click(home, R.id.ll_home_activity_bottom_bar_bole_layout);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_pv_bole_list);
        awaitRows(list, 10);
        View refresh = home.findViewById(R.id.view_pv_bole_refresh_layout);
        // Laid out so that later drags land inside the refresh layout.
        layout(refresh);
        return home;
    }

    /** The row of the one invitation a new person has, on the second tab. */
    static View pending(String phone, String companyPhone) throws Exception {
        // Java evaluates arguments left to right, so company(...) runs before signIn(phone) and
        // the seeker's sign-in comes last.
        invite(company(companyPhone, "故障科技"), signIn(phone), "丙公司");
        PersonalHomeActivity home = home();
        click(home, R.id.ll_home_activity_bottom_bar_bole_layout);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_pv_bole_list);
        awaitRows(list, 1);
        return row(list, "丙公司");
    }

    /**
     * Runs the step while another server on the stand-in's port answers everything with the
     * status and body, then brings the stand-in back.
     */
    static void answering(int status, String body, ThrowingRunnable step) throws Throwable {
        // Settling first leaves no earlier request in flight when the TestServer stops.
        TestServer.settle();
        // The port is read before stopping the server so that the other server and the restart
        // both use it.
        int port = port();
        TestServer.get().stop();
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The context "/" matches every path, so any request the app sends gets the same status
        // and body; the length header is the UTF-8 byte count.
        other.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        other.start();
        try {
            step.run();
            // Settling inside the try lets responses from the other server arrive before it is
            // stopped.
            TestServer.settle();
        } finally {
            other.stop(0);
            // stop(0) closes the other server without delay, freeing the port for the TestServer's
            // restart.
            TestServer.get().start(port);
        }
    }

    /** The stand-in's port, for bringing it back where the app looks for it. */
    static int port() {
        return Integer.parseInt(System.getProperty("recruit.baseUrl").replaceAll(".*:", ""));
    }

    /** Drags the list up from its bottom, which asks for the next page. */
    static void pullUp(View refresh) {
        // From y 600 in steps of -150, the touches pass 600, 450, 300 and 150, moving upward.
        drag(refresh, 600, -150);
    }

    /** Drags the list down from its top, which reloads it from the first page. */
    static void pullDown(View refresh) {
        // From y 150 in steps of 150, the touches pass 150, 300, 450 and 600, moving downward.
        drag(refresh, 150, 150);
    }

    private static void drag(View refresh, int y, int step) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All four events share the down time t and follow it 20 ms apart at x 240; event i
            // sits at y plus i steps.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 240, y + i * step, 0));
        }
        // Runs the work the gesture queued on the main looper before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    static void invite(String company, String seeker, String firm) throws Exception {
        ok(TestServer.post("/front/sendAnInvitation.do", "userId", company, "jobSeekersUserId", seeker,
                "firmName", firm, "interviewAddress", "杭州市西湖区文三路1号", "contacts", "王经理",
                "firmPhone", "13900059999", "interviewDate",
                LocalDate.now().plusDays(3).toString().replace('-', '/') + " 10:00"));
    }

    static void awaitRows(RecyclerView list, int n) throws Exception {
        // The count must equal n exactly, then the list is laid out so that its children exist for
        // row().
        await(() -> list.getAdapter().getItemCount() == n);
        layout(list);
    }

    static View row(RecyclerView list, String firm) {
        // Only attached children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (firm.equals(((TextView) row.findViewById(R.id.tv_listview_bole_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + firm);
    }
}
