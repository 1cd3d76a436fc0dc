package com.talvitec.driver.logistics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import java.io.File;

import com.gamerole.orcameralib.CameraActivity;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.baseactivity.W01_StartPageActivity;
import com.talvitec.driver.logistics.baseactivity.W02_MainActivity;
import com.talvitec.driver.logistics.module.login.LoginActivity;
import com.talvitec.driver.logistics.module.parsen.AusoLicenseActivity;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UtilCheck;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static final String[] PERMS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"};

    static Activity launch() {
        TestHost.server();
        Intent launch = TestHost.app().getPackageManager().getLaunchIntentForPackage(TestHost.app().getPackageName());
        return Robolectric.buildActivity(W01_StartPageActivity.class, launch).setup().get();
    }

    /** Follows AndPermission's PermissionActivity as the host; the user answers the system permission dialog. */
    static void answerPermissions(Activity from, boolean grant) {
        Activity a = TestHost.follow(from);
        while (a instanceof PermissionActivity) {
            Intent dialog = shadowOf(a).peekNextStartedActivity();
            if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
                if (grant) shadowOf(TestHost.app()).grantPermissions(PERMS);
                int[] res = new int[PERMS.length];
                java.util.Arrays.fill(res, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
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
        assertTrue(s, s.contains("服务协议和隐私政策"));
        android.view.View pop = shadowOf(TestHost.app()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.first_item_service).performClick();
        assertEquals("http://driver.example/h5/service_agreement.html", shadowOf(start).getNextStartedActivity().getStringExtra("url"));
        pop.findViewById(R.id.first_item_gone).performClick();
        assertEquals("隐私政策", shadowOf(start).getNextStartedActivity().getStringExtra("title"));
        pop.findViewById(R.id.first_item_btn).performClick();
        answerPermissions(start, true);
        TestHost.idle(1000);
        Activity next = TestHost.follow(start);
        assertTrue(TestHost.screen(next), next instanceof LoginActivity);
    }

    @Test
    public void startDeclineAndLoggedInRouting() {
        Activity start = launch();
        TestHost.idle(1000);
        shadowOf(TestHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.first_item_calse).performClick();
        assertTrue(start.isFinishing());

        TestHost.login();
        start = launch();
        TestHost.idle(1000);
        shadowOf(TestHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.first_item_btn).performClick();
        answerPermissions(start, false);
        TestHost.idle(1000);
        assertTrue(TestHost.follow(start) instanceof W02_MainActivity);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the SMS code the server sent to the phone after tapping the send button, and checks the countdown. */
    static String smsCode(Activity a, int button, String phone) {
        a.findViewById(button).performClick();
        TestHost.waitUntil(() -> !a.findViewById(button).isEnabled());
        assertEquals("60秒后重新获取", text(a, button));
        return StubServer.lastSmsCode(phone);
    }

    /** Registers through LoginActivity → 注册 (J12) and returns the login screen. */
    static Activity register(String phone, String pwd) {
        TestHost.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.log_login_regist).performClick();
        Activity reg = TestHost.follow(login);
        assertTrue(TestHost.screen(reg).contains("注册成为司机"));
        type(reg, R.id.pwdset_phone, phone);
        type(reg, R.id.pwdset_code, smsCode(reg, R.id.pwdset_btn, phone));
        type(reg, R.id.pwdset_pwd, pwd);
        reg.findViewById(R.id.log_fot_btn).performClick();
        TestHost.waitUntil(reg::isFinishing);
        assertEquals("注册成功", TestHost.toast());
        return login;
    }

    static Activity logIn(Activity login, String phone, String pwd) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, pwd);
        login.findViewById(R.id.log_login).performClick();
        TestHost.waitUntil(login::isFinishing);
        assertEquals("登录成功", TestHost.toast());
        return TestHost.follow(login);
    }

    @Test
    public void registerThenLogInBySmsCodeGatesAndMineTab() {
        String phone = "13600001001";
        Activity login = register(phone, "secret1");
        login.findViewById(R.id.login_by_sms).performClick();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_sms, smsCode(login, R.id.login_code_btn, phone));
        TestHost.idle(60000);
        assertEquals("重新获取验证码", text(login, R.id.login_code_btn));
        login.findViewById(R.id.log_login).performClick();
        TestHost.waitUntil(login::isFinishing);
        assertEquals("登录成功", TestHost.toast());
        Activity main = TestHost.follow(login);
        assertTrue(main instanceof W02_MainActivity);
        // J05 on resume → J73 gate: no real name yet
        TestHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && TestHost.screen(main).contains("您还没有进行实名认证"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals("com.talvitec.driver.logistics.module.parsen.AusoActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.e03_bottom_03).performClick();
        TestHost.idle(100);
        String s = TestHost.screen(main);
        assertTrue(s, s.contains("136****1001") && s.contains("未实名") && s.contains("0辆"));
    }

    @Test
    public void loginAndRegisterRules() {
        TestHost.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.log_login).performClick();
        assertEquals("手机号不能为空，请输入正确的手机号", TestHost.toast());
        type(login, R.id.login_phone, "12345");
        login.findViewById(R.id.log_login).performClick();
        assertEquals("手机号格式不对，请输入正确的手机号", TestHost.toast());
        type(login, R.id.login_phone, StubServer.DRIVER_PHONE);
        login.findViewById(R.id.log_login).performClick();
        assertEquals("请输入密码", TestHost.toast());
        type(login, R.id.login_pwd, "wrong-pass");
        login.findViewById(R.id.log_login).performClick();
        TestHost.waitUntil(() -> "账号或密码错误".equals(TestHost.toast()));
        type(login, R.id.login_phone, "13600009999");
        login.findViewById(R.id.log_login).performClick();
        TestHost.waitUntil(() -> "该手机号未注册".equals(TestHost.toast()));
        login.findViewById(R.id.login_by_sms).performClick();
        type(login, R.id.login_phone, StubServer.DRIVER_PHONE);
        type(login, R.id.login_sms, "123");
        login.findViewById(R.id.log_login).performClick();
        assertEquals("请输入正确的验证码", TestHost.toast());
        type(login, R.id.login_sms, "000000");
        login.findViewById(R.id.log_login).performClick();
        TestHost.waitUntil(() -> "验证码错误或已失效".equals(TestHost.toast()));

        login.findViewById(R.id.log_login_regist).performClick();
        Activity reg = TestHost.follow(login);
        type(reg, R.id.pwdset_phone, StubServer.DRIVER_PHONE);
        reg.findViewById(R.id.log_fot_btn).performClick();
        assertEquals("请输入正确的验证码", TestHost.toast());
        type(reg, R.id.pwdset_code, "123456");
        reg.findViewById(R.id.log_fot_btn).performClick();
        assertEquals("请设置密码", TestHost.toast());
        type(reg, R.id.pwdset_pwd, "secret1");
        reg.findViewById(R.id.pwdset_check).performClick();
        reg.findViewById(R.id.log_fot_btn).performClick();
        assertEquals("请阅读并同意示例物流服务协议", TestHost.toast());
        reg.findViewById(R.id.pwdset_check).performClick();
        reg.findViewById(R.id.log_fot_btn).performClick();
        TestHost.waitUntil(() -> "该手机号已注册".equals(TestHost.toast()));

        login.onBackPressed();
        assertEquals("再按一次退出程序", TestHost.toast());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void sessionExpiryLeadsBackToLogin() {
        shadowOf(TestHost.app()).grantPermissions(PERMS);
        Activity main = TestHost.login();
        TestHost.waitUntil(() -> !ShareDate.getShare(main, "carNum", "").isEmpty());
        ShareDate.setShare(main, "token", "expired");
        org.robolectric.android.controller.ActivityController<W02_MainActivity> c = Robolectric.buildActivity(W02_MainActivity.class).setup();
        TestHost.waitUntil(() -> startedLogin(() -> shadowOf(c.get()).getNextStartedActivity()));
        TestHost.waitUntil(() -> "登录失效，请重新登录".equals(TestHost.toast())); // posted from the worker
        assertEquals("", ShareDate.getShare(main, "token", "x"));
        // a location fix uploads the track and the vehicle position with the application context, from a worker
        while (shadowOf(TestHost.app()).getNextStartedActivity() != null) ;
        ShareDate.setShare(main, "token", "expired");
        PotalApplication.getInstance().setOneLocation();
        TestHost.waitUntil(() -> ShareDate.getShare(main, "token", "").isEmpty());
        TestHost.waitUntil(() -> startedLogin(() -> shadowOf(TestHost.app()).getNextStartedActivity()));
    }

    /** Whether LoginActivity is among the activities started so far (others, such as settings screens, pass by). */
    static boolean startedLogin(java.util.function.Supplier<android.content.Intent> next) {
        for (android.content.Intent i = next.get(); i != null; i = next.get())
            if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) return true;
        return false;
    }

    /** Mine tab (J75) → 设置 (SetActivity), once the profile sync (J05) has stored the phone. */
    static Activity settings(Activity main, String phone) {
        TestHost.waitUntil(() -> phone.equals(ShareDate.getShare(main, "phone", "")));
        main.findViewById(R.id.e03_bottom_03).performClick();
        TestHost.idle(100);
        main.findViewById(R.id.w06_set_line).performClick();
        return TestHost.follow(main);
    }

    @Test
    public void resetForgottenPassword() {
        String phone = "13600001002";
        Activity login = register(phone, "first11");
        login.findViewById(R.id.log_login_fot).performClick();
        Activity fot = TestHost.follow(login);
        String s = TestHost.screen(fot);
        assertTrue(s, s.contains("忘记密码") && !s.contains("我已阅读并同意"));
        type(fot, R.id.pwdset_phone, phone);
        type(fot, R.id.pwdset_code, smsCode(fot, R.id.pwdset_btn, phone));
        type(fot, R.id.pwdset_pwd, "second22");
        fot.findViewById(R.id.log_fot_btn).performClick();
        TestHost.waitUntil(fot::isFinishing);
        assertEquals("重置密码成功", TestHost.toast());
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, "first11");
        login.findViewById(R.id.log_login).performClick();
        TestHost.waitUntil(() -> "账号或密码错误".equals(TestHost.toast()));
        assertTrue(logIn(login, phone, "second22") instanceof W02_MainActivity);
    }

    @Test
    public void changePasswordThenLogOut() {
        String phone = "13600001003";
        Activity set = settings(logIn(register(phone, "first11"), phone, "first11"), phone);
        set.findViewById(R.id.set_modify_pwd).performClick();
        Activity pwd = TestHost.follow(set);
        assertEquals("手机号码：" + phone, text(pwd, R.id.pwd_change_phone));
        pwd.findViewById(R.id.pwd_change_btn).performClick();
        assertEquals("请输入原密码", TestHost.toast());
        type(pwd, R.id.pwd_change_old, "wrong11");
        pwd.findViewById(R.id.pwd_change_btn).performClick();
        assertEquals("请输入新密码", TestHost.toast());
        type(pwd, R.id.pwd_change_new, "second22");
        pwd.findViewById(R.id.pwd_change_btn).performClick();
        assertEquals("请再次输入新密码", TestHost.toast());
        type(pwd, R.id.pwd_change_again, "second23");
        pwd.findViewById(R.id.pwd_change_btn).performClick();
        assertEquals("两次输入的密码不一致", TestHost.toast());
        type(pwd, R.id.pwd_change_again, "second22");
        pwd.findViewById(R.id.pwd_change_btn).performClick();
        TestHost.waitUntil(() -> "原密码错误".equals(TestHost.toast()));
        type(pwd, R.id.pwd_change_old, "first11");
        pwd.findViewById(R.id.pwd_change_btn).performClick();
        TestHost.waitUntil(pwd::isFinishing);
        assertEquals("修改成功,请重新登录", TestHost.toast());
        assertEquals("", ShareDate.getShare(pwd, "token", "x"));
        Activity main = logIn(TestHost.follow(pwd), phone, "second22");

        set = settings(main, phone);
        set.findViewById(R.id.log_out_btn).performClick();
        assertTrue(TestHost.screen(set).contains("确认退出登录吗?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(set.isFinishing());
        assertEquals("", ShareDate.getShare(set, "token", "x"));
        assertTrue(TestHost.follow(set) instanceof LoginActivity);
    }


    @Test
    public void changePhoneWithIdPhotoOcr() throws Exception {
        String phone = "13600001004", newPhone = "13600001005";
        Activity set = settings(logIn(register(phone, "first11"), phone, "first11"), phone);
        set.findViewById(R.id.set_modify_phone).performClick();
        Activity mp = TestHost.follow(set);
        mp.findViewById(R.id.price_add_btn).performClick();
        assertEquals("请上传身份证正页", TestHost.toast());
        System.setProperty("stub.camera.picture", TestHost.png("id.png", "name=郑强\nidcardNum=440305199505051234").getPath());
        mp.findViewById(R.id.price_own_img_up).performClick();
        Intent cam = shadowOf(mp).getNextStartedActivityForResult().intent;
        Activity camera = Robolectric.buildActivity(CameraActivity.class, cam).setup().get();
        shadowOf(mp).receiveResult(cam, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TestHost.waitUntil(() -> text(mp, R.id.price_own_name).equals("郑强"));
        assertEquals("440305199505051234", text(mp, R.id.price_own_card).replace(" ", ""));
        type(mp, R.id.price_own_phone, "13600001009");
        type(mp, R.id.price_own_new_phone, newPhone);
        type(mp, R.id.modify_sms, smsCode(mp, R.id.modify_code_btn, newPhone).substring(0, 4));
        mp.findViewById(R.id.price_add_btn).performClick();
        assertEquals("请输入正确格式验证码", TestHost.toast());
        type(mp, R.id.modify_sms, StubServer.lastSmsCode(newPhone));
        mp.findViewById(R.id.price_add_btn).performClick();
        TestHost.waitUntil(() -> "原手机号不正确".equals(TestHost.toast()));
        type(mp, R.id.price_own_phone, phone);
        mp.findViewById(R.id.price_add_btn).performClick();
        TestHost.waitUntil(mp::isFinishing);
        assertEquals("修改成功,请使用新手机号码重新登录", TestHost.toast());
        assertTrue(logIn(TestHost.follow(mp), newPhone, "first11") instanceof W02_MainActivity);
    }

    @Test
    public void onboardingGates() {
        TestHost.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        boolean[] ran = {false};
        new UtilCheck().checkAuth(login, () -> ran[0] = true);
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Activity main = logIn(login, "13600000080", "acct1234");
        TestHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && TestHost.screen(main).contains("您还没有完善驾驶证信息，是否去完善？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals(AusoLicenseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        new UtilCheck().checkAuth(main, () -> ran[0] = true);
        assertTrue(ran[0]);
        main.findViewById(R.id.e03_bottom_03).performClick();
        TestHost.idle(100);
        String s = TestHost.screen(main);
        assertTrue(s, s.contains("吴明") && s.contains("已实名") && s.contains("5.0分"));
    }

    /** Lets the crash handler run up to its System.exit, which is refused here. */
    @SuppressWarnings("removal")
    static void crash(String message) {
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
            System.setSecurityManager(null);
        }
    }

    @Test
    public void crashSchedulesRestartOfStartPage() {
        launch();
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(TestHost.app().getSystemService(android.app.AlarmManager.class));
        crash("Unable to start service x");
        assertNull(alarms.peekNextScheduledAlarm());
        crash("boom");
        Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(W01_StartPageActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
