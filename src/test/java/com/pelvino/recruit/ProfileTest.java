/*
 * Runs the job seeker's profile flows against TestServer through real screens. Tests log in
 * through the login screen, open the account centre, and drive each edit screen with the helpers
 * at the bottom. type() fills a row through the text dialog, and pick() turns the wheel picker.
 * save() taps save and waits until the screen closes and no loading dialog is up, and texts()
 * joins row values with '|' for one comparison. Screens started with home() are closed in tearDown
 * after settle(), and wheel rows for dates are computed from the current year.
 */
package com.pelvino.recruit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvino.recruit.uicommon.activity.LoginActivity;
import com.pelvino.recruit.uicompany.activity.CompanyHomeActivity;
import com.pelvino.recruit.uicompany.activity.LookResumeActivity;
import com.pelvino.recruit.uipersonal.activity.EducationActivity;
import com.pelvino.recruit.uipersonal.activity.FeatureActivity;
import com.pelvino.recruit.uipersonal.activity.HobbyActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalInformationActivity;
import com.pelvino.recruit.uipersonal.activity.WorkActivity;
import com.pelvino.recruit.utils.SharedPreferencesUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.InfoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job seeker's profile, filled from the account centre's rows, read back, shown on the
 * resume page and opened by a company once complete; then the rules the edit screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The password for every account these tests register; SettingsTest reuses it.
     */
    static final String PWD = "secret1";
    /**
     * Date wheels list years from this one backwards, so year Y sits at row year - Y. End-date
     * wheels put an extra row first, which gives 至今, hence the + 1 on those picks.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() {
        // Called before any test registers accounts or opens screens.
        TestServer.get();
    }

    @After
    public void tearDown() throws Exception {
        // Settles first, then closes the screens that home() kept.
        TestServer.settle();
        TestServer.closeScreens();
    }

    @Test
    public void filledProfileIsReadBackAndCompletesTheResumeForCompanies() throws Exception {
        String phone = "13760060001", company = "13760060002";
        // register returns the new user's id, used below as userId in direct posts and in the
        // resume URL.
        String uid = TestServer.register(phone, PWD, "CUSTOMER");
        // The company's firm details are posted straight to the server; only the candidate's
        // profile goes through the screens.
        TestServer.post("/front/subFirmInfo.do", "userId", TestServer.register(company, PWD, "MERCHANT"),
                "firmName", "宁波某某人力", "firmScale", "1", "firmSize", "1", "provinceName", "浙江省",
                "cityName", "宁波市", "reprName", "李四", "reprIdcard", "330203199001011234", "bizLicenseUrl",
                "http://127.0.0.1/l.png", "certificationAuthority", "http://127.0.0.1/a.png",
                "bizLicenseNo", "330203000123456", "regAmt", "100");
        PersonalHomeActivity home = accountCentre(phone);
        // With no profile yet, asking for one's own resume only raises a toast.
        home.findViewById(R.id.rl_account_center_look_my_resume).performClick();
        assertEquals("您还没填写简历相关信息，暂时无法查看简历", ShadowToast.getTextOfLatestToast());

        PersonalInformationActivity info = open(home, R.id.item_bar_account_center_info, PersonalInformationActivity.class);
        type(info, R.id.view_personal_information_name, "张晓梅");
        pick(info, R.id.view_personal_information_gender, 1);
        // Birthday years start at 1970 and count up, so row 25 is 1995. Month row 5 and day row 14
        // give 06-15, as the read-back below shows.
        pick(info, R.id.view_personal_information_birthday, 1995 - 1970, 5, 14);
        type(info, R.id.view_personal_information_tel, "13912345678");
        // The home-area wheels need the area list the screen stores under AreaInfoJson, so the
        // pick waits until that list is there.
        assertTrue(TestServer.await(() -> !new SharedPreferencesUtils().getString("AreaInfoJson", "").isEmpty()));
        pick(info, R.id.view_personal_information_home, 0, 1);
        pick(info, R.id.ll_personal_information_job_status, 1);
        pick(info, R.id.view_personal_information_pay, 2);
        type(info, R.id.view_personal_information_work, "3");
        pick(info, R.id.ll_personal_information_job_type, 0);
        type(info, R.id.view_personal_job_intention, "Android开发");
        // After the save, the account centre shows the new name, which is checked two lines down.
        save(info);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张晓梅", ((TextView) home.findViewById(R.id.tv_account_center_name)).getText().toString());

        // With the basic form alone the resume is not complete: a company may not open it yet.
        TestServer.post("/front/subVideos.do", "userId", uid, "videoType", "1",
                "videoUrl", System.getProperty("recruit.baseUrl") + "/static/example.mp4");
        // The video posted above puts the candidate on the company's wall. With only the basic
        // form saved, tapping the resume sign is refused.
        companyTapsResume(company);
        assertEquals("该用户简历不完善，暂时无法查看", ShadowToast.getTextOfLatestToast());

        // The candidate logs in again after the company's login and gets a fresh account centre.
        home = accountCentre(phone);
        EducationActivity edu = open(home, R.id.item_bar_account_center_education, EducationActivity.class);
        pick(edu, R.id.view_education_xueli, 4);
        type(edu, R.id.view_education_school, "浙江大学");
        type(edu, R.id.view_education_major, "软件工程");
        // Month wheels run from 12 down, so row 12 - 9 is September, and admission reads back as
        // 2013.09.
        pick(edu, R.id.view_education_admission_time, year - 2013, 12 - 9);
        // The graduation wheel has the extra present row, so 2017 sits one row further down than
        // on the admission wheel.
        pick(edu, R.id.view_education_graduation_time, year - 2017 + 1, 12 - 6);
        save(edu);
        WorkActivity work = open(home, R.id.item_bar_account_center_work, WorkActivity.class);
        type(work, R.id.view_work_position, "Android工程师");
        type(work, R.id.view_work_firm_name, "宁波某某科技");
        pick(work, R.id.view_work_entry_time, year - 2017, 12 - 7);
        // Row 0 of the month wheel is 12, which gives 2020.12.
        pick(work, R.id.view_work_quit_time, year - 2020 + 1, 0);
        type(work, R.id.view_work_content, "开发招聘App");
        save(work);
        HobbyActivity hobby = open(home, R.id.item_bar_account_center_hobby, HobbyActivity.class);
        ((EditText) hobby.findViewById(R.id.ev_hobby)).setText("跑步，摄影");
        save(hobby);
        FeatureActivity feature = open(home, R.id.item_bar_account_center_feature, FeatureActivity.class);
        ((EditText) feature.findViewById(R.id.et_feature_content)).setText("细心，善于沟通");
        save(feature);

        // Each screen is reopened from the account centre and its rows are read back, one value
        // and a '|' per id.
        assertEquals("张晓梅|女|1995-06-15|13912345678|浙江省.宁波市|在职-考虑机会|5k~10k|3年|全职|Android开发|",
                texts(open(home, R.id.item_bar_account_center_info, PersonalInformationActivity.class),
                        R.id.view_personal_information_name, R.id.view_personal_information_gender,
                        R.id.view_personal_information_birthday, R.id.view_personal_information_tel,
                        R.id.view_personal_information_home, R.id.tv_personal_info_job_status,
                        R.id.view_personal_information_pay, R.id.view_personal_information_work,
                        R.id.tv_personal_info_job_type, R.id.view_personal_job_intention));
        assertEquals("本科|浙江大学|软件工程|2013.09|2017.06|",
                texts(open(home, R.id.item_bar_account_center_education, EducationActivity.class),
                        R.id.view_education_xueli, R.id.view_education_school, R.id.view_education_major,
                        R.id.view_education_admission_time, R.id.view_education_graduation_time));
        assertEquals("Android工程师|宁波某某科技|2017.07|2020.12|开发招聘App|",
                texts(open(home, R.id.item_bar_account_center_work, WorkActivity.class), R.id.view_work_position,
                        R.id.view_work_firm_name, R.id.view_work_entry_time, R.id.view_work_quit_time,
                        R.id.view_work_content));
        assertEquals("跑步，摄影|", texts(open(home, R.id.item_bar_account_center_hobby, HobbyActivity.class), R.id.ev_hobby));
        assertEquals("细心，善于沟通|",
                texts(open(home, R.id.item_bar_account_center_feature, FeatureActivity.class), R.id.et_feature_content));

        LookResumeActivity resume = open(home, R.id.rl_account_center_look_my_resume, LookResumeActivity.class);
        // Robolectric's WebView renders nothing, so the test takes the URL the view was given and
        // fetches the page itself.
        String url = shadowOf((WebView) resume.findViewById(R.id.wv_look_resume)).getLastLoadedUrl();
        assertEquals(System.getProperty("recruit.baseUrl") + "/front/resume.do?userId=" + uid, url);
        String page;
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page.
            page = in.useDelimiter("\\A").next();
        }
        // Each fragment must appear in the served HTML. Education and work entries come out as the
        // place, then the level or post, then a date range.
        for (String shown : new String[]{"张晓梅", "女", "13912345678", "浙江省 宁波市", "在职-考虑机会", "5k~10k", "3年",
                "Android开发", "浙江大学</b> 本科 软件工程<br>2013.09 - 2017.06", "宁波某某科技</b> Android工程师<br>2017.07 - 2020.12",
                "开发招聘App", "跑步，摄影", "细心，善于沟通"}) {
            assertTrue(shown, page.contains(shown));
        }

        // Now complete, the same resume opens for the company.
        Activity wall = companyTapsResume(company);
        // The same tap now starts the resume screen, passing the very URL the candidate's own
        // screen loaded.
        Intent opened = shadowOf(wall).getNextStartedActivity();
        assertEquals(LookResumeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("user_resume_url"));
    }

    @Test
    public void presentEndDateIsReadBackAsZhiJinAndKeptOnResave() throws Exception {
        String phone = "13760060011";
        TestServer.register(phone, PWD, "CUSTOMER");
        PersonalHomeActivity home = accountCentre(phone);
        WorkActivity work = open(home, R.id.item_bar_account_center_work, WorkActivity.class);
        type(work, R.id.view_work_position, "测试工程师");
        type(work, R.id.view_work_firm_name, "杭州某某网络");
        pick(work, R.id.view_work_entry_time, year - 2021, 12 - 3);
        // Row 0 on both end-date wheels is the present option; the row shows 至今 even before any
        // save.
        pick(work, R.id.view_work_quit_time, 0, 0);
        type(work, R.id.view_work_content, "测试");
        assertEquals("至今", ((InfoView) work.findViewById(R.id.view_work_quit_time)).getContentText());
        save(work);
        EducationActivity edu = open(home, R.id.item_bar_account_center_education, EducationActivity.class);
        pick(edu, R.id.view_education_xueli, 5);
        type(edu, R.id.view_education_school, "宁波大学");
        type(edu, R.id.view_education_major, "统计学");
        pick(edu, R.id.view_education_admission_time, year - 2022, 12 - 9);
        pick(edu, R.id.view_education_graduation_time, 0, 0);
        save(edu);

        // Read back, then saved again untouched: the loaded "至今" goes out as it came.
        for (int round = 0; round < 2; round++) {
            // There are two rounds: the first checks what the first save stored, and the second
            // checks what an untouched resave of the loaded 至今 stored.
            work = open(home, R.id.item_bar_account_center_work, WorkActivity.class);
            assertEquals("2021.03|至今|", texts(work, R.id.view_work_entry_time, R.id.view_work_quit_time));
            save(work);
            edu = open(home, R.id.item_bar_account_center_education, EducationActivity.class);
            assertEquals("2022.09|至今|", texts(edu, R.id.view_education_admission_time, R.id.view_education_graduation_time));
            save(edu);
        }
    }

    @Test
    public void loadedProfileWithoutJobTypeStillAsksForIt() throws Exception {
        String phone = "13760061801";
        String uid = TestServer.register(phone, PWD, "CUSTOMER");
        // The profile is posted directly with every field except jobType, so the screen loads a
        // record that lacks it.
        TestServer.post("/front/subUserInfo.do", "userId", uid, "userName", "王五", "gender", "0",
                "birthdayDate", "1990-01-02", "cell", phone, "provinceName", "浙江省", "provinceCode", "330000",
                "cityCode", "330200", "jobStatus", "0", "salaryRequirement", "1", "workingLife", "2",
                "jobSearchIntention", "测试");
        PersonalInformationActivity info = open(accountCentre(phone), R.id.item_bar_account_center_info,
                PersonalInformationActivity.class);
        // An empty job type shows as nothing before the separator.
        assertEquals("|", texts(info, R.id.tv_personal_info_job_type));
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("请先选择您的工作类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrOverlongFieldsAreRefusedByTheScreens() {
        // Pairs each screen with the toast that save raises on an empty form.
        Object[][] screens = {{PersonalInformationActivity.class, "请先填写您的名字"}, {EducationActivity.class, "请先选择您的学历信息"},
                {WorkActivity.class, "请先选择您的职位名称"}, {HobbyActivity.class, "请先填写您的兴趣爱好信息"},
                {FeatureActivity.class, "请先填写您的兴趣爱好信息"}};
        // Builds 141 copies of one character by replacing the NULs of a fresh char array.
        String overlong = new String(new char[141]).replace('\0', '长');
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.setupActivity((Class<? extends Activity>) screen[0]);
            a.findViewById(R.id.btn_save).performClick();
            assertEquals(screen[1], ShadowToast.getTextOfLatestToast());
            // Looks up the hobby screen's text field, or the feature field on any other screen.
            // When the lookup finds nothing, the length check is skipped.
            View text = a.findViewById(a instanceof HobbyActivity ? R.id.ev_hobby : R.id.et_feature_content);
            if (text != null) {
                ((EditText) text).setText(overlong);
                a.findViewById(R.id.btn_save).performClick();
                assertEquals("您填写的信息超过了指定长度", ShadowToast.getTextOfLatestToast());
            }
            // No refusal closes the screen.
            assertFalse(a.isFinishing());
        }

        // The text dialog behind the rows refuses an empty entry and stays open.
        WorkActivity work = Robolectric.setupActivity(WorkActivity.class);
        work.findViewById(R.id.view_work_firm_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog empty leaves it showing and writes nothing back to the row.
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("请先输入您的名字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", ((InfoView) work.findViewById(R.id.view_work_firm_name)).getContentText());
    }

    @Test
    public void editRowsShowTheTitlesTheirLayoutsGive() {
        WorkActivity work = Robolectric.setupActivity(WorkActivity.class);
        // The title view is looked up inside this row, so another row's title cannot match.
        TextView title = work.findViewById(R.id.view_work_firm_name).findViewById(R.id.tv_info_title);
        assertEquals("公司名称", title.getText().toString());
    }

    /** Logs in through the login screen and returns the screen it starts. */
    static Intent login(String phone) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_app_login_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_app_login_password)).setText(PWD);
        login.findViewById(R.id.btn_app_login_login).performClick();
        // Success means the login screen finishes. If it never does, the latest toast becomes the
        // assertion message.
        boolean in = TestServer.await(login::isFinishing);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), in);
        // Returns the intent the login screen started, which home() uses to build the next screen.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Starts a home screen; closed after the test, so its pages stop listening for app-wide events. */
    static <T extends Activity> T home(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is handed back.
        return TestServer.keep(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** Logs in and opens the home screen's account centre tab once its data has loaded. */
    private static PersonalHomeActivity accountCentre(String phone) throws Exception {
        PersonalHomeActivity home = home(PersonalHomeActivity.class, login(phone));
        // Switches to the account-centre tab, then waits until its info row exists and no loading
        // dialog is showing.
        home.findViewById(R.id.ll_home_activity_bottom_bar_account_center_layout).performClick();
        assertTrue(TestServer.await(() -> home.findViewById(R.id.item_bar_account_center_info) != null && idle()));
        return home;
    }

    /** The company logs in, picks 宁波市 on its screen wall and taps the resume sign on the newest video. */
    private static Activity companyTapsResume(String company) throws Exception {
        CompanyHomeActivity wall = home(CompanyHomeActivity.class, login(company));
        ((CustomTopTitleView) wall.findViewById(R.id.view_cv_screen_wall_fragment_title)).getmTvLeft().performClick();
        shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SWITCH_TO_CITY", "宁波市").putExtra("SWITCH_TO_CITY_CODE", "330200"));
        GridView grid = wall.findViewById(R.id.view_cv_screen_wall_grid_view);
        // The grid fills from the server, so the wait ends once it has a tile.
        assertTrue(TestServer.await(() -> grid.getAdapter().getCount() > 0));
        // The first tile is built straight from the adapter and must be the candidate's, since
        // theirs is the newest video.
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("张晓梅", ((TextView) item.findViewById(R.id.tv_video_resume_item_name)).getText().toString());
        item.findViewById(R.id.iv_video_resume_item_resume).performClick();
        return wall;
    }

    /** Taps a view of {@code from} and starts the screen it asks for, as the system would. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // The new screen is built from the very intent the tap started, so its extras arrive as
        // they would on a device.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row that edits through the text dialog, types {@code text} and confirms. */
    static void type(Activity a, int id, String text) {
        a.findViewById(id).performClick();
        // The row's dialog is taken to be the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText(text);
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
    }

    /** Taps a row that opens the wheel picker, scrolls its wheels to the given rows and confirms. */
    static void pick(Activity a, int id, int... rows) {
        a.findViewById(id).performClick();
        // The picker is the latest popup. Its child 1 holds the wheels in order, and child 0 is a
        // bar whose child 1 is the confirm button.
        ViewGroup root = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        // Wheels are set left to right, so each row is applied after the earlier wheels have
        // refilled the later ones.
        for (int i = 0; i < rows.length; i++) {
            // as a scroll sets it: the change listener runs, so the linked wheels follow
            ReflectionHelpers.callInstanceMethod(wheels.getChildAt(i), "setValueInternal",
                    ClassParameter.from(int.class, rows[i]), ClassParameter.from(boolean.class, true));
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
    }

    /** Taps save and waits until the screen has closed and the account centre has reloaded. */
    static void save(Activity a) throws Exception {
        a.findViewById(R.id.btn_save).performClick();
        boolean done = TestServer.await(() -> a.isFinishing() && idle());
        // On a timeout, the latest toast text names the failure.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), done);
    }

    /** No loading dialog is up: every request the screens made has been answered. */
    private static boolean idle() {
        // Returns false as soon as one showing dialog belongs to this test's application; if there
        // is no such dialog, it returns true.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // screens left open by earlier tests belong to an earlier Application
            Context owner = ((ContextWrapper) d.getContext()).getBaseContext();
            boolean earlier = owner instanceof Activity && ((Activity) owner).getApplication() != RuntimeEnvironment.getApplication();
            if (d.isShowing() && !earlier) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads each id's value, using an InfoView's content text or any other view's text, and ends
     * each value with '|'. For example, the work dates give "2021.03|至今|".
     */
    static String texts(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            View v = a.findViewById(id);
            b.append(v instanceof InfoView ? ((InfoView) v).getContentText() : ((TextView) v).getText()).append('|');
        }
        return b.toString();
    }
}
