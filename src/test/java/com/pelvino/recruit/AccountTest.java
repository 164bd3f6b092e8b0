/*
 * Robolectric tests that drive the account screens RegisterActivity, LoginActivity and
 * ForgetPwdActivity through RecruitService to the TestServer, then check the server's answers
 * directly. Each test types into EditTexts, clicks views, and waits through TestServer.await for a
 * toast, a started screen or a callback. Screens that may start the code countdown are opened with
 * open and closed in tearDown. awaitStarted records the last started Intent in the static field
 * started, which the agreement test reuses. The last test skips the screens and calls
 * RecruitService through call and wrap.
 */
package com.pelvino.recruit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.uicommon.activity.ForgetPwdActivity;
import com.pelvino.recruit.uicommon.activity.LoginActivity;
import com.pelvino.recruit.uicommon.activity.RegisterActivity;
import com.pelvino.recruit.uicommon.activity.RegisterAgreementActivity;
import com.pelvino.recruit.uicompany.activity.CompanyDataActivity;
import com.pelvino.recruit.uicompany.activity.CompanyHomeActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, log in and reset a password against the server stand-in, then the server
 * rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** Has '+', '&' and '@': it arrives as typed only if stringEncode and the server agree. */
    private static final String PWD = "p@ss+w&d1";
    /**
     * Written by awaitStarted, so it holds the Intent of the most recently awaited screen start;
     * the agreement test builds its next activity from it.
     */
    private static Intent started;

    @Before
    public void setUp() {
        TestServer.get();
    }

    @After
    public void tearDown() throws Exception {
        // Both calls run after every test; closeScreens ends the screens that open handed to
        // TestServer.keep.
        TestServer.settle();
        TestServer.closeScreens();
    }

    @Test
    public void registerPersonAndCompanyWithSentCode() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, null);
        TextView codeButton = (TextView) reg.findViewById(R.id.tv_app_register_get_verify_code);
        String code = askCode(reg, R.id.et_app_register_phone, codeButton, "13900000101");
        // The countdown label at 59 and a disabled button show that the countdown started once the
        // code was sent.
        assertTrue(TestServer.await(() -> "重新获取(59)".contentEquals(codeButton.getText())));
        assertFalse(codeButton.isEnabled());
        Dialog dialog = fillRegister(reg, code, PWD, PWD);
        assertEquals(PersonalHomeActivity.class.getName(), awaitStarted(reg));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(reg.isFinishing());
        // The stored password is the one typed: asked for encoded twice, as the app sends it.
        assertEquals(DataStorageUtils.getUserId(), TestServer.post("/front/recruitUserLogin.do", "cell",
                "13900000101", "loginPwd", URLEncoder.encode(PWD, "UTF-8")).getString("userId"));
        // Logging in through the UI with the same special-character password must succeed too.
        assertEquals(PersonalHomeActivity.class.getName(), login("13900000101", PWD, null));

        RegisterActivity company = open(RegisterActivity.class, null);
        code = askCode(company, R.id.et_app_register_phone,
                (TextView) company.findViewById(R.id.tv_app_register_get_verify_code), "13900000102");
        // Tapping the company header switches the account type, so this registration and its login
        // land on the company data form rather than the personal home.
        company.findViewById(R.id.ll_app_register_header_company_layout).performClick();
        fillRegister(company, code, "secret1", "secret1");
        assertEquals(CompanyDataActivity.class.getName(), awaitStarted(company));
        assertEquals(CompanyDataActivity.class.getName(), login("13900000102", "secret1", null));
    }

    @Test
    public void registerRefusesWrongCodeUsedPhoneAndUnequalPasswords() throws Exception {
        TestServer.register("13900000201", "secret1", "CUSTOMER");
        RegisterActivity reg = open(RegisterActivity.class, null);
        TextView codeButton = (TextView) reg.findViewById(R.id.tv_app_register_get_verify_code);
        String code = askCode(reg, R.id.et_app_register_phone, codeButton, "13900000202");
        // Picks a code that cannot match the sent one: 111111 if the server happened to send
        // 000000, otherwise 000000.
        fillRegister(reg, code.equals("000000") ? "111111" : "000000", "secret1", "secret1");
        assertTrue(TestServer.await(() -> "注册失败,验证码错误或已过期,请重新注册"
                .equals(ShadowToast.getTextOfLatestToast())));
        // The loading dialog must close after a failed registration.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The code sent to the ...202 number is reused here, and the server still answers with the
        // registered-phone message.
        text(reg, R.id.et_app_register_phone, "13900000201");
        fillRegister(reg, code, "secret1", "secret1");
        assertTrue(TestServer.await(() -> "注册失败,该手机号已注册,请重新注册"
                .equals(ShadowToast.getTextOfLatestToast())));

        text(reg, R.id.et_app_register_phone, "13900000202");
        // Resetting first means a null latest dialog below proves that no loading dialog opened,
        // so the screen itself caught the mismatch.
        ShadowDialog.reset();
        fillRegister(reg, code, "secret1", "secret2");
        assertEquals("两次输入密码不一样，请重新输入",
                String.valueOf(((EditText) reg.findViewById(R.id.et_app_register_sure_password)).getError()));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void agreementOpensThePageTheServerNames() throws Exception {
        // The agreement address is the first entry of the server's protocol list.
        String url = TestServer.post("/front/getRecruitRegisterProtocol.do")
                .getJSONArray("obj").getJSONObject(0).getString("url");
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        reg.findViewById(R.id.tv_app_register_agreement).performClick();
        assertEquals(RegisterAgreementActivity.class.getName(), awaitStarted(reg));
        // The Intent captured by awaitStarted starts the agreement screen; its WebView must load
        // the server's address, and that address must answer HTTP 200.
        RegisterAgreementActivity page = Robolectric.buildActivity(RegisterAgreementActivity.class, started)
                .setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_register_agreement)).getLastLoadedUrl());
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
    }

    @Test
    public void loginLandsByUserTypeAndFirmAndRemembersTheAccount() throws Exception {
        TestServer.register("13900000301", "secret1", "CUSTOMER");
        // Three accounts: a customer, a merchant that submits firm data below, and a merchant that
        // never does.
        String firmUser = TestServer.register("13900000302", "secret1", "MERCHANT");
        TestServer.register("13900000303", "secret1", "MERCHANT");
        TestServer.post("/front/subFirmInfo.do", "userId", firmUser, "firmName", "测试科技", "firmScale", "1",
                "firmSize", "2", "provinceName", "浙江省", "provinceCode", "330000", "cityName", "杭州市",
                "cityCode", "330100", "reprName", "张三", "reprIdcard", "11010519491231002X",
                "bizLicenseUrl", "http://127.0.0.1/a.png", "certificationAuthority", "http://127.0.0.1/b.png",
                "bizLicenseNo", "123456789012345", "regAmt", "100");

        // A merchant with firm data lands on the company home and one without lands on the company
        // data form. A customer lands on the personal home, and a wrong password yields the
        // failure toast and no screen.
        assertEquals(CompanyHomeActivity.class.getName(), login("13900000302", "secret1", null));
        assertEquals(CompanyDataActivity.class.getName(), login("13900000303", "secret1", null));
        assertNull(login("13900000301", "wrong99", "登录失败，账号或密码错误"));
        assertEquals(PersonalHomeActivity.class.getName(), login("13900000301", "secret1", null));

        // A fresh login screen is prefilled with the account and password of the last successful
        // login, 13900000301 with secret1.
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("13900000301", text(next, R.id.et_app_login_user_name, null));
        assertEquals("secret1", text(next, R.id.et_app_login_password, null));
    }

    @Test
    public void forgottenPasswordIsResetWithCode() throws Exception {
        TestServer.register("13900000401", "oldpwd1", "MERCHANT");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        text(login, R.id.et_app_login_user_name, "13900000401");
        login.findViewById(R.id.tv_app_login_forget_pwd).performClick();
        // The login screen passes its typed phone on, and the forget screen shows it in its phone
        // field.
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("13900000401", text(forget, R.id.et_app_forget_phone, null));
        TextView codeButton = (TextView) forget.findViewById(R.id.tv_app_forget_get_verify_code);
        String code = askCode(forget, R.id.et_app_forget_phone, codeButton, "13900000401");
        assertTrue(TestServer.await(() -> codeButton.getText().toString().startsWith("重新获取(")));
        text(forget, R.id.et_app_forget_verify_code, code);
        text(forget, R.id.et_app_forget_password, "newpwd1");
        text(forget, R.id.et_app_forget_sure_password, "newpwd1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        forget.findViewById(R.id.btn_app_forget_reset).performClick();
        // The reset screen closes itself on success.
        assertTrue(TestServer.await(forget::isFinishing));
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // After the reset the old password fails, and the new one logs the merchant, which has no
        // firm data, into the company data form.
        assertNull(login("13900000401", "oldpwd1", "登录失败，账号或密码错误"));
        assertEquals(CompanyDataActivity.class.getName(), login("13900000401", "newpwd1", null));
    }

    /** Code checks, a phone used twice and passwords, called through the app's own HTTP layer. */
    @Test
    public void serverRulesOnCodesPhonesAndPasswords() throws Exception {
        // Asks the server directly to send a code to the ...501 number, then reads it back with
        // lastCode.
        TestServer.post("/front/smsLogin.do", "cell", "13900000501");
        String code = TestServer.get().lastCode("13900000501");
        // Codes are tied to a phone: the code for ...501 is refused for ...502.
        assertEquals("验证码错误或已过期", call(cb -> RecruitService.applyToRegister(
                "13900000502", code, "CUSTOMER", "secret1", "secret1", cb)));
        // The server checks the password pair itself, not only the screen.
        assertEquals("两次密码不一致", call(cb -> RecruitService.applyToRegister(
                "13900000501", code, "CUSTOMER", "secret1", "secret2", cb)));
        assertEquals("", call(cb -> RecruitService.applyToRegister(
                "13900000501", code, "CUSTOMER", "secret1", "secret1", cb)));
        // A second registration fails on the phone even with another account type.
        assertEquals("该手机号已注册", call(cb -> RecruitService.applyToRegister(
                "13900000501", code, "MERCHANT", "secret1", "secret1", cb)));
        // The code that completed the registration is no longer accepted for a reset.
        assertEquals("验证码错误或已过期", call(cb -> RecruitService.resetPassword(
                "13900000501", code, "secret2", "secret2", cb)));
        // An unregistered phone is reported as such, even with a code sent to a different phone.
        assertEquals("该手机号未注册", call(cb -> RecruitService.resetPassword(
                "13900000503", code, "secret2", "secret2", cb)));
        // wrap lets the String-typed callback of call stand in for login's callback, whatever its
        // data type.
        assertEquals("用户不存在", call(cb -> RecruitService.login("13900000503", "secret1", wrap(cb))));
        assertEquals("账号或密码错误", call(cb -> RecruitService.login("13900000501", "secret2", wrap(cb))));
        assertEquals("", call(cb -> RecruitService.login("13900000501", "secret1", wrap(cb))));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Opens a screen that is closed after the test: the code countdown it may start ticks on for a
     * minute, and must not lay out a window while the next test is being set up.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup creates, starts, resumes and shows the screen; keep holds its controller so that
        // tearDown can close it.
        return TestServer.keep(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** Types the phone, taps the code button, waits for the answer and returns the code sent. */
    private static String askCode(Activity a, int phoneId, TextView button, String phone) throws Exception {
        text(a, phoneId, phone);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.performClick();
        assertTrue(TestServer.await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));
        // lastCode reads back the code the server recorded for that phone, so the test types
        // exactly what was sent.
        return TestServer.get().lastCode(phone);
    }

    /** Fills the register form, ticks the agreement, taps finish and returns the loading dialog. */
    private static Dialog fillRegister(RegisterActivity reg, String code, String pwd, String surePwd) {
        text(reg, R.id.et_app_register_verify_code, code);
        text(reg, R.id.et_app_register_password, pwd);
        text(reg, R.id.et_app_register_sure_password, surePwd);
        ((CheckBox) reg.findViewById(R.id.cb_app_register_agreement)).setChecked(true);
        reg.findViewById(R.id.btn_app_register_finish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is null when the screen refused the input before showing one, as after
        // ShadowDialog.reset with unequal passwords.
        assertTrue(dialog == null || dialog.isShowing());
        return dialog;
    }

    /**
     * Logs in through a fresh LoginActivity; returns the screen it started, or null after the
     * toast {@code failure}.
     */
    private static String login(String phone, String pwd, String failure) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        text(login, R.id.et_app_login_user_name, phone);
        text(login, R.id.et_app_login_password, pwd);
        login.findViewById(R.id.btn_app_login_login).performClick();
        // The loading dialog must be up as soon as the login button is tapped.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        if (failure != null) {
            assertTrue(TestServer.await(() -> failure.equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(login).getNextStartedActivity());
            return null;
        }
        String started = awaitStarted(login);
        assertTrue(login.isFinishing());
        return started;
    }

    /** Waits for the activity to start the next screen and returns that screen's class name. */
    private static String awaitStarted(Activity a) throws Exception {
        // peek waits without consuming, and get then consumes the Intent, so the next awaitStarted
        // on the same activity waits for a new start.
        assertTrue(TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        started = shadowOf(a).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    /** Sets the field's text when given one; returns its text. */
    private static String text(Activity a, int id, String value) {
        EditText field = (EditText) a.findViewById(id);
        // A null value only reads the field.
        if (value != null) {
            field.setText(value);
        }
        return field.getText().toString();
    }

    interface Call {
        void run(RequestCallBack<String> cb);
    }

    /** Runs a RecruitService call and returns "" on success or the server's message. */
    private static String call(Call c) throws Exception {
        // A one-element array lets the anonymous callbacks write the result; null means no answer
        // yet, and "" means success.
        String[] result = new String[1];
        c.run(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                result[0] = "";
            }

            @Override
            public void onFailure(String errorMessage) {
                result[0] = errorMessage;
            }
        });
        assertTrue(TestServer.await(() -> result[0] != null));
        return result[0];
    }

    private static <T> RequestCallBack<T> wrap(RequestCallBack<String> cb) {
        return new RequestCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                // Success data becomes text, which call then replaces with "".
                cb.onSuccess(String.valueOf(data));
            }

            @Override
            public void onFailure(String errorMessage) {
                cb.onFailure(errorMessage);
            }
        };
    }
}
