package com.talvitec.driver.logistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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

    private static void texts(View v, StringBuilder b, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(indent).append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b, indent);
    }

    /** Logs the seeded driver in through LoginActivity, as a user would, and returns the main screen it opens. */
    public static Activity login() {
        server();
        Activity login = Robolectric.buildActivity(com.talvitec.driver.logistics.module.login.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_phone)).setText(StubServer.DRIVER_PHONE);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(StubServer.DRIVER_PASSWORD);
        login.findViewById(R.id.log_login).performClick();
        waitUntil(login::isFinishing);
        return follow(login);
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
