/*
 * Checks that an introduction a company posts through the TestServer appears on a job seeker's
 * company tab and opens a detail screen showing the posted texts. A company account posts the
 * introduction first; a separate seeker then signs in, opens the third tab, waits for the list and
 * clicks its first row. The intent that starts is replayed into a real CompanyDetailActivity,
 * whose header, body and footer views are compared with the posted strings.
 */
package com.pelvino.recruit.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.TestServer;
import com.pelvino.recruit.uicommon.activity.CompanyDetailActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.pelvino.recruit.personal.Seeker.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The companies' introductions, the job seeker's third tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyCoopTest {

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    @Test
    public void companyListShowsAnIntroductionAndOpensItsDetail() throws Exception {
        // Here the server is obtained inside the test rather than in a setUp, still before the
        // first request.
        TestServer.get();
        String company = company("13900050301", "合作科技");
        // The title image URL is built from the recruit.baseUrl property, so it points at the same
        // server the app talks to.
        ok(TestServer.post("/front/subFirmEnterprisePublicityInfo.do", "userId", company,
                "titleImgUrl", System.getProperty("recruit.baseUrl") + "/static/example.png",
                "introductionHeader", "我们是谁", "introductionBody", "一家做视频招聘的公司", "footerBody", "欢迎加入"));
        signIn("13900050302");
        PersonalHomeActivity home = home();
        click(home, R.id.ll_home_activity_bottom_bar_company_layout);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_pv_company_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Laid out only once the adapter has items, so that getChildAt(0) returns a bound row and
        // not null.
        layout(list);
        View first = list.getChildAt(0); // the newest introduction comes first
        assertEquals("合作科技", ((TextView) first.findViewById(R.id.tv_company_coop_firm_name)).getText().toString());

        first.findViewById(R.id.rl_company_coop_layout).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), startedClass(detail));
        // Building the activity with the captured intent hands it the extras the list set; setup()
        // takes it through create, start and resume before the texts are read.
        CompanyDetailActivity screen = Robolectric.buildActivity(CompanyDetailActivity.class, detail).setup().get();
        assertEquals("我们是谁", text(screen, R.id.tv_company_detail_header));
        assertEquals("一家做视频招聘的公司", text(screen, R.id.tv_company_detail_body));
        assertEquals("欢迎加入", text(screen, R.id.tv_company_detail_tail));
    }

    /**
     * Reads a TextView's text on the detail screen as a plain String.
     */
    private static String text(CompanyDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
