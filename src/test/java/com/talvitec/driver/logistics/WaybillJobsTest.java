/*
 * Drives the waybill flows: the list's tabs and paging, the details tabs, pick-up, receipt upload,
 * delivery, exception registration, agreement signing with a deposit, revocation, evaluation,
 * track reporting and the nearby pick-up popup. Static helpers do the shared steps. list logs in,
 * closes the nearby popup, opens the waybill list and picks a tab. rows, find and row read rows
 * through the adapter of the list view that is shown. pick and pickFailing hand generated photos
 * back to the upload screens, and sign draws on the signature pad. Results are checked on screen,
 * in toasts, and in the rows StubServer records.
 */
package com.talvitec.driver.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.utils.ShareDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WaybillJobsTest {
    /**
     * Location feeds the home popup, delivery and track flows, and the call permission lets
     * callsShipper start ACTION_CALL.
     */
    @Before
    public void grant() {
        shadowOf(TestHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
    }

    /** Home (its nearby popup closed) → 我的运单, then the tab (1..5). */
    static Activity list(int tab) {
        Activity main = TestHost.login();
        // Home loads and may show its nearby popup; closing it keeps it from covering the tap on
        // the waybill entry.
        TestHost.idle(1000);
        PopupWindow p = shadowOf(TestHost.app()).getLatestPopupWindow();
        if (p != null && p.isShowing()) TestHost.click(p.getContentView().findViewById(R.id.pick_item_calse));
        TestHost.click(main.findViewById(R.id.w03_home_order_int));
        Activity list = TestHost.follow(main);
        // Tab 1 is already shown on opening, so it needs no tap.
        if (tab > 1) tab(list, tab);
        // Done once any id starting with YD10 is in the rows, i.e. the first page has loaded.
        TestHost.waitUntil(() -> rows(list, R.id.order_listview).contains("YD10"));
        return list;
    }

    /** Taps tab n (1..5) of the list or details screen; the shown tab reloads. */
    static void tab(Activity a, int n) {
        // Index 0 is a placeholder so that n maps straight to its tab; an n above 5 throws
        // ArrayIndexOutOfBoundsException.
        TestHost.click(a.findViewById(new int[]{0, R.id.order_bottom_01, R.id.order_bottom_02, R.id.order_bottom_03, R.id.order_bottom_04, R.id.order_bottom_05}[n]));
        TestHost.idle(300);
    }

    /** The texts of all rows of the shown list view id, as its adapter builds them. */
    static String rows(Activity a, int id) {
        // find returns null when no visible list has the id, and the loop then yields an empty
        // string.
        ListView lv = find(a.getWindow().getDecorView(), id);
        StringBuilder b = new StringBuilder();
        for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) != null) TestHost.texts(lv.getAdapter().getView(i, null, lv), b, "");
        return b.toString();
    }

    static ListView find(View v, int id) {
        // Hidden subtrees are pruned, so only the shown tab's list is found even where tabs share
        // an id; the search is depth-first and returns the first match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ListView && v.getId() == id) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i), id);
                if (l != null) return l;
            }
        return null;
    }

    /** The row of waybill id in the shown tab, as the list builds it. */
    static View row(Activity list, String id) {
        return TestHost.row(find(list.getWindow().getDecorView(), R.id.order_listview), id);
    }

    static boolean listed(Activity list, String id) {
        // The trailing newline keeps a prefix from matching: "YD101\n" is not found in "YD1010\n".
        return rows(list, R.id.order_listview).contains(id + "\n");
    }

    /** Hands n pictures (40, 80.. px wide) back from the photo picker the app asked for; waits for their uploads. */
    static void pick(Activity a, int n) throws Exception {
        pick(a, n, n);
    }

    /** As pick(a, n), waiting for the thumbnails of {@code shown} of them. */
    static void pick(Activity a, int n, int shown) throws Exception {
        TestHost.click(a.findViewById(R.id.option_upload_img));
        // getNext removes the request from the queue, so a second pick on the same screen sees its
        // own request.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.lanrovio.lib.photolib.PhotoPickerActivity", req.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(a.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Widths are 40, 80, 120 and so on, so each picture differs; registersException
                // relies on this to tell its uploads apart.
                Bitmap.createBitmap(40 + 40 * i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        // The wait counts thumbnails added to what was already there, so it works on a screen that
        // already holds pictures.
        int before = ((ViewGroup) a.findViewById(R.id.option_liner)).getChildCount();
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
        TestHost.waitUntil(() -> ((ViewGroup) a.findViewById(R.id.option_liner)).getChildCount() == before + shown);
    }

    /** The session lapses (as in AccountJobsTest) while five pictures are picked: each upload fails and gives its slot back. */
    static void pickFailing(Activity a) throws Exception {
        // The real token is saved here and restored once the failed uploads are over, so the later
        // steps run logged in.
        String token = ShareDate.getShare(a, "token", "");
        TestHost.drain();
        ShareDate.setShare(a, "token", "expired");
        // With the token expired, none of the five uploads succeeds, so none of them leaves a
        // thumbnail.
        pick(a, 5, 0);
        // The counter drops back to 0 of 5 as each failed upload gives its slot back.
        TestHost.waitUntil(() -> TestHost.text(a, R.id.option_nun).endsWith("0/5"));
        ShareDate.setShare(a, "token", token);
        assertEquals("图片上传失败", TestHost.toast());
        // With every slot free again, the upload button must show.
        assertEquals(View.VISIBLE, a.findViewById(R.id.option_upload_img).getVisibility());
    }

    /** J26: tabs filter by state; the whole list pages on scrolling to its end. */
    @Test
    public void listsByTabWithPaging() {
        Activity list = list(1);
        ListView lv = find(list.getWindow().getDecorView(), R.id.order_listview);
        // The adapter holds one item more than the ten waybill rows of the first page.
        assertEquals(10, lv.getAdapter().getCount() - 1);
        // The list's scroll listener is read by reflection and called directly, since no real
        // scrolling happens.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        TestHost.drain();
        // First item 8 with 3 visible out of 11 means 8 + 3 = 11, i.e. the last item is visible;
        // going idle then should load the next page, which holds YD1018.
        scroll.onScroll(lv, 8, 3, 11);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestHost.waitUntil(() -> listed(list, "YD1018"));
        // Tab 5 is expected to show YD1010 and YD1009 but not YD1011.
        tab(list, 5);
        TestHost.waitUntil(() -> listed(list, "YD1010"));
        assertTrue(!listed(list, "YD1011") && listed(list, "YD1009"));
    }

    /** J26: a row reused on scrolling shows 付押金 and 已评价 only where its new waybill has them. */
    @Test
    public void reusedRowsShowOnlyTheirButtons() {
        Activity list = list(1);
        ListView lv = find(list.getWindow().getDecorView(), R.id.order_listview);
        assertEquals(View.VISIBLE, row(list, "YD1001").findViewById(R.id.order_item_btn_deposit).getVisibility());
        assertEquals(View.VISIBLE, row(list, "YD1010").findViewById(R.id.order_item_btn_common_have).getVisibility());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (!(lv.getAdapter().getItem(i) instanceof OrderInfo)) continue;
            OrderInfo o = (OrderInfo) lv.getAdapter().getItem(i);
            // The deposit button is expected exactly when no signature is needed, the state code
            // is at most 300 and the waybill is not yet taken.
            boolean due = o.getIsNeedSign() != 1 && o.getStateCode() <= 300 && o.getIsOrder() == 0;
            // YD1001's row has the deposit button showing; passing it as convertView for every
            // item exposes any button left visible from the earlier waybill.
            View v = lv.getAdapter().getView(i, row(list, "YD1001"), lv);
            assertEquals(o.getId(), due, v.findViewById(R.id.order_item_btn_deposit).getVisibility() == View.VISIBLE);
            // The same check for the evaluated button: YD1010's row is reused for each waybill in
            // state 500.
            if (o.getStateCode() == 500)
                assertNotEquals(View.VISIBLE, lv.getAdapter().getView(i, row(list, "YD1010"), lv).findViewById(R.id.order_item_btn_common_have).getVisibility());
        }
    }

    /** J27: calling the shipper from a row, after the app's confirm. */
    @Test
    public void callsShipper() {
        Activity list = list(2);
        TestHost.click(row(list, "YD1002").findViewById(R.id.order_item_call_ship));
        TestHost.idle(300);
        assertEquals("拨打电话：13911112222", TestHost.confirm());
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number in the confirm text and the tel: URI must match.
        assertEquals("tel:13911112222", call.getData().toString());
    }

    /** J28–J31: the details tabs of a waybill: order, goods, track with its route, costs. */
    @Test
    public void detailsTabs() {
        Activity list = list(4);
        Activity d = TestHost.open(list, row(list, "YD1008").findViewById(R.id.order_item_liner));
        // Tab 1 shows the order, tab 2 the goods, tab 3 the track list with its map, and tab 4 the
        // costs.
        TestHost.waitUntil(() -> TestHost.screen(d).contains("张经理"));
        assertTrue(TestHost.screen(d).contains("现付"));
        tab(d, 2);
        TestHost.waitUntil(() -> TestHost.screen(d).contains("120件"));
        assertTrue(TestHost.screen(d).contains("显示器"));
        tab(d, 3);
        TestHost.waitUntil(() -> rows(d, R.id.map_listview).contains("运单已派车"));
        assertTrue(rows(d, R.id.map_listview).contains("来源 承运商"));
        assertTrue(d.findViewById(R.id.map).isShown());
        tab(d, 4);
        TestHost.waitUntil(() -> TestHost.screen(d).contains("代收货款"));
        assertTrue(TestHost.screen(d).contains("¥2000.0"));
    }

    /** J33: pick-up with a watermarked photo and a weight (failed uploads and a bad weight refused first); the waybill moves to 运输中, its track shows the weight. */
    @Test
    public void picksUpGoods() throws Exception {
        Activity list = list(2);
        Activity take = TestHost.open(list, row(list, "YD1011").findViewById(R.id.order_item_btn_pick));
        assertEquals("YD1011", TestHost.text(take, R.id.order_take_id));
        // Failed uploads come first, then a weight of "." is refused before one good picture and a
        // valid weight go through.
        pickFailing(take);
        ((TextView) take.findViewById(R.id.order_take_pound)).setText(".");
        TestHost.click(take.findViewById(R.id.option_btn));
        assertEquals("请输入正确的重量", TestHost.toast());
        pick(take, 1);
        ((TextView) take.findViewById(R.id.order_take_pound)).setText("8.2");
        TestHost.click(take.findViewById(R.id.option_btn));
        TestHost.waitUntil(take::isFinishing);
        assertEquals("提货成功", TestHost.toast());
        // A finished pick-up sets the application's location flag, which track reporting depends
        // on.
        assertTrue(PotalApplication.locationFlag);
        tab(list, 3);
        TestHost.waitUntil(() -> listed(list, "YD1011"));
        Activity d = TestHost.open(list, row(list, "YD1011").findViewById(R.id.order_item_liner));
        tab(d, 3);
        // The track of the waybill, now under way, records the weight entered.
        TestHost.waitUntil(() -> rows(d, R.id.map_listview).contains("提货重量8.2吨"));
    }

    /** J34: a receipt needs a picture (failed uploads give their slots back); uploaded, it is reopened from 查看回单 with its memo, which details offer too. */
    @Test
    public void uploadsAndReopensReceipt() throws Exception {
        Activity list = list(3);
        Activity up = TestHost.open(list, row(list, "YD1012").findViewById(R.id.order_item_btn_upload));
        // The upload screen loads its state after it opens.
        TestHost.idle(1000);
        TestHost.click(up.findViewById(R.id.option_btn));
        // Without a picture the receipt is refused.
        assertEquals("请上传回单图片", TestHost.toast());
        pickFailing(up);
        pick(up, 1);
        ((TextView) up.findViewById(R.id.option_edit)).setText("回单已签字");
        TestHost.click(up.findViewById(R.id.option_btn));
        TestHost.waitUntil(up::isFinishing);
        assertEquals("回单上传成功", TestHost.toast());
        tab(list, 4);
        TestHost.waitUntil(() -> listed(list, "YD1012"));
        Activity again = TestHost.open(list, row(list, "YD1012").findViewById(R.id.order_item_btn_have_upload));
        TestHost.waitUntil(() -> TestHost.text(again, R.id.option_edit).equals("回单已签字"));
        // Reopened, the receipt shows its memo, one thumbnail and a counter of 1 out of 5.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.option_liner)).getChildCount());
        assertEquals("上传图片1/5", TestHost.text(again, R.id.option_nun));
        Activity d = TestHost.open(list, row(list, "YD1012").findViewById(R.id.order_item_liner));
        assertTrue(d.findViewById(R.id.order_item_btn_have_upload).isShown());
    }

    /** J35: delivery only where the location (here 广州天河) is the destination; failed uploads and a bad weight are refused. */
    @Test
    public void deliversAtDestination() throws Exception {
        // The system property sets the address that the tests' location source reports; finally
        // clears it so other tests get the default.
        System.setProperty("stub.address", "广东省,广州市,天河区,珠江新城");
        try {
            Activity list = list(3);
            // The location must have been stored before any delivery is checked against it.
            TestHost.waitUntil(() -> "天河区".equals(TestHost.app().getSharedPreferences("config", 0).getString("area", "")));
            Activity far = TestHost.open(list, row(list, "YD1004").findViewById(R.id.order_item_btn_recevice));
            TestHost.click(far.findViewById(R.id.option_btn));
            // YD1004's destination differs from the current district, so delivery is refused
            // before any picture is asked for.
            assertEquals("定位地址与送达不一致，不能送达!", TestHost.toast());
            Activity at = TestHost.open(list, row(list, "YD1013").findViewById(R.id.order_item_btn_recevice));
            pickFailing(at);
            pick(at, 1);
            ((TextView) at.findViewById(R.id.order_take_pound)).setText(".");
            TestHost.click(at.findViewById(R.id.option_btn));
            assertEquals("请输入正确的重量", TestHost.toast());
            ((TextView) at.findViewById(R.id.order_take_pound)).setText("8.4");
            TestHost.click(at.findViewById(R.id.option_btn));
            TestHost.waitUntil(at::isFinishing);
            tab(list, 3);
            // After delivery, YD1013 is offered receipt upload.
            TestHost.waitUntil(() -> row(list, "YD1013").findViewById(R.id.order_item_btn_upload).getVisibility() == View.VISIBLE);
        } finally {
            System.clearProperty("stub.address");
        }
    }

    /** J36: exception registration needs text or a picture; each picked picture is uploaded; it shows in the track tab; a retry sends only the pictures left. */
    @Test
    public void registersException() throws Exception {
        Activity list = list(3);
        Activity reg = TestHost.open(list, row(list, "YD1014").findViewById(R.id.order_item_btn_note));
        TestHost.click(reg.findViewById(R.id.option_btn));
        assertEquals("请填写异常登记内容或者图片", TestHost.toast());
        TestHost.click(reg.findViewById(R.id.registation_table));
        TestHost.drain();
        // Item index 6 is chosen; the track later shows it as the exception type.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(6);
        ((TextView) reg.findViewById(R.id.option_edit)).setText("爆胎，预计晚到两小时");
        pick(reg, 2);
        TestHost.click(reg.findViewById(R.id.option_btn));
        TestHost.waitUntil(reg::isFinishing);
        assertEquals("异常登记提交成功", TestHost.toast());
        // Every image URL stored for YD1014 is fetched and decoded; two distinct widths, 40 and
        // 80, show that both pictures were uploaded, each on its own.
        java.util.Set<Integer> widths = new java.util.HashSet<>();
        for (JSONObject e : StubServer.rows("events"))
            for (int i = 0; "YD1014".equals(e.optString("orderId")) && i < e.getJSONArray("imgList").length(); i++) {
                byte[] d = new java.net.URL(e.getJSONArray("imgList").getJSONObject(i).getString("imgUrl")).openStream().readAllBytes();
                widths.add(android.graphics.BitmapFactory.decodeByteArray(d, 0, d.length).getWidth());
            }
        assertEquals(2, widths.size());
        Activity d = TestHost.open(list, row(list, "YD1014").findViewById(R.id.order_item_liner));
        tab(d, 3);
        TestHost.waitUntil(() -> rows(d, R.id.map_listview).contains("车辆故障"));
        assertTrue(rows(d, R.id.map_listview).contains("爆胎，预计晚到两小时"));
        // a submit failed (the session lapsed, the driver logs in again), sent again without its picture, sends none
        Activity again = TestHost.open(list, row(list, "YD1014").findViewById(R.id.order_item_btn_note));
        pick(again, 1);
        ((TextView) again.findViewById(R.id.option_edit)).setText("已换备胎");
        TestHost.drain();
        ShareDate.setShare(again, "token", "expired");
        while (shadowOf(again).getNextStartedActivity() != null) ;
        TestHost.click(again.findViewById(R.id.option_btn));
        TestHost.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Logging in again brings the screen back with its picture and text still in place.
        TestHost.logIn(TestHost.follow(again), StubServer.DRIVER_PHONE, StubServer.DRIVER_PASSWORD);
        // The only picture is removed before the retry, so the new event must carry the memo and
        // no images.
        TestHost.click(((ViewGroup) again.findViewById(R.id.option_liner)).getChildAt(0).findViewById(R.id.upload_item_close));
        TestHost.click(again.findViewById(R.id.option_btn));
        TestHost.waitUntil(again::isFinishing);
        JSONObject last = StubServer.rows("events").get(StubServer.rows("events").size() - 1);
        assertEquals("已换备胎", last.getString("memo"));
        assertEquals(0, last.getJSONArray("imgList").length());
    }

    static void sign(Activity dep) {
        TestHost.click(dep.findViewById(R.id.deposit_line_check));
        Intent req = shadowOf(dep).getNextStartedActivityForResult().intent;
        Activity s = Robolectric.buildActivity(com.talvitec.driver.logistics.module.parsen.SignActivity.class, req).setup().get();
        View pad = s.findViewById(R.id.signature_pad);
        // Save is pressed once on the empty pad before anything is drawn, and the screen must stay
        // open for the strokes that follow.
        TestHost.click(s.findViewById(R.id.save_button));
        // Three strokes, each a down, move and up shifted 30 px to the right, give the pad a
        // signature to save.
        for (int i = 0; i < 3; i++) {
            long t = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20 + i * 30, 40, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40 + i * 30, 80, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 45 + i * 30, 90, 0));
        }
        TestHost.click(s.findViewById(R.id.save_button));
        TestHost.waitUntil(s::isFinishing);
        // The signing screen's result goes back to the deposit screen against the original
        // request.
        shadowOf(dep).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** J37/J38: the agreement page comes over https; signing first; a deposit is paid (Alipay answers unpaid, WeChat made to answer paid), without one it signs. */
    @Test
    public void signsAgreement() {
        Activity list = list(2);
        Activity dep = TestHost.open(list, row(list, "YD1015").findViewById(R.id.order_item_btn_deposit));
        // The agreement page comes over https and carries the waybill id as its first query value.
        assertTrue(shadowOf((android.webkit.WebView) dep.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("https://driver.example/h5/consign_agreement.html?id=YD1015&"));
        TestHost.click(dep.findViewById(R.id.deposit_sub_btn));
        assertEquals("请先完成电子签名", TestHost.toast());
        sign(dep);
        TestHost.click(dep.findViewById(R.id.deposit_sub_btn));
        TestHost.waitUntil(() -> TestHost.screen(dep).contains("popup"));
        assertTrue(TestHost.screen(dep).contains("支付押金"));
        // The first pay channel is chosen here; it is expected to report unpaid, which gives the
        // failure toast.
        TestHost.click(shadowOf(TestHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_pay_zfb_lin));
        TestHost.click(shadowOf(TestHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_item_btn));
        TestHost.waitUntil(() -> "支付失败".equals(TestHost.toast()));
        TestHost.click(dep.findViewById(R.id.deposit_sub_btn));
        TestHost.waitUntil(() -> TestHost.screen(dep).contains("popup"));
        // The second submit pays through the popup's default channel; the app stores a pay marker
        // naming the waybill, channel and type while it waits for an answer.
        TestHost.click(shadowOf(TestHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_item_btn));
        TestHost.waitUntil(() -> "YD1015&payType=wxPay&type=YJ".equals(ShareDate.getShare(dep, "payResult", "")));
        // Hands the app a pay answer of 0; it toasts success and then clears the stored marker.
        TestHost.wechatAnswers(0);
        assertEquals("支付成功", TestHost.toast());
        TestHost.waitUntil(() -> ShareDate.getShare(dep, "payResult", "").isEmpty());
        // On resume after a successful payment, the deposit screen finishes.
        TestHost.resume(dep);
        assertTrue(dep.isFinishing());
        // YD1016 has no deposit, so signing alone completes it.
        Activity free = TestHost.open(list, row(list, "YD1016").findViewById(R.id.order_item_btn_redeposit));
        sign(free);
        TestHost.click(free.findViewById(R.id.deposit_sub_btn));
        TestHost.waitUntil(free::isFinishing);
        assertEquals("签署成功！", TestHost.toast());
        tab(list, 2);
        // Both waybills now show the pick-up button on tab 2.
        TestHost.waitUntil(() -> row(list, "YD1016").findViewById(R.id.order_item_btn_pick).getVisibility() == View.VISIBLE
                && row(list, "YD1015").findViewById(R.id.order_item_btn_pick).getVisibility() == View.VISIBLE);
    }

    /** J39: revoke from the details action bar, after the confirm. */
    @Test
    public void revokesToPickUp() {
        Activity list = list(3);
        Activity d = TestHost.open(list, row(list, "YD1017").findViewById(R.id.order_item_liner));
        // Revoking needs the confirm, and it returns the waybill to the pick-up tab.
        TestHost.click(d.findViewById(R.id.order_item_btn_back));
        TestHost.confirm();
        TestHost.waitUntil(d::isFinishing);
        tab(list, 2);
        TestHost.waitUntil(() -> listed(list, "YD1017"));
    }

    /** J40: evaluating from the list and from details; J74 lists it under its level. */
    @Test
    public void evaluatesShipper() throws Exception {
        Activity list = list(5);
        Activity c = TestHost.open(list, row(list, "YD1009").findViewById(R.id.order_item_btn_common));
        // Each level shows its own tag words once tapped.
        TestHost.click(c.findViewById(R.id.common_line_02));
        TestHost.waitUntil(() -> TestHost.screen(c).contains("态度一般"));
        ((TextView) c.findViewById(R.id.common_cut_edit)).setText("装卸有点慢");
        TestHost.click(c.findViewById(R.id.common_cut_btn));
        TestHost.waitUntil(c::isFinishing);
        assertEquals("评价提交成功", TestHost.toast());
        Activity d = TestHost.open(list, row(list, "YD1018").findViewById(R.id.order_item_liner));
        // The details screen offers the same evaluate button as the list row.
        Activity c2 = TestHost.open(d, d.getWindow().getDecorView().findViewById(R.id.order_item_btn_common));
        TestHost.click(c2.findViewById(R.id.common_line_03));
        TestHost.waitUntil(() -> TestHost.screen(c2).contains("态度差"));
        TestHost.click(c2.findViewById(R.id.common_cut_btn));
        TestHost.waitUntil(c2::isFinishing);
        assertEquals("评价提交成功", TestHost.toast());
        tab(list, 5);
        TestHost.waitUntil(() -> listed(list, "YD1009") && row(list, "YD1009").findViewById(R.id.order_item_btn_common_have).getVisibility() == View.VISIBLE);
        Activity evals = TestHost.open(list, row(list, "YD1009").findViewById(R.id.order_item_btn_common_have));
        // Filtering by level 3 lists YD1009 only.
        TestHost.click(evals.findViewById(R.id.common_select_03));
        TestHost.waitUntil(() -> TestHost.screen(evals).contains("YD1009"));
        assertTrue(TestHost.screen(evals).contains("评价说明：装卸有点慢") && !TestHost.screen(evals).contains("YD1010"));
        // the row without labels is reused for YD1010, whose labels show
        TestHost.click(evals.findViewById(R.id.common_select_02));
        TestHost.waitUntil(() -> TestHost.screen(evals).contains("YD1010"));
        assertTrue(TestHost.screen(evals).contains("态度好") && TestHost.screen(evals).contains("礼貌"));
        // no level tapped: the good level whose tags are shown goes with its score
        Activity c3 = TestHost.open(list, row(list, "YD1023").findViewById(R.id.order_item_btn_common));
        TestHost.waitUntil(() -> TestHost.screen(c3).contains("态度好"));
        TestHost.click(c3.findViewById(R.id.common_cut_btn));
        TestHost.waitUntil(c3::isFinishing);
        JSONObject e = null;
        for (JSONObject x : StubServer.rows("evaluations")) if ("YD1023".equals(x.optString("dispNum"))) e = x;
        assertEquals(3, e.optInt("scorceLevel"));
        assertEquals(5.0, e.optDouble("scorce"), 0);
    }

    /** J07: with a waybill under way, the location fixes are cached and reported as its track. */
    @Test
    public void reportsTrack() throws Exception {
        TestHost.login();
        // the location fix and the home list (which sets the active waybill) arrive independently
        TestHost.waitUntil(() -> "南山区".equals(TestHost.app().getSharedPreferences("config", 0).getString("area", ""))
                && PotalApplication.locationFlag);
        // The id is read only after the flag is set, so it is the waybill now under way.
        String order = PotalApplication.torderId;
        int before = tracks(order);
        // Moves the looper clock just past thirty minutes, which is expected to bring at least one
        // new track report.
        TestHost.idle(30 * 60 * 1000 + 500);
        TestHost.waitUntil(() -> tracks(order) > before);
    }

    static int tracks(String order) {
        try {
            int n = 0;
            // Counts only the reports for this waybill and the driver's plate.
            for (JSONObject p : StubServer.rows("tracks")) if (order.equals(p.optString("torderId")) && "粤B12345".equals(p.optString("plateNum"))) n++;
            return n;
        } catch (Exception e) {
            // Wrapped unchecked so the count can run inside the waitUntil lambdas.
            throw new RuntimeException(e);
        }
    }

    /** J08: on home, a waybill to pick up here is offered in a popup that leads to pick-up. */
    @Test
    public void remindsNearbyPickUp() {
        Activity main = TestHost.login();
        // The popup appears by itself once home has both the location and the waybills to pick up.
        TestHost.waitUntil(() -> TestHost.screen(main).contains("提货通知"));
        View pop = shadowOf(TestHost.app()).getLatestPopupWindow().getContentView();
        String no = ((TextView) pop.findViewById(R.id.order_item_order_no)).getText().toString();
        TestHost.click(pop.findViewById(R.id.pick_item_btn));
        Activity take = TestHost.follow(main);
        // The popup shows the waybill number behind a label prefix, and the pick-up screen opened
        // from it shows the same id.
        assertEquals(no, "运单号：" + TestHost.text(take, R.id.order_take_id));
    }
}
