package com.talvitec.driver.logistics;

import static com.talvitec.driver.logistics.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvitec.driver.logistics.entitys.GoodsInfo;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.module.goods.OrderAppointActivity;
import com.talvitec.driver.logistics.module.goods.OrderDepositActivity;
import com.talvitec.driver.logistics.module.parsen.SignActivity;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The jobs issue 14 mends: WeChat's pay answer (J24, J37), the list row's 补签协议 and its recycled rows (J26). */
@RunWith(RobolectricTestRunner.class)
public class GapsJobsTest {
    @Before
    public void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
    }

    /** As a device: the main looper runs until nothing is queued, then the tap. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Taps {@code v} of {@code from} and starts the screen it asks for, kept by its controller (to pause and resume it). */
    static <T extends Activity> ActivityController<T> open(Activity from, View v, Class<T> cls) {
        while (shadowOf(from).getNextStartedActivity() != null) ;
        tap(v);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Home, its nearby pick-up popup closed. */
    static Activity home() {
        Activity main = login();
        idle(1000);
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing()) tap(p.getContentView().findViewById(R.id.pick_item_calse));
        return main;
    }

    /** 我的运单 at tab 1 (all) or 2 (to pick up), its first page shown. */
    static Activity waybills(int tab) {
        Activity main = home();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tap(main.findViewById(R.id.w03_home_order_int));
        Activity list = follow(main);
        if (tab == 2) {
            tap(list.findViewById(R.id.order_bottom_02));
            idle(300);
        }
        waitUntil(() -> listView(list.getWindow().getDecorView()) != null && !orders(listView(list)).isEmpty());
        return list;
    }

    static ListView listView(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ListView && v.getId() == R.id.order_listview) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listView(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    static ListView listView(Activity list) {
        return listView(list.getWindow().getDecorView());
    }

    static List<OrderInfo> orders(ListView lv) {
        List<OrderInfo> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i) instanceof OrderInfo) l.add((OrderInfo) lv.getAdapter().getItem(i));
        return l;
    }

    /** The row of waybill id as the list binds it; into {@code recycled} when given, as for a row scrolled off and reused. */
    static View row(ListView lv, String id, View recycled) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof OrderInfo && ((OrderInfo) lv.getAdapter().getItem(i)).getId().equals(id))
                return lv.getAdapter().getView(i, recycled, lv);
        throw new AssertionError(id + " not listed");
    }

    static JSONObject record(String table, String key, String value) throws Exception {
        for (JSONObject o : StubServer.rows(table)) if (value.equals(o.optString(key))) return o;
        throw new AssertionError(table + " has no " + key + " " + value);
    }

    /** Signs the agreement on the pad SignActivity shows and hands its result back. */
    static void sign(Activity dep) {
        tap(dep.findViewById(R.id.deposit_line_check));
        Intent req = shadowOf(dep).getNextStartedActivityForResult().intent;
        Activity s = Robolectric.buildActivity(SignActivity.class, req).setup().get();
        View pad = s.findViewById(R.id.signature_pad);
        for (int i = 0; i < 3; i++) {
            long t = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20 + i * 30, 40, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40 + i * 30, 80, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 45 + i * 30, 90, 0));
        }
        tap(s.findViewById(R.id.save_button));
        waitUntil(s::isFinishing);
        shadowOf(dep).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /**
     * WeChat answering the pay request (test code only): its PayResp goes, as WeChat sends it, through the SDK's
     * channel (MMessageActV2, checksum of content, SDK version and sender package) from the package com.tencent.mm,
     * with WeChat's token; the app's WXPayEntryActivity is started with that intent.
     */
    static void wechatAnswers(int errCode) {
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

    /** J24 (issue 1): a booking deposit by WeChat: cancelled it stays unbooked; paid, the goods are booked and listed as 已预约. */
    @Test
    public void wechatPaidBookingIsBooked() throws Exception {
        Activity main = home();
        tap(main.findViewById(R.id.e03_bottom_02));
        idle(200);
        ListView lv = main.findViewById(R.id.w04_listview);
        waitUntil(() -> lv.getAdapter().getCount() > 1);
        int at = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i) instanceof GoodsInfo && ((GoodsInfo) lv.getAdapter().getItem(i)).getId() == 1015L) at = i;
        assertTrue("goods 1015 listed", at >= 0);
        ActivityController<OrderAppointActivity> c = open(main, lv.getAdapter().getView(at, null, lv).findViewById(R.id.goods_item_goods_appoint), OrderAppointActivity.class);
        Activity appoint = c.get();
        waitUntil(() -> ((TextView) appoint.findViewById(R.id.goods_details_price)).getText().toString().equals("¥150"));
        tap(appoint.findViewById(R.id.pick_item_btn)); // 微信 is the default
        waitUntil(() -> ShareDate.getShare(appoint, "payResult", "").equals("1015&payType=wxPay&type=DJ"));
        c.pause();
        wechatAnswers(-2);
        assertEquals("支付失败", toast());
        assertEquals(0, ShareDate.getShareInt(app(), "payStatus", 0));
        c.resume();
        assertFalse(appoint.isFinishing());
        c.pause();
        wechatAnswers(0);
        assertEquals("支付成功", toast());
        assertEquals(1, ShareDate.getShareInt(app(), "payStatus", 0));
        waitUntil(() -> ShareDate.getShare(app(), "payResult", "").isEmpty());
        assertEquals("YZF", record("payments", "payNo", "1015").getString("payStatus"));
        assertEquals(1L, record("bookings", "goodsId", "1015").getLong("driverId"));
        c.resume();
        assertTrue(appoint.isFinishing());
        assertEquals(0, ShareDate.getShareInt(app(), "payStatus", 0));
        shadowOf(main).receiveResult(c.getIntent(), shadowOf(appoint).getResultCode(), shadowOf(appoint).getResultIntent());
        assertEquals("已预约", ((TextView) main.findViewById(R.id.w04_choice_all_text)).getText().toString());
        waitUntil(() -> lv.getAdapter().getCount() > 1 && ((GoodsInfo) lv.getAdapter().getItem(0)).getId() == 1015L);
    }

    /** J37 (issues 8 and 1): a waybill deposit paid by WeChat puts the signed agreement into effect; the row offers 提货. */
    @Test
    public void wechatPaidDepositPutsAgreementIntoEffect() throws Exception {
        Activity list = waybills(2);
        ActivityController<OrderDepositActivity> c = open(list, row(listView(list), "YD1019", null).findViewById(R.id.order_item_btn_deposit), OrderDepositActivity.class);
        Activity dep = c.get();
        sign(dep);
        tap(dep.findViewById(R.id.deposit_sub_btn));
        waitUntil(() -> screen(dep).contains("popup"));
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_item_btn)); // 微信 is the default
        waitUntil(() -> ShareDate.getShare(dep, "payResult", "").equals("YD1019&payType=wxPay&type=YJ"));
        c.pause();
        wechatAnswers(0);
        assertEquals("支付成功", toast());
        waitUntil(() -> ShareDate.getShare(app(), "payResult", "").isEmpty());
        JSONObject o = record("orders", "id", "YD1019");
        assertEquals("YZF", o.getString("payStatus"));
        assertEquals(1, o.getInt("isOrder"));
        boolean effective = false;
        for (JSONObject e : StubServer.rows("events")) effective |= e.optString("orderId").equals("YD1019") && e.optString("title").equals("运输协议已生效");
        assertTrue(effective);
        c.resume();
        assertTrue(dep.isFinishing());
        shadowOf(list).receiveResult(c.getIntent(), shadowOf(dep).getResultCode(), shadowOf(dep).getResultIntent());
        waitUntil(() -> orders(listView(list)).stream().anyMatch(w -> w.getId().equals("YD1019") && w.getIsOrder() == 1));
        View row = row(listView(list), "YD1019", null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_item_btn_pick).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.order_item_btn_deposit).getVisibility());
        assertEquals("待提货", ((TextView) row.findViewById(R.id.order_item_state_name)).getText().toString());
    }

    /** J26 (issue 2): 补签协议 on a list row opens that waybill's agreement. */
    @Test
    public void listRowRedepositOpensAgreement() {
        Activity list = waybills(2);
        View redeposit = row(listView(list), "YD1003", null).findViewById(R.id.order_item_btn_redeposit);
        assertEquals(View.VISIBLE, redeposit.getVisibility());
        Activity dep = open(list, redeposit, OrderDepositActivity.class).get();
        assertEquals("YD1003", ((TextView) dep.findViewById(R.id.deposit_no)).getText().toString());
        assertTrue(shadowOf((WebView) dep.findViewById(R.id.web_view)).getLastLoadedUrl().contains("consign_agreement.html?id=YD1003"));
    }

    /** J26 (issue 7): a row showing 付押金 (or 已评价), reused for another waybill on scrolling, shows it only where it belongs. */
    @Test
    public void reusedRowsDropDepositButton() {
        ListView lv = listView(waybills(1));
        for (OrderInfo o : orders(lv)) {
            View v = row(lv, "YD1001", null);
            assertEquals(View.VISIBLE, v.findViewById(R.id.order_item_btn_deposit).getVisibility());
            boolean due = o.getIsNeedSign() != 1 && o.getStateCode() <= 300 && o.getIsOrder() == 0;
            assertEquals(o.getId(), due, row(lv, o.getId(), v).findViewById(R.id.order_item_btn_deposit).getVisibility() == View.VISIBLE);
        }
        View v = row(lv, "YD1010", null);
        assertEquals(View.VISIBLE, v.findViewById(R.id.order_item_btn_common_have).getVisibility());
        assertEquals(View.GONE, row(lv, "YD1005", v).findViewById(R.id.order_item_btn_common_have).getVisibility());
    }
}
