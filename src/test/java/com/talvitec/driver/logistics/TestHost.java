package com.talvitec.driver.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gamerole.orcameralib.CameraActivity;
import com.talvitec.driver.logistics.module.login.LoginActivity;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The host's part in tests: the server, the clock, the activities the app starts, and what the screen shows. */
public final class TestHost {
    private TestHost() {}

    public static void server() {
        StubServer.start();
    }

    /** Lets time pass on the main looper as a device would, step by step. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The program's start as a launcher makes it: the server, then the app's launcher activity. */
    public static Activity launch() {
        server();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive from worker threads). */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Starts the activity that {@code from} asked for, as the host would; null when none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the views shown, the open dialog and popup. */
    public static String screen(Activity a) {
        StringBuilder b = new StringBuilder("activity ").append(a.getClass().getName()).append('\n');
        texts(a.getWindow().getDecorView(), b, "  ");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) texts(d.getWindow().getDecorView(), b.append("dialog\n"), "  ");
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing()) texts(p.getContentView(), b.append("popup\n"), "  ");
        return b.toString();
    }

    static void texts(View v, StringBuilder b, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(indent).append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b, indent);
    }

    /** Logs the seeded driver in through LoginActivity, as a user would, and returns the main screen it opens. */
    public static Activity login() {
        return login(StubServer.DRIVER_PHONE, StubServer.DRIVER_PASSWORD);
    }

    public static Activity login(String phone, String pwd) {
        server();
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, pwd);
    }

    /** Logs in on this login screen and returns the main screen it opens. */
    public static Activity logIn(Activity login, String phone, String pwd) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, pwd);
        click(login.findViewById(R.id.log_login));
        waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        return follow(login);
    }

    /** The mine tab (J75), once the profile sync (J05) has stored the phone it shows. */
    public static void mine(Activity main) {
        waitUntil(() -> !ShareDate.getShare(main, "phone", "").isEmpty());
        click(main.findViewById(R.id.e03_bottom_03));
        idle(300);
    }

    /**
     * What a device has done before a user's next tap: the answers on their way have come (the app's network
     * workers have ended; at most 5 s) and what is queued on the main looper has run.
     */
    public static void drain() {
        long end = System.currentTimeMillis() + 5000;
        while (working() && System.currentTimeMillis() < end) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean working() {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("AsyncTask-")) return true;
        return false;
    }

    /** A user's tap: what is queued is handled first. */
    public static void click(View v) {
        drain();
        v.performClick();
    }

    /** Taps a view and returns the screen the app started for it (null when none). */
    public static Activity open(Activity from, View v) {
        drain();
        while (shadowOf(from).getNextStartedActivity() != null) ;
        v.performClick();
        return follow(from);
    }

    public static Activity open(Activity from, int id) {
        return open(from, from.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the sure button of the app's confirm dialog; returns the dialog's text. */
    public static String confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(R.id.dialog_text)).getText().toString();
        click(d.findViewById(R.id.dialog_sure));
        return text;
    }

    /** The row of the list that shows {@code text}, as its adapter builds it. */
    public static View row(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            ArrayList<View> hit = new ArrayList<>();
            v.findViewsWithText(hit, text, View.FIND_VIEWS_WITH_TEXT);
            if (!hit.isEmpty()) return v;
        }
        throw new AssertionError("no row " + text);
    }

    /** The camera stand-in takes {@code pic} for the tapped view; its result goes back and the upload or OCR ends. */
    public static void shoot(Activity a, int id, File pic) {
        System.setProperty("stub.camera.picture", pic.getPath());
        try {
            drain();
            while (shadowOf(a).getNextStartedActivity() != null) ;
            a.findViewById(id).performClick();
            Intent req = shadowOf(a).getNextStartedActivity();
            Activity cam = Robolectric.buildActivity(CameraActivity.class, req).setup().get();
            shadowOf(a).receiveResult(req, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        } finally {
            System.clearProperty("stub.camera.picture");
        }
        settle();
    }

    /** Waits until no loading dialog is up (uploads and OCR finished). */
    public static void settle() {
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user comes back to a screen. */
    public static void resume(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    /**
     * WeChat answering the app's pay request (test code only: no WeChat app is installed, so a real run stays
     * unpaid). The PayResp goes as WeChat sends it: through the SDK's channel from the package com.tencent.mm,
     * which signs it, to the app's WXPayEntryActivity, started here as the host would.
     */
    public static void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = b;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        Context wechat = new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        assertTrue(MMessageActV2.send(wechat, args));
        Activity wx = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        assertTrue(wx.isFinishing());
    }

    /** A small PNG in the cache dir carrying key=value lines in a tEXt chunk (the server's OCR reads them). */
    public static java.io.File png(String name, String... kv) throws Exception {
        byte[] seed = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAEUlEQVR4nGOQqziBFTFQTwIAdxwrwSNa3HIAAAAASUVORK5CYII=");
        byte[] body = ("Comment\0" + String.join("\n", kv)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream d = new java.io.DataOutputStream(b);
        d.write(seed, 0, 33);
        d.writeInt(body.length);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update("tEXt".getBytes());
        crc.update(body);
        d.write("tEXt".getBytes());
        d.write(body);
        d.writeInt((int) crc.getValue());
        d.write(seed, 33, seed.length - 33);
        java.io.File f = new java.io.File(app().getCacheDir(), name);
        java.nio.file.Files.write(f.toPath(), b.toByteArray());
        return f;
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
