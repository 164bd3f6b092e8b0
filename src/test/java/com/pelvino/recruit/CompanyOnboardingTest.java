/*
 * Robolectric end-to-end tests of company onboarding, run against TestServer. Each test registers
 * an account, logs in through LoginActivity and follows the intents each screen starts by
 * launching them with launch(). Forms are filled through view lookups, bottom picker windows and
 * the image picker. The tests then check toasts, screen changes and the records the server stores.
 * setUp writes two one-pixel PNGs and records them in the media store, so the picker always offers
 * those two images. TestServer.await polls for results that arrive asynchronously, and tearDown
 * calls TestServer.settle after every test.
 */
package com.pelvino.recruit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvino.recruit.support.ImageLibrary.ImgSelActivity;
import com.pelvino.recruit.uicommon.activity.CompanyDetailActivity;
import com.pelvino.recruit.uicommon.activity.LoginActivity;
import com.pelvino.recruit.uicompany.activity.ChangePhoneActivity;
import com.pelvino.recruit.uicompany.activity.CompanyDataActivity;
import com.pelvino.recruit.uicompany.activity.CompanyHomeActivity;
import com.pelvino.recruit.uicompany.activity.CompanyIntroduceActivity;
import com.pelvino.recruit.uicompany.activity.LookCompanyInfoActivity;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Company onboarding (firm data and its audit, the introduction, the e-mail).
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyOnboardingTest {
    /**
     * One password is shared by every account these tests register and is typed into the login
     * form.
     */
    private static final String PWD = "secret1";
    /**
     * The two picker images, in the order the picker lists them. pick() indexes into this list,
     * and uploads are compared byte for byte against these files.
     */
    private final List<File> images = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // The provider must be registered before any picker opens, so the picker finds the two
        // recorded images.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 2; i++) {
            File png = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Shifting by 8 bits per file gives two different pixels, 0xff0000ff and
                // 0x0000ff00. The two PNGs therefore differ and a byte comparison can tell which
                // one was uploaded.
                Bitmap.createBitmap(new int[]{0xff0000ff << (8 * i)}, 1, 1, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(png);
            // Added values of 1000 and 999 make pic0 the newer image, so it is listed first and
            // pick index 0 selects it.
            MediaStoreProvider.record(png, 1000L - i);
        }
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    @Test
    public void newCompanySubmitsFirmDataAndFollowsTheAudit() throws Exception {
        String phone = "13940000401";
        String userId = TestServer.register(phone, PWD, "MERCHANT");
        // A merchant with no firm data is sent to the firm form after login, not to the home
        // screen.
        Intent next = login(phone);
        assertEquals(CompanyDataActivity.class.getName(), next.getComponent().getClassName());
        final CompanyDataActivity form = (CompanyDataActivity) launch(next);

        text(form, R.id.view_company_data_name, "星河科技");
        // Picker indexes map to the labels checked later: type 2 shows 互联网IT, province 1 and city
        // 1 show 广东省 深圳市, and people range 3 shows 151~500人.
        choose(form, R.id.view_company_data_type, 2);
        // The province list comes from the server, so the row is tapped until its picker shows.
        openProvinces(form);
        confirm(1);
        choose(form, R.id.tv_company_data_city, 1);
        text(form, R.id.view_company_data_corporation, "王五");
        // An 18-character ID ending in X is accepted, in contrast with the IDs refused in the
        // validation test.
        text(form, R.id.view_company_data_corporation_ip, "11010519491231002X");
        choose(form, R.id.view_company_data_people_range, 3);
        text(form, R.id.view_company_data_reaister_num, "91330106MA2ABC1234");
        ((EditText) form.findViewById(R.id.et_company_data_register_capital)).setText("500");

        View license = form.findViewById(R.id.view_company_data_license).findViewById(R.id.tv_view_blue_level_content);
        pick(form, license, 0);
        license.performClick();
        View shouquan = form.findViewById(R.id.view_company_data_shouquan).findViewById(R.id.tv_view_blue_level_content);
        pick(form, shouquan, 1);
        shouquan.performClick();
        // Each upload row's label changes to 重新上传 (upload again) only after its upload has
        // finished, so the form is not submitted before then.
        assertTrue(TestServer.await(() -> "重新上传".equals(((TextView) license).getText().toString())
                && "重新上传".equals(((TextView) shouquan).getText().toString())));

        form.findViewById(R.id.btn_company_data_submit).performClick();
        // Submitting talks to the server, so the test waits until the form starts its next screen.
        assertTrue(TestServer.await(() -> shadowOf(form).peekNextStartedActivity() != null));
        assertEquals("企业信息已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(CompanyHomeActivity.class.getName(), home.getComponent().getClassName());

        JSONObject firm = TestServer.post("/front/queryFirmInfo.do", "userId", userId).getJSONObject("recruitFirmInfo");
        assertEquals("星河科技", firm.getString("firmName"));
        // The uploaded files are downloaded again and compared with the originals. Index 0 went to
        // the license and index 1 to the authorization.
        assertArrayEquals(Files.readAllBytes(images.get(0).toPath()), download(firm.getString("bizLicenseUrl")));
        assertArrayEquals(Files.readAllBytes(images.get(1).toPath()), download(firm.getString("certificationAuthority")));

        // While the audit is pending the tab shows 审核中, and tapping the row only shows a toast.
        Activity tab = companyTab(home);
        assertEquals("审核中", ((TextView) tab.findViewById(R.id.tv_company_fragment_auth_content)).getText().toString());
        tab.findViewById(R.id.ll_company_fragment_auth).performClick();
        assertEquals("您提交的资料正在审核中，请耐心等待", ShadowToast.getTextOfLatestToast());

        // companyTab launches the home screen again after each audit change, so the tab reloads
        // the status from the server.
        TestServer.get().approveFirm(phone);
        tab = companyTab(home);
        assertEquals("审核通过", ((TextView) tab.findViewById(R.id.tv_company_fragment_auth_content)).getText().toString());
        tab.findViewById(R.id.ll_company_fragment_auth).performClick();
        // Once the firm is approved, the row opens the read-only firm screen. The registered
        // capital of 500 is shown as 500(万).
        Activity look = launch(shadowOf(tab).getNextStartedActivity());
        assertTrue(look instanceof LookCompanyInfoActivity);
        assertEquals("星河科技", ((TextView) look.findViewById(R.id.tv_look_firm_info_company_name)).getText().toString());
        assertEquals("互联网IT", ((TextView) look.findViewById(R.id.tv_look_firm_info_company_scale)).getText().toString());
        assertEquals("广东省 深圳市", ((TextView) look.findViewById(R.id.tv_look_firm_info_company_city)).getText().toString());
        assertEquals("151~500人", ((TextView) look.findViewById(R.id.tv_look_firm_info_company_size)).getText().toString());
        assertEquals("500(万)", ((TextView) look.findViewById(R.id.tv_look_firm_info_register_money)).getText().toString());

        // After a failed audit, the row reopens the firm form filled in with the stored values.
        TestServer.get().failFirm(phone);
        Activity failedTab = companyTab(home);
        assertEquals("审核失败", ((TextView) failedTab.findViewById(R.id.tv_company_fragment_auth_content)).getText().toString());
        failedTab.findViewById(R.id.ll_company_fragment_auth).performClick();
        CompanyDataActivity again = (CompanyDataActivity) launch(shadowOf(failedTab).getNextStartedActivity());
        assertEquals("星河科技", field(again, R.id.view_company_data_name));
        assertEquals("互联网IT", field(again, R.id.view_company_data_type));
        // The city row shows only the city name, without the province.
        assertEquals("深圳市", ((TextView) again.findViewById(R.id.tv_company_data_city)).getText().toString());
        assertEquals("11010519491231002X", field(again, R.id.view_company_data_corporation_ip));
        text(again, R.id.view_company_data_name, "星河科技有限公司");
        again.findViewById(R.id.btn_company_data_submit).performClick();
        // A resubmission closes the form instead of starting the home screen, and it uses its own
        // toast.
        assertTrue(TestServer.await(again::isFinishing));
        assertEquals("企业信息已重新提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // The tab opened earlier changes back to 审核中 without being launched again.
        assertTrue(TestServer.await(() -> "审核中".equals(((TextView) failedTab
                .findViewById(R.id.tv_company_fragment_auth_content)).getText().toString())));
        firm = TestServer.post("/front/queryFirmInfo.do", "userId", userId).getJSONObject("recruitFirmInfo");
        assertEquals("星河科技有限公司", firm.getString("firmName"));
        // No new license image was picked for the resubmission, yet the stored license URL still
        // ends in .png.
        assertTrue(firm.getString("bizLicenseUrl").endsWith(".png"));
    }

    @Test
    public void companyWritesItsIntroductionWithTwoPictures() throws Exception {
        String phone = "13900000402";
        // seedFirm posts the firm data to the server directly, so this test skips the firm form.
        String userId = seedFirm(phone);
        TestServer.get().approveFirm(phone);
        Activity tab = companyTab(login(phone));
        tab.findViewById(R.id.rl_company_fragment_jieshao).performClick();
        Activity form = launch(shadowOf(tab).getNextStartedActivity());
        assertTrue(form instanceof CompanyIntroduceActivity);

        // Committing before any picture is picked is refused with a toast.
        form.findViewById(R.id.btn_company_introduce_commit).performClick();
        assertEquals("请先上传企业宣传图片", ShadowToast.getTextOfLatestToast());
        // The form's blue-level row is the trigger for the promotion picture, and it gets image 0.
        // The poster trigger gets image 1, and its label becomes 移除 (remove).
        TextView preach = form.findViewById(R.id.tv_view_blue_level_content);
        pick(form, preach, 0);
        preach.performClick();
        TextView poster = form.findViewById(R.id.tv_company_poster_upload);
        pick(form, poster, 1);
        poster.performClick();
        assertTrue(TestServer.await(() -> "重新上传".equals(preach.getText().toString())
                && "移除".equals(poster.getText().toString())));
        ((EditText) form.findViewById(R.id.et_company_introduce_1)).setText("星河科技");
        ((EditText) form.findViewById(R.id.et_company_introduce_2)).setText("专注视频招聘");
        ((EditText) form.findViewById(R.id.et_company_introduce_3)).setText("杭州市西湖区");
        // The counter shows characters used against the limit of 1024, separated by a backslash.
        // The body text has 6 characters.
        assertEquals("6\\1024", ((TextView) form.findViewById(R.id.et_company_introduce_length_2)).getText().toString());
        form.findViewById(R.id.btn_company_introduce_commit).performClick();
        assertTrue(TestServer.await(form::isFinishing));
        assertEquals("企业介绍已保存", ShadowToast.getTextOfLatestToast());

        // the tab reloads the firm info; from then on the row opens the detail screen
        Intent[] next = new Intent[1];
        // The tab reloads the firm info asynchronously, so the row is tapped until it starts
        // CompanyDetailActivity. Each tap takes the started intent off the queue.
        assertTrue(TestServer.await(() -> {
            tab.findViewById(R.id.rl_company_fragment_jieshao).performClick();
            next[0] = shadowOf(tab).getNextStartedActivity();
            return next[0].getComponent().getClassName().equals(CompanyDetailActivity.class.getName());
        }));
        Activity detail = launch(next[0]);
        assertEquals("星河科技", ((TextView) detail.findViewById(R.id.tv_company_detail_header)).getText().toString());
        assertEquals("专注视频招聘", ((TextView) detail.findViewById(R.id.tv_company_detail_body)).getText().toString());
        assertEquals("杭州市西湖区", ((TextView) detail.findViewById(R.id.tv_company_detail_tail)).getText().toString());

        // A customer account reads the public introduction list. This firm's entry must carry the
        // saved body and both uploaded pictures.
        String seeker = TestServer.register("13900000403", PWD, "CUSTOMER");
        JSONObject coop = TestServer.post("/front/queryEnterprisePublicityInfo.do", "userId", seeker)
                .getJSONArray("resultList").getJSONObject(0);
        assertEquals(userId, coop.getString("firmUserId"));
        assertEquals("专注视频招聘", coop.getString("introductionBody"));
        assertArrayEquals(Files.readAllBytes(images.get(0).toPath()), download(coop.getString("titleImgUrl")));
        assertArrayEquals(Files.readAllBytes(images.get(1).toPath()), download(coop.getString("posterImgUrl")));
    }

    /**
     * A poster alone is not enough: the commit is still refused and the form stays open.
     */
    @Test
    public void anIntroductionWithAPosterStillNeedsItsPictureAndText() throws Exception {
        Activity form = introductionForm("13900000416");
        TextView poster = form.findViewById(R.id.tv_company_poster_upload);
        pick(form, poster, 1);
        poster.performClick();
        assertTrue(TestServer.await(() -> "移除".equals(poster.getText().toString())));
        form.findViewById(R.id.btn_company_introduce_commit).performClick();
        assertEquals("请先上传企业宣传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void anInterruptedStorageRequestLeavesTheIntroductionOpen() throws Exception {
        Activity form = introductionForm("13900000417");
        // The storage permission has not been granted here, so the first tap starts a permission
        // request rather than the picker.
        form.findViewById(R.id.tv_view_blue_level_content).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(form).getNextStartedActivity().getAction());
        // Android answers an interrupted request with empty arrays
        form.onRequestPermissionsResult(shadowOf(form).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertFalse(form.isFinishing());
    }

    /**
     * Covers the empty, malformed and valid e-mail cases and shows that the bound address is
     * prefilled when the screen is reopened.
     */
    @Test
    public void companyBindsAnEmailAndMalformedOnesAreRefused() throws Exception {
        String phone = "13900000404";
        seedFirm(phone);
        Activity tab = companyTab(login(phone));
        TextView email = tab.findViewById(R.id.tv_company_fragment_email_content);
        assertEquals("未绑定", email.getText().toString());
        tab.findViewById(R.id.rl_company_fragment_email).performClick();
        Activity bind = launch(shadowOf(tab).getNextStartedActivity());
        EditText address = bind.findViewById(R.id.et_bind_email_address);
        View save = bind.findViewById(R.id.btn_bind_email_save);
        save.performClick();
        assertEquals("请先输入邮箱地址", ShadowToast.getTextOfLatestToast());
        // Three addresses are refused: a domain without a dot, an address with a space, and one
        // with nothing before the @.
        for (String bad : new String[]{"hr@xinghe", "hr xinghe@example.com", "@example.com"}) {
            address.setText(bad);
            save.performClick();
            assertEquals("输入的邮箱地址有误，请重新输入", ShadowToast.getTextOfLatestToast());
        }
        address.setText("hr@xinghe.com");
        save.performClick();
        assertTrue(TestServer.await(bind::isFinishing));
        assertEquals("邮箱绑定成功", ShadowToast.getTextOfLatestToast());
        // The tab's e-mail label updates without the tab being launched again.
        assertTrue(TestServer.await(() -> "hr@xinghe.com".equals(email.getText().toString())));

        tab.findViewById(R.id.rl_company_fragment_email).performClick();
        assertEquals("hr@xinghe.com", ((EditText) launch(shadowOf(tab).getNextStartedActivity())
                .findViewById(R.id.et_bind_email_address)).getText().toString());
    }

    /**
     * The form checks its fields in a fixed order, and each submit reports only the first field
     * that is missing or wrong.
     */
    @Test
    public void firmFormRefusesEmptyFieldsAndBadIdInItsOrder() throws Exception {
        String phone = "13900000405";
        TestServer.register(phone, PWD, "MERCHANT");
        CompanyDataActivity form = (CompanyDataActivity) launch(login(phone));
        View submit = form.findViewById(R.id.btn_company_data_submit);
        submit.performClick();
        assertEquals("企业名称不能为空", ShadowToast.getTextOfLatestToast());
        text(form, R.id.view_company_data_name, "星河科技");
        submit.performClick();
        assertEquals("请先选择企业所在城市", ShadowToast.getTextOfLatestToast());
        // Tapping the city row before a province is chosen gives its own toast instead of a
        // picker.
        form.findViewById(R.id.tv_company_data_city).performClick();
        assertEquals("请先选择公司所在省份", ShadowToast.getTextOfLatestToast());
        openProvinces(form);
        confirm(0);
        choose(form, R.id.tv_company_data_city, 0);
        submit.performClick();
        assertEquals("请先填写法人代表名字", ShadowToast.getTextOfLatestToast());
        text(form, R.id.view_company_data_corporation, "王五");
        submit.performClick();
        assertEquals("请先填写法人代表身份证信息", ShadowToast.getTextOfLatestToast());
        // Three IDs are refused: 18 digits ending in 1, 17 characters, and a letter before the
        // last character.
        for (String bad : new String[]{"110105194912310021", "11010519491231002", "1101051949123100AX"}) {
            text(form, R.id.view_company_data_corporation_ip, bad);
            submit.performClick();
            assertEquals("法人代表身份证信息有误", ShadowToast.getTextOfLatestToast());
        }
        text(form, R.id.view_company_data_corporation_ip, "330106199003071236");
        submit.performClick();
        assertEquals("请先上传企业营业执照", ShadowToast.getTextOfLatestToast());
        // A refused submit starts no screen and does not close the form.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    @Test
    public void firmFormRefusesACapitalThatIsNotANumber() throws Exception {
        String phone = "13900000406";
        seedFirm(phone);
        // A failed audit lets the test reach a form already filled from the seeded data, so every
        // earlier check passes and only the capital is tested.
        TestServer.get().failFirm(phone);
        Activity tab = companyTab(login(phone));
        tab.findViewById(R.id.ll_company_fragment_auth).performClick();
        Activity form = launch(shadowOf(tab).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.et_company_data_register_capital)).setText("1,000");
        form.findViewById(R.id.btn_company_data_submit).performClick();
        assertEquals("输入的注册资本有误，请重新核实", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void changePhoneScreenOpensAndGoesBack() {
        Activity screen = Robolectric.setupActivity(ChangePhoneActivity.class);
        // The title bar's left button closes the screen.
        screen.findViewById(R.id.view_change_phone_title).findViewById(R.id.view_title_txtLeft).performClick();
        assertTrue(screen.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private Intent login(String phone) throws Exception {
        // Logs in through the real form and returns the intent for the screen that login starts,
        // without launching it.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_app_login_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_app_login_password)).setText(PWD);
        login.findViewById(R.id.btn_app_login_login).performClick();
        // Login goes through the server, so the test waits for the started activity.
        assertTrue(TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null));
        return shadowOf(login).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        // The activity class is taken from the intent's component and started with that intent, so
        // its extras reach the screen. setup() runs the full start-up lifecycle.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                intent).setup().get();
    }

    /** A company account with its firm data submitted through the stand-in's endpoint; returns its userId. */
    private String seedFirm(String phone) throws Exception {
        // The firm fields are the same ones the form submits. Scale 2 and size 1 are the codes the
        // server stores for them.
        String userId = TestServer.register(phone, PWD, "MERCHANT");
        TestServer.post("/front/subFirmInfo.do", "userId", userId, "firmName", "星河科技", "firmScale", "2",
                "firmSize", "1", "provinceName", "浙江省", "provinceCode", "330000", "cityName", "杭州市",
                "cityCode", "330100", "reprName", "王五", "reprIdcard", "11010519491231002X", "bizLicenseUrl",
                "http://127.0.0.1/l.png", "certificationAuthority", "http://127.0.0.1/c.png",
                "bizLicenseNo", "91330106MA2ABC1234", "regAmt", "500");
        return userId;
    }

    /** The introduction form, opened from the company tab of a new firm. */
    private Activity introductionForm(String phone) throws Exception {
        // The firm is not approved here, yet the introduction row still opens the form.
        seedFirm(phone);
        Activity tab = companyTab(login(phone));
        tab.findViewById(R.id.rl_company_fragment_jieshao).performClick();
        return launch(shadowOf(tab).getNextStartedActivity());
    }

    /** The company home as the app starts it, switched to its company tab once the firm info has loaded. */
    private Activity companyTab(Intent home) throws Exception {
        // Each call launches a new home screen, so the tab shows the server's current firm state.
        Activity activity = launch(home);
        activity.findViewById(R.id.ll_cv_home_activity_bottom_bar_company_layout).performClick();
        // The wait lasts until the company fragment's views exist and its phone label is filled,
        // which shows the firm info has loaded.
        assertTrue(TestServer.await(() -> activity.findViewById(R.id.tv_company_fragment_auth_content) != null
                && ((TextView) activity.findViewById(R.id.tv_company_fragment_tel_content)).getText().length() > 0));
        return activity;
    }

    /** The text a NoLevelView or OneLevelView row shows. */
    private String field(Activity activity, int viewId) {
        View row = activity.findViewById(viewId);
        // A NoLevelView row holds an editable field. Without one, the row is read as a
        // OneLevelView label.
        View content = row.findViewById(R.id.et_view_no_level_content);
        return ((TextView) (content != null ? content : row.findViewById(R.id.tv_one_level_content))).getText().toString();
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole response body so it can be compared byte for byte with the file that was
        // uploaded.
        try (InputStream in = new URL(url).openStream()) {
            return IOUtils.toByteArray(in);
        }
    }

    /**
     * Rows are compound views, so the first EditText found depth-first inside the row is the one
     * that gets the text.
     */
    private void text(Activity activity, int viewId, String value) {
        ((EditText) find(activity.findViewById(viewId), v -> v instanceof EditText)).setText(value);
    }

    /**
     * Tapping the row opens its bottom picker; confirm then picks the row at the index.
     */
    private void choose(Activity activity, int viewId, int index) {
        activity.findViewById(viewId).performClick();
        confirm(index);
    }

    /** Taps the province row until the area tree has arrived and its picker shows. */
    private void openProvinces(Activity form) throws Exception {
        // The tap is repeated on each poll, because until the area tree has loaded, a tap opens no
        // picker.
        assertTrue(TestServer.await(() -> {
            form.findViewById(R.id.tv_company_data_province).performClick();
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window != null && window.isShowing();
        }));
    }

    /** Picks the row of the bottom picker window and presses its 确定. */
    private void confirm(int index) {
        // The most recently shown popup is taken to be the picker opened by the last tap.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ((NumberPicker) find(window.getContentView(), v -> v instanceof NumberPicker)).setValue(index);
        find(window.getContentView(), v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString()))
                .performClick();
    }

    /**
     * Opens the image picker from the trigger (granting the storage permission when the screen asks
     * for it), taps the image at the index and hands back the picker's answer.
     */
    private void pick(Activity activity, View trigger, int index) throws Exception {
        // The permission is checked before the tap because the tap either requests the permission
        // or starts the picker directly, and the next steps differ.
        boolean ask = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        trigger.performClick();
        if (ask) {
            // Permission requests appear as started activities, so this one is taken off the queue
            // before the picker intent.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // The permission is granted and the result is delivered by hand, after which the
            // screen starts the picker.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent request = shadowOf(activity).getNextStartedActivity();
        ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class, request).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_imgsel_images);
        // The picker's grid has one tile ahead of the images, so it shows the image count plus
        // one. The same offset explains index + 1 below.
        assertTrue(TestServer.await(() -> grid.getAdapter().getItemCount() == images.size() + 1));
        // The grid is measured and laid out so that view holders exist for the tiles to be tapped.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        // A single tap selects the image and closes the picker.
        assertTrue(picker.isFinishing());
        // The picker's result is delivered to the calling screen as though the picker had returned
        // it.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Searches depth-first, checking each view before its children. Returns the first view that
     * matches, or null if none does.
     */
    private View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
