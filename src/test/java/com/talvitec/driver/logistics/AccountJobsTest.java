/*
 * Robolectric tests that drive the account screens through their real views against the stub
 * server: first-run consent and permission routing from the start page, login and registration
 * input rules, SMS-code login, password reset and change, logout, phone change with ID-photo
 * recognition, session expiry and the crash handler's restart. Each test builds its own activities
 * and reads results from toasts, dialogs, the shadow queue of started activities and values kept
 * by ShareDate, where the login token lives. Checks done before any request are asserted at once;
 * replies from the server arrive later, so those toasts are awaited with waitUntil.
 */
package com.talvitec.driver.logistics;

import static com.talvitec.driver.logistics.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.baseactivity.W01_StartPageActivity;
import com.talvitec.driver.logistics.baseactivity.W02_MainActivity;
import com.talvitec.driver.logistics.module.login.LoginActivity;
import com.talvitec.driver.logistics.module.parsen.AusoLicenseActivity;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * One list serves as both the permissions granted on the shadow application and the answered
     * set, and its length sizes the result array.
     */
    static final String[] PERMS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"};

    /** Follows AndPermission's PermissionActivity as the host; the user answers the system permission dialog. */
    static void answerPermissions(Activity from, boolean grant) {
        // The loop goes on only while the host is an AndPermission PermissionActivity that has not
        // yet asked for the system dialog; once any other activity is reached the loop ends and
        // the test fails.
        Activity a = TestHost.follow(from);
        while (a instanceof PermissionActivity) {
            Intent dialog = shadowOf(a).peekNextStartedActivity();
            // Only an intent with ACTION_REQUEST_PERMISSIONS is the system dialog; peeking leaves
            // it queued for the activity's own handling.
            if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
                // When granting, the permissions are also marked granted on the shadow
                // application, so later permission checks agree with the result array passed to
                // the callback.
                if (grant) shadowOf(TestHost.app()).grantPermissions(PERMS);
                int[] res = new int[PERMS.length];
                java.util.Arrays.fill(res, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                // The request code comes from the shadow's record of the last request, so the
                // callback matches the request the activity actually made.
                a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, PERMS, res);
                return;
            }
            a = TestHost.follow(from);
        }
        fail("no permission request");
    }

    @Test
    public void startFirstRunConsentPermissionsLogin() {
        Activity start = launch();
        TestHost.idle(1000);
        String s = TestHost.screen(start);
        // The consent popup appears about a second after launch and is the latest popup window on
        // the application.
        assertTrue(s, s.contains("服务协议和隐私政策"));
        android.view.View pop = shadowOf(TestHost.app()).getLatestPopupWindow().getContentView();
        // Each link in the popup starts a web page; getNextStartedActivity removes that intent
        // from the queue, so the follow below sees only what comes after consent.
        click(pop.findViewById(R.id.first_item_service));
        assertEquals("http://driver.example/h5/service_agreement.html", shadowOf(start).getNextStartedActivity().getStringExtra("url"));
        click(pop.findViewById(R.id.first_item_gone));
        assertEquals("隐私政策", shadowOf(start).getNextStartedActivity().getStringExtra("title"));
        click(pop.findViewById(R.id.first_item_btn));
        // With no one logged in, accepting consent and granting every permission ends on
        // LoginActivity.
        answerPermissions(start, true);
        TestHost.idle(1000);
        Activity next = TestHost.follow(start);
        assertTrue(TestHost.screen(next), next instanceof LoginActivity);
    }

    @Test
    public void startDeclineAndLoggedInRouting() {
        Activity start = launch();
        TestHost.idle(1000);
        click(shadowOf(TestHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.first_item_calse));
        // Declining consent finishes the start page instead of moving on.
        assertTrue(start.isFinishing());

        // Once logged in, a new start with consent accepted but permissions denied still reaches
        // the main screen, so denial does not block routing.
        TestHost.login();
        start = launch();
        TestHost.idle(1000);
        click(shadowOf(TestHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.first_item_btn));
        answerPermissions(start, false);
        TestHost.idle(1000);
        assertTrue(TestHost.follow(start) instanceof W02_MainActivity);
    }

    /** Waits for the SMS code the server sent to the phone after tapping the send button, and checks the countdown. */
    static String smsCode(Activity a, int button, String phone) {
        click(a.findViewById(button));
        // The send button is disabled once the code is requested and shows a 60-second countdown;
        // the code itself is read back from the stub server's record for that phone.
        TestHost.waitUntil(() -> !a.findViewById(button).isEnabled());
        assertEquals("60秒后重新获取", text(a, button));
        return StubServer.lastSmsCode(phone);
    }

    /** Registers through LoginActivity → 注册 (J12), then logs in by SMS code. */
    @Test
    public void registerThenLogInBySmsCodeGatesAndMineTab() {
        // Registration must succeed, so this number has to be unregistered on the stub server.
        String phone = "13600001001";
        TestHost.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity reg = open(login, R.id.log_login_regist);
        assertTrue(TestHost.screen(reg).contains("注册成为司机"));
        type(reg, R.id.pwdset_phone, phone);
        type(reg, R.id.pwdset_code, smsCode(reg, R.id.pwdset_btn, phone));
        type(reg, R.id.pwdset_pwd, "secret1");
        click(reg.findViewById(R.id.log_fot_btn));
        TestHost.waitUntil(reg::isFinishing);
        assertEquals("注册成功", TestHost.toast());
        click(login.findViewById(R.id.login_by_sms));
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_sms, smsCode(login, R.id.login_code_btn, phone));
        // Letting 60 s pass ends the countdown and restores the button label, and the code
        // received before is still accepted for login below.
        TestHost.idle(60000);
        assertEquals("重新获取验证码", text(login, R.id.login_code_btn));
        click(login.findViewById(R.id.log_login));
        TestHost.waitUntil(login::isFinishing);
        assertEquals("登录成功", TestHost.toast());
        Activity main = TestHost.follow(login);
        assertTrue(main instanceof W02_MainActivity);
        // J05 on resume → J73 gate: no real name yet
        TestHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && TestHost.screen(main).contains("您还没有进行实名认证"));
        confirm();
        assertEquals("com.talvitec.driver.logistics.module.parsen.AusoActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine(main);
        String s = TestHost.screen(main);
        // The mine tab shows the phone masked in the middle, the unverified state and zero
        // vehicles.
        assertTrue(s, s.contains("136****1001") && s.contains("未实名") && s.contains("0辆"));
    }

    @Test
    public void loginAndRegisterRules() {
        TestHost.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty phone, malformed phone and missing password are each rejected locally, in that
        // order, before any request.
        click(login.findViewById(R.id.log_login));
        assertEquals("手机号不能为空，请输入正确的手机号", TestHost.toast());
        type(login, R.id.login_phone, "12345");
        click(login.findViewById(R.id.log_login));
        assertEquals("手机号格式不对，请输入正确的手机号", TestHost.toast());
        // the keyboard types over the selected leading digits, then deletes the first three
        android.widget.EditText phone = login.findViewById(R.id.login_phone);
        // The phone field regroups its digits as 3-4-4: replacing the selected first three digits
        // of 13912345678 with 5 leaves 512345678, shown as 512 3456 78, and deleting the first
        // three of those leaves 345678, shown as 345 678.
        type(login, R.id.login_phone, "13912345678");
        phone.setSelection(0, 3);
        phone.getText().replace(0, 3, "5");
        assertEquals("512 3456 78", phone.getText().toString());
        phone.setSelection(0, 3);
        phone.getText().delete(0, 3);
        assertEquals("345 678", phone.getText().toString());
        type(login, R.id.login_phone, StubServer.DRIVER_PHONE);
        click(login.findViewById(R.id.log_login));
        assertEquals("请输入密码", TestHost.toast());
        // A known phone with a wrong password and an unknown phone are told apart by the server's
        // replies.
        type(login, R.id.login_pwd, "wrong-pass");
        click(login.findViewById(R.id.log_login));
        TestHost.waitUntil(() -> "账号或密码错误".equals(TestHost.toast()));
        type(login, R.id.login_phone, "13600009999");
        click(login.findViewById(R.id.log_login));
        TestHost.waitUntil(() -> "该手机号未注册".equals(TestHost.toast()));
        // In SMS mode a three-digit code fails the local length check, while a six-digit code that
        // was never sent is rejected by the server.
        click(login.findViewById(R.id.login_by_sms));
        type(login, R.id.login_phone, StubServer.DRIVER_PHONE);
        type(login, R.id.login_sms, "123");
        click(login.findViewById(R.id.log_login));
        assertEquals("请输入正确的验证码", TestHost.toast());
        type(login, R.id.login_sms, "000000");
        click(login.findViewById(R.id.log_login));
        TestHost.waitUntil(() -> "验证码错误或已失效".equals(TestHost.toast()));

        // Registration checks in order: code, password, then the agreement checkbox, which is
        // ticked off and back on here; only then does the server reject a phone that is already
        // registered.
        click(login.findViewById(R.id.log_login_regist));
        Activity reg = TestHost.follow(login);
        type(reg, R.id.pwdset_phone, StubServer.DRIVER_PHONE);
        click(reg.findViewById(R.id.log_fot_btn));
        assertEquals("请输入正确的验证码", TestHost.toast());
        type(reg, R.id.pwdset_code, "123456");
        click(reg.findViewById(R.id.log_fot_btn));
        assertEquals("请设置密码", TestHost.toast());
        type(reg, R.id.pwdset_pwd, "secret1");
        click(reg.findViewById(R.id.pwdset_check));
        click(reg.findViewById(R.id.log_fot_btn));
        assertEquals("请阅读并同意示例物流服务协议", TestHost.toast());
        click(reg.findViewById(R.id.pwdset_check));
        click(reg.findViewById(R.id.log_fot_btn));
        TestHost.waitUntil(() -> "该手机号已注册".equals(TestHost.toast()));

        TestHost.drain();
        // The first back press only shows the exit hint; a second one finishes the login screen.
        login.onBackPressed();
        assertEquals("再按一次退出程序", TestHost.toast());
        TestHost.drain();
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void sessionExpiryLeadsBackToLogin() {
        shadowOf(TestHost.app()).grantPermissions(PERMS);
        Activity main = TestHost.login();
        // Waiting for carNum to be stored lets the logged-in data load finish before the token is
        // replaced.
        TestHost.waitUntil(() -> !ShareDate.getShare(main, "carNum", "").isEmpty());
        ShareDate.setShare(main, "token", "expired");
        org.robolectric.android.controller.ActivityController<W02_MainActivity> c = Robolectric.buildActivity(W02_MainActivity.class).setup();
        // A fresh main screen with an invalid token starts LoginActivity, shows the expiry toast
        // and empties the token; the default "x" being ignored shows the key now holds an empty
        // string.
        TestHost.waitUntil(() -> startedLogin(() -> shadowOf(c.get()).getNextStartedActivity()));
        TestHost.waitUntil(() -> "登录失效，请重新登录".equals(TestHost.toast())); // posted from the worker
        assertEquals("", ShareDate.getShare(main, "token", "x"));
        // a location fix uploads the track and the vehicle position with the application context, from a worker
        while (shadowOf(TestHost.app()).getNextStartedActivity() != null) ;
        // The token is made invalid again so that the track upload triggered by the location fix
        // is refused and clears it.
        ShareDate.setShare(main, "token", "expired");
        PotalApplication.getInstance().setOneLocation();
        TestHost.waitUntil(() -> ShareDate.getShare(main, "token", "").isEmpty());
        TestHost.waitUntil(() -> startedLogin(() -> shadowOf(TestHost.app()).getNextStartedActivity()));
    }

    /** Whether LoginActivity is among the activities started so far (others, such as settings screens, pass by). */
    static boolean startedLogin(java.util.function.Supplier<android.content.Intent> next) {
        // Each get() takes one intent off the queue; non-matching intents are dropped, and the
        // scan ends at the first LoginActivity or when the queue is empty.
        for (android.content.Intent i = next.get(); i != null; i = next.get())
            if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) return true;
        return false;
    }

    /** Mine tab (J75) → 设置 (SetActivity). */
    static Activity settings(Activity main) {
        mine(main);
        return open(main, R.id.w06_set_line);
    }

    @Test
    public void resetForgottenPassword() {
        String phone = "13600000081";
        TestHost.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity fot = open(login, R.id.log_login_fot);
        String s = TestHost.screen(fot);
        // The forgot-password screen reuses the registration layout without the agreement line.
        assertTrue(s, s.contains("忘记密码") && !s.contains("我已阅读并同意"));
        type(fot, R.id.pwdset_phone, phone);
        type(fot, R.id.pwdset_code, smsCode(fot, R.id.pwdset_btn, phone));
        type(fot, R.id.pwdset_pwd, "second&2 2"); // sent in the query: '&' and ' ' stay part of the password
        click(fot.findViewById(R.id.log_fot_btn));
        TestHost.waitUntil(fot::isFinishing);
        assertEquals("重置密码成功", TestHost.toast());
        type(login, R.id.login_phone, phone);
        // After the reset the old password is refused, and only the new one, with its '&' and
        // space, logs in.
        type(login, R.id.login_pwd, "first11");
        click(login.findViewById(R.id.log_login));
        TestHost.waitUntil(() -> "账号或密码错误".equals(TestHost.toast()));
        assertTrue(logIn(login, phone, "second&2 2") instanceof W02_MainActivity);
    }

    @Test
    public void changePasswordThenLogOut() {
        String phone = "13600000082";
        Activity set = settings(TestHost.login(phone, "first11"));
        Activity pwd = open(set, R.id.set_modify_pwd);
        assertEquals("手机号码：" + phone, text(pwd, R.id.pwd_change_phone));
        // Change-password checks run in order: old, new, repeated new, match of the two; the old
        // password itself is checked only by the server.
        click(pwd.findViewById(R.id.pwd_change_btn));
        assertEquals("请输入原密码", TestHost.toast());
        type(pwd, R.id.pwd_change_old, "wrong11");
        click(pwd.findViewById(R.id.pwd_change_btn));
        assertEquals("请输入新密码", TestHost.toast());
        type(pwd, R.id.pwd_change_new, "second22");
        click(pwd.findViewById(R.id.pwd_change_btn));
        assertEquals("请再次输入新密码", TestHost.toast());
        type(pwd, R.id.pwd_change_again, "second23");
        click(pwd.findViewById(R.id.pwd_change_btn));
        assertEquals("两次输入的密码不一致", TestHost.toast());
        type(pwd, R.id.pwd_change_again, "second22");
        click(pwd.findViewById(R.id.pwd_change_btn));
        TestHost.waitUntil(() -> "原密码错误".equals(TestHost.toast()));
        type(pwd, R.id.pwd_change_old, "first11");
        click(pwd.findViewById(R.id.pwd_change_btn));
        TestHost.waitUntil(pwd::isFinishing);
        assertEquals("修改成功,请重新登录", TestHost.toast());
        // A successful change clears the token and returns to login, where the new password works.
        assertEquals("", ShareDate.getShare(pwd, "token", "x"));
        Activity main = logIn(TestHost.follow(pwd), phone, "second22");

        set = settings(main);
        click(set.findViewById(R.id.log_out_btn));
        // Logging out asks for confirmation, then clears the token, finishes settings and shows
        // LoginActivity.
        assertEquals("确认退出登录吗?", confirm());
        assertTrue(set.isFinishing());
        assertEquals("", ShareDate.getShare(set, "token", "x"));
        assertTrue(TestHost.follow(set) instanceof LoginActivity);
    }


    @Test
    public void changePhoneWithIdPhotoOcr() throws Exception {
        String phone = "13600000083", newPhone = "13600001005";
        Activity set = settings(TestHost.login(phone, "first11"));
        Activity mp = open(set, R.id.set_modify_phone);
        click(mp.findViewById(R.id.price_add_btn));
        // The ID photo is required first; its recognised name and number fill the form, and spaces
        // in the shown number are removed before comparing.
        assertEquals("请上传身份证正页", TestHost.toast());
        shoot(mp, R.id.price_own_img_up, TestHost.png("id.png", "name=郑强\nidcardNum=440305199505051234"));
        TestHost.waitUntil(() -> text(mp, R.id.price_own_name).equals("郑强"));
        assertEquals("440305199505051234", text(mp, R.id.price_own_card).replace(" ", ""));
        type(mp, R.id.price_own_phone, "13600001009");
        type(mp, R.id.price_own_new_phone, newPhone);
        // A four-character code fails the local format check; with the full code the server then
        // refuses the wrong original phone.
        type(mp, R.id.modify_sms, smsCode(mp, R.id.modify_code_btn, newPhone).substring(0, 4));
        click(mp.findViewById(R.id.price_add_btn));
        assertEquals("请输入正确格式验证码", TestHost.toast());
        type(mp, R.id.modify_sms, StubServer.lastSmsCode(newPhone));
        click(mp.findViewById(R.id.price_add_btn));
        TestHost.waitUntil(() -> "原手机号不正确".equals(TestHost.toast()));
        type(mp, R.id.price_own_phone, phone);
        click(mp.findViewById(R.id.price_add_btn));
        TestHost.waitUntil(mp::isFinishing);
        assertEquals("修改成功,请使用新手机号码重新登录", TestHost.toast());
        // After the change, the driver logs in with the new phone and the unchanged password.
        assertTrue(logIn(TestHost.follow(mp), newPhone, "first11") instanceof W02_MainActivity);
    }

    @Test
    public void onboardingGates() {
        Activity main = TestHost.login("13600000080", "acct1234");
        // This seeded driver has a real name but no licence, so the licence prompt appears and
        // confirming it opens AusoLicenseActivity.
        TestHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && TestHost.screen(main).contains("您还没有完善驾驶证信息，是否去完善？"));
        confirm();
        assertEquals(AusoLicenseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine(main);
        String s = TestHost.screen(main);
        assertTrue(s, s.contains("吴明") && s.contains("已实名") && s.contains("5.0分"));
    }

    /** Lets the crash handler run up to its System.exit, which is refused here. */
    @SuppressWarnings("removal")
    static void crash(String message) {
        // The manager permits everything except exit, which throws, so the handler's exit call
        // unwinds back here instead of ending the JVM; reaching fail means the handler returned
        // without exiting.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
            fail("did not exit");
        } catch (SecurityException expected) {
        } finally {
            // Removing the manager in finally keeps later tests free of the exit block.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void crashSchedulesRestartOfStartPage() {
        launch();
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(TestHost.app().getSystemService(android.app.AlarmManager.class));
        // A crash whose message is about starting a service schedules no restart, while any other
        // crash schedules an alarm whose intent reopens the start page and kills the process.
        crash("Unable to start service x");
        assertNull(alarms.peekNextScheduledAlarm());
        crash("boom");
        Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(W01_StartPageActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
