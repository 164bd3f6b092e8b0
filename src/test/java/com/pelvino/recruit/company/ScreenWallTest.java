/*
 * End-to-end tests of the company's screen wall, run against the shared test server. Each test
 * sets the device's located city with locateIn and seeds job seekers with videos in chosen city
 * codes. It then logs in a company and checks the wall's GridView by the names bound to its items.
 * Paging is driven by finger drags on the refresh layout: a pull down reloads page 1 and a pull up
 * at the bottom appends the next page. Screens started from the wall are opened with openNext, and
 * results are fed back with returnResult.
 */
package com.pelvino.recruit.company;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.VideoView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.TestServer;
import com.pelvino.recruit.model.bean.CityBean;
import com.pelvino.recruit.uicommon.activity.LookAdPageActivity;
import com.pelvino.recruit.uicommon.activity.VideoPlayActivity;
import com.pelvino.recruit.uicompany.activity.CompanyHomeActivity;
import com.pelvino.recruit.uicompany.activity.LookResumeActivity;
import com.pelvino.recruit.uicompany.activity.SearchActivity;
import com.pelvino.recruit.uicompany.activity.SwitchCityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelvino.recruit.company.CompanyFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The company's screen wall: banners, the located city's video resumes and their paging,
 * switching the city, searching a duty, likes, playing a video and opening a resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompanyFixture.ShadowCityGeocoder.class)
public class ScreenWallTest {

    /**
     * Settle before closing, so no answer arrives after the screens are destroyed.
     */
    @After
    public void tearDown() throws Exception {
        TestServer.settle();
        TestServer.closeScreens();
    }

    @Test
    public void wallShowsBannersAndTheLocatedCityPagedToTheEnd() throws Exception {
        locateIn("苏州市");
        List<String> suzhou = new ArrayList<>();
        // add(0, …) builds the expected order newest first: after seven seekers the list holds
        // index 6 down to 0. The first page of six is therefore indexes 6 to 1.
        for (int i = 0; i < 7; i++) {
            seeker("1392000000" + i, "苏州" + i, "320500", "会计", false);
            suzhou.add(0, "苏州" + i);
        }
        // A seeker in another city code, who must never appear on this city's wall.
        seeker("13920000010", "南京人", "320100", "会计", false);
        company("13820000000", true);
        CompanyHomeActivity home = login("13820000000");
        GridView wall = wall(home);
        // A count of 6 is one full first page. The seventh seeker is held back for page two.
        waitFor(() -> wall.getCount() == 6);
        assertEquals(suzhou.subList(0, 6), names(wall));
        assertEquals("苏州市", text(home, R.id.view_title_txtLeft));

        ViewGroup banners = (ViewGroup) home.findViewById(R.id.view_cv_screen_wall_pager_view);
        // Child 1 of the banner view holds one dot per banner, so three dots means all three
        // banners have loaded.
        waitFor(() -> ((ViewGroup) banners.getChildAt(1)).getChildCount() == 3); // the dots
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        // The shown page is the child whose left edge equals the pager's scroll offset. Only that
        // page is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        LookAdPageActivity ad = openNext(home, LookAdPageActivity.class);
        assertTrue(shadowOf((WebView) ad.findViewById(R.id.wv_look_ad_page)).getLastLoadedUrl()
                .endsWith("/static/ad1.html"));

        View refresh = home.findViewById(R.id.view_screen_wall_refresh_layout);
        ScrollView scroll = (ScrollView) home.findViewById(R.id.sv_screen_wall);
        // ScrollView clamps the offset, so a large value puts the wall at its bottom, where a pull
        // up loads more.
        scroll.scrollTo(0, 100000);
        drag(refresh, false);
        // 7 is six plus the single seeker on page two. The full list must be in newest-first
        // order.
        waitFor(() -> wall.getCount() == 7);
        assertEquals(suzhou, names(wall));
        // past the last page the spinner just stops; a pull down starts again at page 1
        drag(refresh, false);
        // Child 2 of the refresh layout is the spinner. It is expected hidden again as soon as the
        // pull ends.
        assertEquals(View.GONE, ((ViewGroup) refresh).getChildAt(2).getVisibility());
        scroll.scrollTo(0, 0);
        // A pull down from the top replaces the list with page 1 again.
        drag(refresh, true);
        waitFor(() -> wall.getCount() == 6);
        assertEquals(suzhou.subList(0, 6), names(wall));
    }

    @Test
    public void switchingTheCityAndSearchingADutyChangeTheList() throws Exception {
        // One seeker is in the located city and two are in the city chosen below. The two differ
        // in their job intention, which the duty search filters on.
        locateIn("南京市");
        seeker("13921000001", "南京甲", "320100", "Java开发", false);
        seeker("13921000002", "广州Java", "440100", "Java开发", false);
        seeker("13921000003", "广州销售", "440100", "销售经理", false);
        company("13821000000", true);
        CompanyHomeActivity home = login("13821000000");
        GridView wall = wall(home);
        waitFor(() -> wall.getCount() > 0);
        assertEquals("南京甲", names(wall).get(0));

        home.findViewById(R.id.view_title_txtLeft).performClick();
        SwitchCityActivity switchCity = openNext(home, SwitchCityActivity.class);
        ((GridView) switchCity.findViewById(R.id.gv_cv_switch_city_hot_city_list)).performItemClick(null, 5, 5);
        assertEquals("广州", text(switchCity, R.id.et_cv_switch_city_search_content));
        waitFor(() -> popup() != null);
        ListView cities = (ListView) popup().getContentView();
        assertEquals("广州市", ((CityBean.DataBean) cities.getItemAtPosition(0)).getName());
        cities.performItemClick(null, 0, 0);
        // returnResult requires the switch screen to have finished. It hands that screen's result
        // to the home's onActivityResult, which changes the title and reloads the wall.
        returnResult(home, switchCity);
        assertEquals("广州市", text(home, R.id.view_title_txtLeft));
        waitFor(() -> wall.getCount() == 2);
        // The seeker registered later comes first, the same newest-first order as on the first
        // wall.
        assertEquals(Arrays.asList("广州销售", "广州Java"), names(wall));

        home.findViewById(R.id.rl_cv_screen_wall_search_layout).performClick();
        SearchActivity search = openNext(home, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_cv_search_content)).setText("销售");
        search.findViewById(R.id.tv_cv_search_start).performClick();
        // The keyword comes back as the search screen's result. The home shows it and reloads the
        // wall with only the seeker whose intention contains it.
        returnResult(home, search);
        assertEquals("销售", text(home, R.id.tv_screen_wall_search_key_word));
        waitFor(() -> wall.getCount() == 1);
        assertEquals(Arrays.asList("广州销售"), names(wall));
        // the next search offers the keyword from its history
        home.findViewById(R.id.rl_cv_screen_wall_search_layout).performClick();
        search = openNext(home, SearchActivity.class);
        // The history grid offers the last keyword first.
        assertEquals("销售", ((GridView) search.findViewById(R.id.gv_cv_search_history_list)).getItemAtPosition(0));

        // Deleting the keyword reloads the city's unfiltered list, back to its two seekers.
        home.findViewById(R.id.iv_screen_wall_search_delete).performClick();
        waitFor(() -> wall.getCount() == 2);
    }

    /**
     * Location and phone-state permissions start out denied. The home is only created, so the
     * request it makes in onCreate can be saved as homeAsks before the rest of its lifecycle runs.
     */
    @Test
    public void onTheFirstLaunchLocationAllowedOnceFindsTheCity() throws Exception {
        locateIn("杭州市");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        seeker("13926000001", "杭州首启", "330100", "会计", false);
        company("13826000000", true);
        ActivityController<CompanyHomeActivity> controller = TestServer.keep(Robolectric.buildActivity(
                CompanyHomeActivity.class, shadowOf(loggedIn("13826000000")).getNextStartedActivity()).create());
        CompanyHomeActivity home = controller.get();
        ShadowActivity.PermissionsRequest homeAsks = shadowOf(home).getLastRequestedPermission();
        controller.start().postCreate(null).resume().visible();
        // A request different from homeAsks shows that the wall has made its own request during
        // start and resume.
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != homeAsks);
        // Android answers the wall's request, made while the home's is pending, at once with nothing
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[0], new int[0]);
        // then the person allows the home's request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(homeAsks.requestedPermissions);
        // Only after both answers may the home locate the city and load its wall.
        home.onRequestPermissionsResult(homeAsks.requestCode, homeAsks.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> names(wall(home)).contains("杭州首启"));
        assertEquals("杭州市", text(home, R.id.view_title_txtLeft));
    }

    @Test
    public void aCityThatCannotBeLocatedLeavesTheWallEmpty() throws Exception {
        locateIn("拉萨市"); // a place the server has no city for
        company("13822000000", true);
        CompanyHomeActivity home = login("13822000000");
        // The city comes from the geocoder, but the server has no code for it. The title keeps the
        // name while the wall stays empty and shows its empty view.
        waitFor(() -> "无法定位到当前城市，请手动选择城市".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("拉萨市", text(home, R.id.view_title_txtLeft));
        assertEquals(0, wall(home).getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_empty_view).getVisibility());
        // The first home is closed here, so the second one below is the only screen left to
        // locate.
        TestServer.closeScreens();

        locateIn(null); // no address for the place at all
        CompanyHomeActivity again = open(CompanyHomeActivity.class, null);
        // With no address at all, the title shows the failure text instead of a city.
        waitFor(() -> "定位失败".equals(text(again, R.id.view_title_txtLeft)));
        assertEquals(0, wall(again).getCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_empty_view).getVisibility());
    }

    /**
     * One like must raise the count to 1. After a reload the video is still liked, and the next
     * tap brings the count back to 0.
     */
    @Test
    public void likeAndUnlikeChangeTheCountAcrossReloads() throws Exception {
        locateIn("宁波市");
        seeker("13923000001", "宁波点赞", "330200", "设计", false);
        company("13823000000", true);
        CompanyHomeActivity home = login("13823000000");
        GridView wall = wall(home);
        waitFor(() -> names(wall).contains("宁波点赞"));
        View like = row(wall, "宁波点赞").findViewById(R.id.iv_video_resume_item_a_like);
        like.performClick();
        waitFor(() -> like.isSelected());
        assertEquals("1", text(row(wall, "宁波点赞"), R.id.tv_video_resume_item_a_like_num));

        // reloaded, the video shows as liked, so the next tap takes the like back
        drag(home.findViewById(R.id.view_screen_wall_refresh_layout), true);
        // A pull down empties the wall at once, before the reloaded page arrives.
        assertEquals(0, wall.getCount());
        waitFor(() -> names(wall).contains("宁波点赞"));
        View liked = row(wall, "宁波点赞").findViewById(R.id.iv_video_resume_item_a_like);
        assertTrue(liked.isSelected());
        assertEquals("1", text(row(wall, "宁波点赞"), R.id.tv_video_resume_item_a_like_num));
        liked.performClick();
        waitFor(() -> !liked.isSelected());
        assertEquals("0", text(row(wall, "宁波点赞"), R.id.tv_video_resume_item_a_like_num));
    }

    /**
     * Seven seekers leave the newest, index 6, on page one. Its like must survive the next page
     * being appended below it.
     */
    @Test
    public void aLikeStaysWhenTheWallAddsItsNextPage() throws Exception {
        locateIn("宁波市");
        for (int i = 0; i < 7; i++) {
            seeker("1392700000" + i, "宁波翻页" + i, "330200", "设计", false);
        }
        company("13827000000", true);
        CompanyHomeActivity home = login("13827000000");
        GridView wall = wall(home);
        waitFor(() -> wall.getCount() == 6);
        row(wall, "宁波翻页6").findViewById(R.id.iv_video_resume_item_a_like).performClick();
        waitFor(() -> row(wall, "宁波翻页6").findViewById(R.id.iv_video_resume_item_a_like).isSelected());
        ((ScrollView) home.findViewById(R.id.sv_screen_wall)).scrollTo(0, 100000);
        drag(home.findViewById(R.id.view_screen_wall_refresh_layout), false);
        // More than six laid-out children means the appended seventh row is on screen.
        waitFor(() -> wall.getChildCount() > 6);
        assertTrue(row(wall, "宁波翻页6").findViewById(R.id.iv_video_resume_item_a_like).isSelected());
        assertEquals("1", text(row(wall, "宁波翻页6"), R.id.tv_video_resume_item_a_like_num));
    }

    /**
     * The look sign starts as not yet watched. Tapping the item's top opens the player with the
     * seeded video's URL. The wall then reloads with the watched sign.
     */
    @Test
    public void aVideoPlaysAndCountsAsWatched() throws Exception {
        locateIn("宁波市");
        seeker("13924000001", "宁波播放", "330200", "设计", false);
        company("13824000000", true);
        CompanyHomeActivity home = login("13824000000");
        GridView wall = wall(home);
        waitFor(() -> names(wall).contains("宁波播放"));
        assertEquals(R.mipmap.cv_video_resume_no_look, lookSign(row(wall, "宁波播放")));
        row(wall, "宁波播放").findViewById(R.id.rl_video_resume_top_layout).performClick();
        VideoPlayActivity play = openNext(home, VideoPlayActivity.class);
        assertEquals(System.getProperty("recruit.baseUrl") + "/static/example.mp4",
                shadowOf((VideoView) play.findViewById(R.id.vv_video_play)).getVideoPath());
        // the watch is recorded and the wall, reloaded, marks the video as seen
        waitFor(() -> names(wall).contains("宁波播放")
                && lookSign(row(wall, "宁波播放")) == R.mipmap.cv_video_resume_is_looked);
    }

    /**
     * Returns the drawable resource the row's look-sign background was created from, which tells
     * watched and unwatched apart.
     */
    private static int lookSign(View row) {
        return shadowOf(row.findViewById(R.id.iv_video_resume_item_look_sign).getBackground()).getCreatedFromResId();
    }

    /**
     * A complete resume opens LookResumeActivity on the server's resume page for that userId. An
     * incomplete one shows a toast and starts no screen.
     */
    @Test
    public void aCompleteResumeOpensAndAnIncompleteOneShowsTheToast() throws Exception {
        locateIn("宁波市");
        String complete = seeker("13925000001", "宁波完整", "330200", "设计", true);
        seeker("13925000002", "宁波不全", "330200", "设计", false);
        company("13825000000", true);
        CompanyHomeActivity home = login("13825000000");
        GridView wall = wall(home);
        waitFor(() -> names(wall).contains("宁波完整"));
        row(wall, "宁波完整").findViewById(R.id.iv_video_resume_item_resume).performClick();
        LookResumeActivity resume = openNext(home, LookResumeActivity.class);
        assertEquals(System.getProperty("recruit.baseUrl") + "/front/resume.do?userId=" + complete,
                shadowOf((WebView) resume.findViewById(R.id.wv_look_resume)).getLastLoadedUrl());

        row(wall, "宁波不全").findViewById(R.id.iv_video_resume_item_resume).performClick();
        assertEquals("该用户简历不完善，暂时无法查看", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity was emptied by openNext above, so null here means the second tap
        // started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
