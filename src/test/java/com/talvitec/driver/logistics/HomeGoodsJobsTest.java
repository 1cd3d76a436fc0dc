/*
 * Drives the logged-in app end to end under Robolectric against the stub server: home tabs and
 * back key, the home page's banners, notices, badge, waybills and goods, a pull-to-refresh after
 * the server data is emptied, find-goods paging and filters, goods details and free or paid
 * booking, and the update dialogs. Expected values come from the same ClientHttpPost requests the
 * screens make, whose Message obj holds the parsed list. The helpers find views that are actually
 * shown, match exact text, read the latest popup, and build list rows through the adapter.
 * Activities the app starts are only recorded, so each test builds the next one with follow or
 * buildActivity and passes results back by hand.
 */
package com.talvitec.driver.logistics;

import static com.talvitec.driver.logistics.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.entitys.GoodsInfo;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.module.goods.OrderAppointActivity;
import com.talvitec.driver.logistics.module.parsen.SetActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.ShareDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeGoodsJobsTest {
    /** The shown view with this id (tabs share ids such as title_menu_line). */
    static View shown(View v, int id) {
        // Depth-first in child order, so the first shown match wins; isShown also needs every
        // ancestor visible, which skips the same id inside a hidden tab.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = shown(((ViewGroup) v).getChildAt(i), id);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Searches only the activity's own window; popups and dialogs have their own windows and are
     * not reached.
     */
    static View shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    static View byText(View v, String t) {
        // Matches the whole text exactly and ignores visibility, so a hidden view with the same
        // text can be returned.
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = byText(((ViewGroup) v).getChildAt(i), t);
            if (r != null) return r;
        }
        return null;
    }

    static View popup() {
        // Robolectric keeps only the latest popup; a dismissed one gives null, which lets callers
        // wait for the next popup to open.
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    static Object call(Message m) {
        // The request helpers are called for their Message; its obj carries the parsed answer that
        // is cast to the list type the test expects.
        return m.obj;
    }

    static void tab(Activity main, int id) {
        // click first drains pending network work and the main queue; the 200 ms idle then lets
        // the tab switch settle.
        click(main.findViewById(id));
        idle(200);
    }

    /** Opens the find-goods tab and waits for its first page. */
    static ListView findTab(Activity main) {
        tab(main, R.id.e03_bottom_02);
        ListView lv = main.findViewById(R.id.w04_listview);
        // More than one item means the first server page has arrived, not just an initial or empty
        // entry.
        waitUntil(() -> lv.getAdapter().getCount() > 1);
        return lv;
    }

    static List<Long> ids(ListView lv) {
        List<Long> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof GoodsInfo) l.add(((GoodsInfo) lv.getAdapter().getItem(i)).getId());
        return l;
    }

    /** The row the list shows for this goods id, bound by the app's adapter. */
    static View row(ListView lv, long id) {
        int i = ids(lv).indexOf(id);
        assertTrue("goods " + id + " listed", i >= 0);
        // A null convertView makes the adapter bind a fresh row, so its buttons carry the app's
        // listeners without the row being on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    static Activity appoint(Activity main, ListView lv, long id) {
        // The row's booking button starts the booking screen; it is built here, and the wait for a
        // filled price means its details request has answered.
        click(row(lv, id).findViewById(R.id.goods_item_goods_appoint));
        Activity a = follow(main);
        waitUntil(() -> ((TextView) a.findViewById(R.id.goods_details_price)).length() > 0);
        return a;
    }

    @Test
    public void mainTabsBackKeyFleetAndShare() {
        Activity main = login();
        tab(main, R.id.e03_bottom_02);
        assertEquals("货源", ((TextView) shown(main, R.id.title)).getText().toString());
        tab(main, R.id.e03_bottom_03);
        assertNotNull(shown(main, R.id.w06_share_line));
        tab(main, R.id.e03_bottom_04);
        assertEquals("车队", ((TextView) shown(main, R.id.title)).getText().toString());
        waitUntil(() -> screen(main).contains("王师傅"));
        assertTrue(screen(main).contains("13900000003"));
        // J67: the fleet's share invite, with no WeChat here
        click(shown(main, R.id.title_menu_line));
        click(popup().findViewById(R.id.h11_item_map_gaode));
        assertEquals("您还没有安装微信", toast());
        // back: to home, then from home to the launcher, never finishing
        while (shadowOf(main).getNextStartedActivity() != null) ;
        drain();
        // The first back from another tab returns to the home tab and starts nothing; the second
        // starts a home-category intent while main stays unfinished.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(200);
        assertEquals("首页", ((TextView) shown(main, R.id.title)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        drain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeBannersNoticesBadgeWaybillsAndGoods() {
        Activity main = login();
        ViewGroup banner = main.findViewById(R.id.w21_banner_layout);
        waitUntil(() -> banner.getChildCount() > 0);
        // The same banner request the home page made gives the URL the first banner must open.
        List<Banner> banners = (List<Banner>) call(new ClientHttpPost().homePage(main));
        click(banner.getChildAt(0).findViewById(R.id.home_banner_item_img));
        assertEquals(banners.get(0).getWeb_url(), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // J15 notices, two a page
        waitUntil(() -> screen(main).contains("安全提示"));
        // The second notice row opens the help page in the web screen through its url extra.
        click(main.findViewById(R.id.w03_flipper_line_02));
        assertEquals("http://driver.example/h5/helpCenter.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // J16 badge as the server's unread messages say, and the message centre
        boolean unread = false;
        // The badge is expected when any message carries this flag value; the final copy below
        // lets the lambda read the result.
        for (Banner m : (List<Banner>) call(new ClientHttpPost().msgList(main))) unread |= m.getWeb_url().equals("WD");
        final boolean u = unread;
        waitUntil(() -> (main.findViewById(R.id.title_menu_type).getVisibility() == View.VISIBLE) == u);
        click(shown(main, R.id.title_menu));
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("MessageActivity"));
        // J17 my waybills, buttons by state; J18 recommended goods
        List<OrderInfo> orders = (List<OrderInfo>) call(new ClientHttpPost().orderList(main, 1L, 30L, 300, 400));
        ViewGroup rows = main.findViewById(R.id.w03_home_liner);
        waitUntil(() -> rows.getChildCount() == orders.size() && screen(main).contains("推荐货源"));
        for (int i = 0; i < orders.size(); i++) {
            OrderInfo o = orders.get(i);
            View r = rows.getChildAt(i);
            assertEquals(o.getId(), ((TextView) r.findViewById(R.id.order_item_order_no)).getText().toString());
            String buttons = "";
            for (int id : new int[]{R.id.order_item_btn_redeposit, R.id.order_item_btn_deposit, R.id.order_item_btn_pick, R.id.order_item_btn_back,
                    R.id.order_item_btn_note, R.id.order_item_btn_recevice, R.id.order_item_btn_upload})
                if (r.findViewById(id).getVisibility() == View.VISIBLE) buttons += ((TextView) r.findViewById(id)).getText() + ",";
            int s = o.getStateCode();
            // The sign-agreement check comes before any state check. For example, isNeedSign 0,
            // state 300 and isOrder 0 fall through to the deposit button alone, while state 600 or
            // above expects no buttons at all.
            String want = o.getIsNeedSign() == 1 ? "补签协议," : s == 400 ? "撤回,异常登记,送达," : s == 500 ? "上传回单," : s >= 600 ? "" : o.getIsOrder() == 0 ? "付押金," : "提货,";
            // The order id is the assertion message, naming the row that failed.
            assertEquals(o.getId(), want, buttons);
        }
        ListView goods = main.findViewById(R.id.w03_listview);
        assertTrue(goods.getAdapter().getCount() > 0);
        // The first recommended goods opens its details with that goods id as the long extra.
        click(goods.getAdapter().getView(0, null, goods).findViewById(R.id.goods_item_line));
        assertEquals(((GoodsInfo) goods.getAdapter().getItem(0)).getId(), shadowOf(main).getNextStartedActivity().getLongExtra("id", 0));
    }

    /** A user's pull on this refresh frame: down, a long drag down, release. */
    static void pull(View frame) {
        // Drained first so no earlier answer redraws the frame during the gesture.
        drain();
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // All events share down time t; the move from y 10 to 1500 in 100 ms, released at 1500, is
        // one long downward pull.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 1500, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 1500, 0));
    }

    /** J15, J18: an odd last notice gets its page; a pull after the banners, notices and goods are gone hides them. */
    @Test
    public void homeRefreshAfterBannersNoticesAndGoodsAreGone() throws Exception {
        Activity main = login();
        waitUntil(() -> screen(main).contains("高速通行"));
        View banner = main.findViewById(R.id.w21_banner_layout), goodsLine = main.findViewById(R.id.home_goods_have_line);
        ViewGroup flipper = main.findViewById(R.id.flipper);
        ListView goods = main.findViewById(R.id.w03_listview);
        waitUntil(() -> banner.isShown() && goodsLine.isShown());
        // The stub server's static database is reached by reflection, and the JSONObject copy
        // keeps the three seeded arrays.
        JSONObject db = ReflectionHelpers.getStaticField(StubServer.class, "db");
        String[] gone = {"banners", "notices", "goods"};
        JSONObject kept = new JSONObject(db, gone);
        try {
            // Each list is replaced with an empty array; finally puts the copies back even when
            // the wait times out, so later tests see the seed data.
            for (String k : gone) db.put(k, new JSONArray());
            pull(main.findViewById(R.id.rotate_header_list_view_frame));
            // Every part must go away after the refresh: banner hidden, notice flipper empty,
            // goods header hidden and the list empty.
            waitUntil(() -> !banner.isShown() && flipper.getChildCount() == 0 && !goodsLine.isShown() && goods.getCount() == 0);
        } finally {
            for (String k : gone) db.put(k, kept.get(k));
        }
    }

    @Test
    public void findGoodsPagingAndFilters() {
        Activity main = login();
        ListView lv = findTab(main);
        // Page 1 with size 100 and empty filters fetches every goods item, which is more than the
        // first page of ten shows.
        List<GoodsInfo> all = (List<GoodsInfo>) call(new ClientHttpPost().googsList(main, 1, 100, "", "", "", "", "", "", "", "", "", 0, "", 0));
        assertTrue(all.size() > 10);
        assertEquals(10, ids(lv).size());
        // load more when scrolled to the end
        drain();
        // First visible 7 plus 4 visible reaches the end of the loaded items; state 0 is
        // SCROLL_STATE_IDLE, which lets the list load the next page.
        shadowOf(lv).getOnScrollListener().onScroll(lv, 7, 4, lv.getAdapter().getCount());
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, 0);
        waitUntil(() -> ids(lv).size() == all.size());
        // J20 origin by the city picker: 广东省 → 深圳市 → 不限
        click(main.findViewById(R.id.w04_start_add_liner));
        waitUntil(() -> popup() != null);
        // The picker steps from province to city; the unrestricted choice at the next level
        // selects the whole city, so the label shows the city name.
        click(byText(popup(), "广东省"));
        click(byText(popup(), "深圳市"));
        click(byText(popup(), "不限"));
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.w04_start_add_text)).getText().toString());
        waitUntil(() -> ids(lv).size() > 0 && ids(lv).size() < all.size());
        // Only goods starting in that city may remain after the filter.
        for (int i = 0; i < ids(lv).size(); i++) assertEquals("深圳市", ((GoodsInfo) lv.getAdapter().getItem(i)).getStartCity());
        // a saved route fills both ends
        click(main.findViewById(R.id.w04_end_add_liner));
        waitUntil(() -> popup() != null && byText(popup(), "常用路线") != null);
        // A saved route is picked by its exact label; it sets the district as origin and the city
        // as destination.
        click(byText(popup(), "广东省，深圳市，南山区 → 广东省，广州市"));
        assertEquals("南山区", ((TextView) main.findViewById(R.id.w04_start_add_text)).getText().toString());
        assertEquals("广州市", ((TextView) main.findViewById(R.id.w04_end_add_text)).getText().toString());
        waitUntil(() -> ids(lv).contains(1001L) && !ids(lv).contains(1002L));
        // J21 date and category: 明天 + 快消品 finds only 1002 once the places are 不限 again
        click(main.findViewById(R.id.w04_start_add_liner));
        waitUntil(() -> popup() != null);
        click(byText(popup(), "不限"));
        click(main.findViewById(R.id.w04_end_add_liner));
        waitUntil(() -> popup() != null);
        click(byText(popup(), "不限"));
        assertEquals("目的地", ((TextView) main.findViewById(R.id.w04_end_add_text)).getText().toString());
        click(main.findViewById(R.id.w04_choice_add_liner));
        waitUntil(() -> popup() != null && byText(popup(), "快消品") != null);
        // The same popup stays open while date and category are chosen, so its reference is kept
        // until the pick button applies both.
        View choice = popup();
        click(byText(choice, "明天"));
        click(byText(choice, "快消品"));
        click(choice.findViewById(R.id.pop_choice_pick));
        // The list must hold exactly one goods id.
        waitUntil(() -> ids(lv).equals(List.of(1002L)));
        // 明天 + 建材: nothing
        click(main.findViewById(R.id.w04_choice_add_liner));
        waitUntil(() -> popup() != null && byText(popup(), "建材") != null);
        // Only the category changes; the date chosen before is still applied, so the list ends up
        // empty and shows its empty text.
        click(byText(popup(), "建材"));
        click(popup().findViewById(R.id.pop_choice_pick));
        waitUntil(() -> screen(main).contains("暂时什么也没有"));
    }

    @Test
    public void detailsMapChoiceAndFreeBookingThenBookedList() {
        Activity main = login();
        ListView lv = findTab(main);
        // J23 details behind checkAuth, J25 map choice with no map app
        click(row(lv, 1007L).findViewById(R.id.goods_item_line));
        Activity details = follow(main);
        waitUntil(() -> screen(details).contains("服装"));
        click(details.findViewById(R.id.goods_details_start_map));
        // The Baidu item without the map app shows a toast and starts an app-store page instead.
        click(popup().findViewById(R.id.h11_item_map_baidu));
        assertEquals("您尚未安装百度地图", toast());
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(details).getNextStartedActivity().getDataString());
        // J24 free booking → RESULT_OK → J22 the list switches to 已预约
        Activity a = appoint(main, lv, 1007L);
        // Goods 1007 costs nothing, so booking goes straight to the server without a payment step.
        assertEquals("¥0", ((TextView) a.findViewById(R.id.goods_details_price)).getText().toString());
        click(a.findViewById(R.id.pick_item_btn));
        waitUntil(a::isFinishing);
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric does not return results by itself; handing the booking screen's result to
        // main switches its filter to booked goods.
        shadowOf(main).receiveResult(sent.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("已预约", ((TextView) main.findViewById(R.id.w04_choice_all_text)).getText().toString());
        waitUntil(() -> ids(lv).contains(1007L));
        // A booked row hides its booking button.
        assertEquals(View.GONE, row(lv, 1007L).findViewById(R.id.goods_item_goods_appoint).getVisibility());
        // booking it again: the server's answer
        Activity again = Robolectric.buildActivity(OrderAppointActivity.class, new Intent(main, OrderAppointActivity.class).putExtra("id", 1007L)).setup().get();
        waitUntil(() -> ((TextView) again.findViewById(R.id.goods_details_price)).length() > 0);
        click(again.findViewById(R.id.pick_item_btn));
        waitUntil(() -> "您已预约过该货源".equals(toast()));
        // the 全部 / 已预约 switch
        click(main.findViewById(R.id.w04_choice_all_liner));
        Dialog d = ShadowDialog.getLatestDialog();
        drain();
        ((android.app.AlertDialog) d).getListView().performItemClick(null, 0, 0);
        // With all goods selected, 1007 drops out of the list while other goods remain.
        waitUntil(() -> !ids(lv).contains(1007L) && ids(lv).size() > 1);
        assertEquals("全部", ((TextView) main.findViewById(R.id.w04_choice_all_text)).getText().toString());
    }

    @Test
    public void paidBookingByWechatOrAlipay() {
        Activity main = login();
        ListView lv = findTab(main);
        // WeChat (the default): no WeChat app here, the screen waits for its answer
        Activity wx = appoint(main, lv, 1002L);
        assertEquals("¥200", ((TextView) wx.findViewById(R.id.goods_details_price)).getText().toString());
        click(wx.findViewById(R.id.pick_item_btn));
        // The pending WeChat payment is stored under payResult; with no WeChat app the screen just
        // waits and does not close.
        waitUntil(() -> ShareDate.getShare(wx, "payResult", "").equals("1002&payType=wxPay&type=DJ"));
        idle(500);
        assertFalse(wx.isFinishing());
        // Alipay answers unpaid
        click(wx.findViewById(R.id.pop_pay_zfb_lin));
        click(wx.findViewById(R.id.pick_item_btn));
        waitUntil(() -> "支付失败".equals(toast()));
        assertFalse(wx.isFinishing());
        List<GoodsInfo> booked = (List<GoodsInfo>) call(new ClientHttpPost().queryAllGoodsBooking(main));
        // A failed payment must not book the goods on the server.
        for (GoodsInfo g : booked) assertNotEquals(1002L, (long) g.getId());
        // WeChat again, made to answer paid (test code only): WXPayEntryActivity reports it, the screen closes on resume
        click(wx.findViewById(R.id.pop_pay_wx_lin));
        click(wx.findViewById(R.id.pick_item_btn));
        waitUntil(() -> ShareDate.getShare(wx, "payResult", "").equals("1002&payType=wxPay&type=DJ"));
        // errCode 0 is delivered to WXPayEntryActivity, which shows success and clears payResult;
        // the booking screen finishes only when it resumes.
        wechatAnswers(0);
        assertEquals("支付成功", toast());
        waitUntil(() -> ShareDate.getShare(wx, "payResult", "").isEmpty());
        resume(wx);
        assertTrue(wx.isFinishing());
        // Alipay made to answer paid (test code only): paySuccess reports it, the server books the goods
        Activity ali = appoint(main, lv, 1004L);
        click(ali.findViewById(R.id.pop_pay_zfb_lin));
        // 9000 makes the payment answer paid; finally restores 6001 so later tests get unpaid
        // answers again.
        PayTask.resultStatus = "9000";
        try {
            click(ali.findViewById(R.id.pick_item_btn));
            waitUntil(ali::isFinishing);
        } finally {
            PayTask.resultStatus = "6001";
        }
        assertEquals("支付成功", toast());
        waitUntil(() -> ShareDate.getShare(ali, "payResult", "").isEmpty());
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult(); // the latest: the Alipay one
        shadowOf(main).receiveResult(sent.intent, shadowOf(ali).getResultCode(), shadowOf(ali).getResultIntent());
        assertEquals("已预约", ((TextView) main.findViewById(R.id.w04_choice_all_text)).getText().toString());
        // Both paid goods now appear in the booked list.
        waitUntil(() -> ids(lv).contains(1004L) && ids(lv).contains(1002L));
    }

    @Test
    public void updateCheckDialogsAndApkDownload() {
        // Started before offerVersion so the offer is set on a running server before login checks
        // for updates.
        StubServer.start();
        Activity main;
        try {
            // optional update offered at start; the download is installed through the FileProvider
            StubServer.offerVersion("{\"versionName\":\"1.1\",\"remark\":\"修复问题\",\"version\":2,\"toVersion\":0}");
            main = login();
            waitUntil(() -> screen(main).contains("发现新版本V1.1"));
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, d.findViewById(R.id.o06_line_cacle).getVisibility());
            while (shadowOf(main).getNextStartedActivity() != null) ;
            click(d.findViewById(R.id.o06_btn_update));
            // Tapping update downloads the file, finishes main and starts an install view through
            // the FileProvider; the file must be non-empty.
            waitUntil(() -> main.isFinishing());
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.talvitec.driver.logistics.fileProvider", install.getData().getAuthority());
            assertTrue(new File(Environment.getExternalStorageDirectory(), "zlDrive/apk/siji.apk").length() > 0);
            // forced update from settings: no cancel
            StubServer.offerVersion("{\"versionName\":\"1.2\",\"remark\":\"必须更新\",\"version\":2,\"toVersion\":1}");
            Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
            click(set.findViewById(R.id.set_modify_version));
            waitUntil(() -> screen(set).contains("发现新版本V1.2"));
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.o06_line_cacle).getVisibility());
        } finally {
            // Clears the offered version so the checks that follow and later tests see the seeded
            // version, which the settings check reports as up to date.
            StubServer.offerVersion(null);
        }
        // the seed's version: up to date
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set.findViewById(R.id.set_modify_version));
        waitUntil(() -> "当前版本是最新版本".equals(toast()));
    }
}
