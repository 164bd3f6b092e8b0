/*
 * Robolectric tests of the video resume on the job seeker's home tab, run against TestServer
 * through Seeker's helpers. Each test signs a person in, opens PersonalHomeActivity and records
 * through VideoCaptureActivity with record(). It then publishes or deletes the video, checking
 * dialog texts, toasts and button states. The first test also registers an approved company and
 * reads that company's video wall with wallRow(), which proves both the upload and its removal.
 * record() waits until the person's video state has loaded before it taps. Every click idles the
 * main looper, so its effects are visible to the next assertion.
 */
package com.pelvino.recruit.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jmolsmobile.landscapevideocapture.VideoCaptureActivity;
import com.pelvino.recruit.R;
import com.pelvino.recruit.TestServer;
import com.pelvino.recruit.uicommon.activity.VideoPlayActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;
import com.pelvino.recruit.uipersonal.fragment.AccountCenterFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.pelvino.recruit.personal.Seeker.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video resume on the job seeker's first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoResumeTest {

    @Before
    public void setUp() {
        TestServer.get();
        // Robolectric reports runtime permissions as denied until they are granted, so both are
        // granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    @Test
    public void recordPublishShowOnWallPlayAndDelete() throws Exception {
        String uid = signIn("13900050001");
        profile(uid, "李雷");
        String company = company("13900050002", "视频墙科技");
        PersonalHomeActivity home = home();
        View send = home.findViewById(R.id.iv_pv_volunteer_video_resume_send);

        // The tap is repeated on each poll until a start is recorded, because an early tap may
        // start nothing; peek leaves the intent queued so the next line can take it.
        await(() -> {
            click(home, R.id.rl_video_resume_example_layout);
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("video_url").endsWith("/static/example.mp4"));

        File recorded = record(home);
        // A selected send button marks a video that is recorded but not yet published; it is
        // cleared only when publishing finishes, which is why the later check polls.
        assertTrue(send.isSelected());
        click(home, R.id.iv_pv_volunteer_video_resume_send);
        // The person has saved only the basic profile, so a warning appears; its cancel button
        // still publishes, as the toast that follows proves.
        answer("当前简历资料不完善", false); // "任性发送"
        awaitToast("视频发布成功");
        await(() -> !send.isSelected());

        JSONObject row = wallRow(company, uid);
        String url = row.getString("videoUrl");
        // The company's wall serves exactly the bytes the capture activity wrote, all 24 of them.
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), fetch(url));

        click(home, R.id.iv_pv_volunteer_video_resume_send);
        // This is read right after the click, without waiting, so a second send of the same video
        // is refused on the main thread.
        assertEquals("您已经发布过该视频，无需再发布", ShadowToast.getTextOfLatestToast());

        // Once a video exists, the record button plays it instead of starting capture, and passes
        // the wall's URL as the extra.
        click(home, R.id.iv_pv_volunteer_video_record);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), startedClass(play));
        assertEquals(url, play.getStringExtra("video_url"));
        // Starting the player with that intent shows that it can set up from the published URL.
        Robolectric.buildActivity(VideoPlayActivity.class, play).setup();

        click(home, R.id.iv_pv_volunteer_video_resume_delete);
        answer("您确定要删除该视频吗？", true);
        awaitToast("视频已删除");
        // Deleting also removes the row from the company's wall, and afterwards the delete button
        // is disabled.
        assertNull(wallRow(company, uid));
        assertFalse(home.findViewById(R.id.iv_pv_volunteer_video_resume_delete).isEnabled());
    }

    @Test
    public void noPublishingBeforeAProfileAndDeleteAsksFirst() throws Exception {
        signIn("13900050011");
        PersonalHomeActivity home = home();
        View send = home.findViewById(R.id.iv_pv_volunteer_video_resume_send);
        File recorded = record(home);
        // Without a saved profile, publishing is refused outright rather than only warned about.
        click(home, R.id.iv_pv_volunteer_video_resume_send);
        answer("您暂时无法发布该视频，请先完善简历信息", true); // "去完善" opens the account centre
        // Confirming switches the home pager to the account centre; the next click returns to the
        // video tab so its buttons can be reached again.
        assertEquals(AccountCenterFragment.class, page(home).getClass());
        click(home, R.id.ll_home_activity_bottom_bar_volunteer_layout);

        click(home, R.id.iv_pv_volunteer_video_resume_delete);
        answer("您确定要删除该视频吗？", false);
        // Cancelling keeps both the local file and the pending send state.
        assertTrue(recorded.exists());
        assertTrue(send.isSelected());
        click(home, R.id.iv_pv_volunteer_video_resume_delete);
        answer("您确定要删除该视频吗？", true);
        // Confirming removes the recording, which was never published, from disk and disables
        // send.
        assertFalse(recorded.exists());
        assertFalse(send.isEnabled());
    }

    /** Real graphics: Fresco decodes into a reused bitmap, and only a shown window loads its images. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutAVideoTheTabShowsTheNoVideoPicture() throws Exception {
        signIn("13900050021");
        SimpleDraweeView thumb = (SimpleDraweeView) home().findViewById(R.id.view_pv_volunteer_video_record_thumb);
        // This is polled because the image is set asynchronously, after setup returns.
        await(() -> thumb.getHierarchy().hasImage());
        // The controller's text names its image URI, which tells the no-video picture apart from a
        // video thumbnail.
        assertTrue(String.valueOf(thumb.getController()).contains("android.resource://com.pelvino.recruit/mipmap/app_no_video"));
    }

    /** Taps record, lets the capture stand-in run and hands its result back; returns the file. */
    static File record(Activity home) throws Exception {
        // the person's own video state has arrived
        await(() -> ((TextView) home.findViewById(R.id.tv_volunteer_video_resume_name)).length() > 0);
        click(home, R.id.iv_pv_volunteer_video_record);
        // Record must have started the capture screen for a result; this call consumes that
        // intent.
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(VideoCaptureActivity.class.getName(), startedClass(capture.intent));
        // create() alone runs the capture activity's onCreate, which writes the file, sets the
        // result and finishes.
        ShadowActivity camera = shadowOf(Robolectric.buildActivity(VideoCaptureActivity.class, capture.intent)
                .create().get());
        // Handing the result back delivers onActivityResult, so the home screen learns the file
        // path.
        shadowOf(home).receiveResult(capture.intent, camera.getResultCode(), camera.getResultIntent());
        File file = new File(camera.getResultIntent().getStringExtra("video_full_path"));
        assertTrue(file.exists());
        return file;
    }

    /** The wall's row of the job seeker's video, or null. */
    static JSONObject wallRow(String company, String uid) throws Exception {
        // The query is made as the company with pageSize 100, so the person's row is found only if
        // it is among the first 100 entries.
        JSONArray wall = ok(TestServer.post("/front/showVideos.do", "userId", company, "pageSize", "100"))
                .getJSONArray("resultList");
        for (int i = 0; i < wall.length(); i++) {
            if (uid.equals(wall.getJSONObject(i).getString("userId"))) {
                return wall.getJSONObject(i);
            }
        }
        // Null means the person has no video on the wall, which the check after deletion relies
        // on.
        return null;
    }
}
