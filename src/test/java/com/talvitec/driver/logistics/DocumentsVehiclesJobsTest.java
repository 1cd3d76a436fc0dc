/*
 * Robolectric tests for the profile hub, real-name and driving-licence screens, vehicles and
 * frequent routes, each signed in as a driver seeded on the stub server. Document photos are
 * generated with png from key=value lines; judging by the assertions, those lines come back as the
 * recognised fields, and an image without known fields is reported as unrecognised. Helpers here
 * wrap the shared TestHost steps: signing in to the mine tab, waiting for a toast, choosing from a
 * single-choice picker and filling the three-column city picker. Results are read from screen
 * text, list adapters and values stored by ShareDate.
 */
package com.talvitec.driver.logistics;

import static com.talvitec.driver.logistics.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvitec.driver.logistics.entitys.CarInfo;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.ShareDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs J70–J72 (profile hub, real name, driving licence), J41–J45 (vehicles) and J46–J49 (frequent routes). */
@RunWith(RobolectricTestRunner.class)
public class DocumentsVehiclesJobsTest {
    /** Seeded drivers, only these tests use them: 70 with real name, licence, vehicles 粤B70071/粤B70072 (and 粤B70076, saved
     *  without its dates) and two routes;
     *  73 as just registered; 74 with real name and no licence. */
    static final String PHONE = "13700000070", PWD = "docs1234";
    /**
     * Set by signIn; each test opens its profile screens from this main screen.
     */
    private Activity main;

    /** Logs in as a seeded driver and shows the mine tab. */
    private void signIn(String phone) {
        main = login(phone, PWD);
        mine(main);
    }

    /** Waits for a toast with this text. */
    private static void toasted(String text) {
        // Used for toasts produced after a server reply, which show up later than the click.
        waitUntil(() -> text.equals(toast()));
    }

    /** Taps the item of the open single-choice picker. */
    private static void choose(String name) {
        // Waits until the latest alert dialog is showing and lists the item; the index is looked
        // up by name, so the picker's order need not be known.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).contains(name));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        drain();
        shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(name));
        settle();
    }

    /** Taps province, city and district (null: leave as opened) in the open city picker, then 确定. */
    private static void city(String... names) {
        // The picker's columns are the visible ScrollViews in layout order, and names[i] applies
        // to column i; a null keeps what that column opened with.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> cols = new ArrayList<>();
        collect(d.getWindow().getDecorView(), cols);
        for (int i = 0; i < names.length; i++)
            if (names[i] != null) {
                ArrayList<View> hit = new ArrayList<>();
                cols.get(i).findViewsWithText(hit, names[i], View.FIND_VIEWS_WITH_TEXT);
                // findViewsWithText matches by containment, ignoring case, so only an exact text
                // match is clicked.
                for (View v : hit) if (((TextView) v).getText().toString().equals(names[i])) click(v);
            }
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        idle(100);
    }

    private static void collect(View v, ArrayList<View> out) {
        // Invisible subtrees are skipped and a ScrollView is not searched inside, so each visible
        // column is counted once.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ScrollView) out.add(v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void profileHubAndRealName() throws Exception {
        // A just-registered driver has no vehicles and a pending status, and the licence line is
        // gated behind real-name verification.
        signIn("13700000073");
        Activity cars = open(main, R.id.w06_car_line);
        waitUntil(() -> screen(cars).contains("暂时还没添加车辆"));
        Activity info = open(main, R.id.w06_auso_line);
        assertTrue(screen(info), screen(info).contains("待认证"));
        click(info.findViewById(R.id.info_jsz_line));
        assertEquals("您还没有进行实名认证，是否去进行实名认证", confirm());
        Activity auso = follow(info);
        assertEquals("实名认证", text(auso, R.id.title));
        click(auso.findViewById(R.id.auth_btn));
        assertEquals("请上传身份证正面", toast());
        shoot(auso, R.id.auso_sfz_img_up, png("blank.png", "x=1"));
        // An image with no recognisable fields is rejected with the retry toast.
        toasted("未能识别，请上传清晰的证件照片");
        shoot(auso, R.id.auso_sfz_img_up, png("sfz1.png", "name=王小明", "idcardNum=110101199003078515"));
        assertEquals("王小明", text(auso, R.id.auso_name));
        click(auso.findViewById(R.id.auth_btn));
        assertEquals("请上传身份证反面", toast());
        shoot(auso, R.id.auso_sfz_img_down, png("sfz2.png", "side=back"));
        click(auso.findViewById(R.id.auth_btn));
        // With both sides given, submitting finishes this screen and moves on to the licence
        // screen.
        waitUntil(auso::isFinishing);
        assertTrue(follow(auso) instanceof com.talvitec.driver.logistics.module.parsen.AusoLicenseActivity);
        // Refreshing user info directly stores the verified state, name and ID number through
        // ShareDate.
        new ClientHttpPost().userInfo(app());
        assertTrue(ShareDate.getShareBoolean(app(), "realName"));
        assertEquals("王小明", ShareDate.getShare(app(), "name", ""));
        assertEquals("110101199003078515", ShareDate.getShare(app(), "idcard", ""));
    }

    @Test
    public void drivingLicenceWithOcr() throws Exception {
        signIn("13700000074");
        Activity info = open(main, R.id.w06_auso_line);
        Activity lic = open(info, R.id.info_jsz_line);
        // Without a licence on file the button reads next step instead of edit.
        assertEquals("下一步", text(lic, R.id.auth_btn_text));
        click(lic.findViewById(R.id.auth_btn));
        assertEquals("请上传驾驶证正页", toast());
        shoot(lic, R.id.auso_sfz_img_up, png("jsz1.png", "number=110101199003078515", "name=王小明", "vehicleClass=A2",
                "validFrom=2018-03-01", "validTo=2020-03-01", "issuingAuthority=北京市公安局交通管理局", "address=北京市东城区"));
        assertEquals("A2", text(lic, R.id.auso_license_vehicle_class));
        // Recognising the front page fills the vehicle class and shows the extra field group.
        assertEquals(View.VISIBLE, lic.findViewById(R.id.auso_license_list1).getVisibility());
        click(lic.findViewById(R.id.auth_btn));
        assertEquals("请上传驾驶证副页", toast());
        shoot(lic, R.id.auso_sfz_img_down, png("jsz2.png", "side=back"));
        shoot(lic, R.id.auso_zgz_img, png("zgz.png", "jqualifiNum=110101199003078515"));
        assertEquals("110101199003078515", text(lic, R.id.auso_license_jqualifi_num));
        click(lic.findViewById(R.id.auth_btn));
        // A validity that has already ended is refused by the server.
        toasted("驾驶证已过期");
        shoot(lic, R.id.auso_sfz_img_up, png("jsz1.png", "number=110101199003078515", "name=王小明", "vehicleClass=A2",
                "validFrom=2018-03-01", "validTo=长期", "issuingAuthority=北京市公安局交通管理局", "address=北京市东城区"));
        // A long-term validity leaves the expiry field empty; tapping it opens a dialog whose
        // positive button is accepted before submitting.
        assertEquals("", text(lic, R.id.auso_license_days_driver_over));
        click(lic.findViewById(R.id.auso_license_days_driver_over));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        idle(100);
        click(lic.findViewById(R.id.auth_btn));
        waitUntil(lic::isFinishing);
        assertTrue(follow(lic) instanceof com.talvitec.driver.logistics.module.parsen.ModifyCarActivity);
        // Saving moves on to the vehicle screen and stores the auth state, class and long-term
        // flag.
        waitUntil(() -> ShareDate.getShareInt(app(), "driverAuthState", 0) == 1);
        assertEquals("A2", ShareDate.getShare(app(), "vehicleClass", ""));
        assertTrue(ShareDate.getShareBoolean(app(), "daysDriverLong"));
        Activity edit = open(info, R.id.info_jsz_line);
        type(edit, R.id.auso_license_issuing_authority, "北京市公安局");
        click(edit.findViewById(R.id.auth_btn));
        waitUntil(() -> ShareDate.getShare(app(), "issuingAuthority", "").equals("北京市公安局"));
        // Editing the issuing authority later keeps the long-term flag set.
        assertTrue(ShareDate.getShareBoolean(app(), "daysDriverLong"));
    }

    @Test
    public void editDrivingLicence() {
        signIn(PHONE);
        Activity info = open(main, R.id.w06_auso_line);
        // Seeded driver 70 is verified, so the screen is in edit mode with the stored class and a
        // yyyy-MM-dd expiry date.
        assertTrue(screen(info), screen(info).contains("已认证"));
        Activity lic = open(info, R.id.info_jsz_line);
        assertEquals("修改", text(lic, R.id.auth_btn_text));
        assertEquals("B2", text(lic, R.id.auso_license_vehicle_class));
        assertTrue(text(lic, R.id.auso_license_days_driver_over).matches("\\d{4}-\\d{2}-\\d{2}"));
        type(lic, R.id.auso_license_issuing_authority, "深圳市公安局");
        click(lic.findViewById(R.id.auth_btn));
        waitUntil(lic::isFinishing);
        assertEquals("修改成功", toast());
        waitUntil(() -> ShareDate.getShare(app(), "issuingAuthority", "").equals("深圳市公安局"));
    }

    @Test
    public void addVehicleWithOcrAndManualReview() throws Exception {
        signIn(PHONE);
        waitUntil(() -> ShareDate.getShareBoolean(app(), "drivingLicense"));
        Activity cars = open(main, R.id.w06_car_line);
        Activity car = open(cars, R.id.title_menu_line);
        assertEquals("添加车辆", text(car, R.id.title));
        click(car.findViewById(R.id.modify_car_btn));
        // An empty plate is refused first; recognising the front page then fills the plate.
        assertEquals("车牌号有误", toast());
        shoot(car, R.id.modify_car_book_front, png("xsz1.png", "number=粤B70073", "vehicleType=重型厢式货车", "name=周文", "useCharacter=货运",
                "vin=LZZ1BLSJ5HN700073", "issuingAuthority=深圳市公安局交通警察支队", "registerDate=2021-05-01", "issueDate=2021-05-01"));
        assertEquals("粤B70073", text(car, R.id.modify_car_edit));
        click(car.findViewById(R.id.modify_car_btn));
        // The remaining checks come in order: length, trailer type, then the back page.
        assertEquals("请选择车长", toast());
        click(car.findViewById(R.id.modify_car_lengs));
        choose("9.6米");
        click(car.findViewById(R.id.modify_car_gua));
        choose("半挂");
        assertEquals("半挂", text(car, R.id.modify_car_gua));
        click(car.findViewById(R.id.modify_car_btn));
        assertEquals("请上传行驶证副本", toast());
        // a tractor's back side has no gross mass or approved load: both take the traction plus unladen mass; 4.5 t needs no transport licence
        shoot(car, R.id.modify_car_book_back, png("xsz2q.png", "grossMass=-", "tractionMass=3", "unladenMass=1.5", "approvedLoad=-"));
        assertEquals("4.5", text(car, R.id.modify_car_total_mass));
        assertEquals("4.5", text(car, R.id.modify_car_approved_load));
        assertEquals(View.GONE, car.findViewById(R.id.modify_car_list2).getVisibility());
        shoot(car, R.id.modify_car_book_back, png("xsz2.png", "grossMass=18", "approvedLoad=12", "vehicleEnergyType=天然气"));
        assertEquals(View.VISIBLE, car.findViewById(R.id.modify_car_list2).getVisibility());
        // A lone "." counts as no total mass.
        type(car, R.id.modify_car_total_mass, ".");
        click(car.findViewById(R.id.modify_car_btn));
        assertEquals("请填写总质量", toast());
        type(car, R.id.modify_car_total_mass, "18");
        click(car.findViewById(R.id.modify_car_btn));
        // 18 t is above 4.5 t, so the road transport certificate is required; its photo is
        // unrecognised, so its numbers are typed in.
        assertEquals("车辆总质量大于4.5吨，请上传道路运输证", toast());
        shoot(car, R.id.modify_car_tips_road, png("dlysz.png", "side=front"));
        toasted("未能识别，请上传清晰的证件照片");
        type(car, R.id.modify_car_trans_license, "440300700073");
        type(car, R.id.modify_car_business_certificate, "440300700073");
        File head = png("head.png", "photo=head");
        click(car.findViewById(R.id.modify_car_head));
        // The head photo comes back through the picker's result as a list of paths under
        // picker_result.
        Intent req = shadowOf(car).getNextStartedActivity();
        shadowOf(car).receiveResult(req, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(head.getPath()))));
        settle();
        click(car.findViewById(R.id.modify_car_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null);
        // Submitting with an unrecognised certificate offers manual review, and confirming it
        // finishes the screen.
        assertEquals("道路运输证未识别成功，是否进入人工审核", confirm());
        assertTrue(car.isFinishing());
        // Resuming the list reloads it from the server with the new vehicle.
        resume(cars);
        ListView lv = cars.findViewById(R.id.car_listview);
        waitUntil(() -> screen(cars).contains("粤B70073"));
        assertTrue(screen(cars).contains("9.6米"));
        CarInfo added = null;
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (((CarInfo) lv.getAdapter().getItem(i)).getPlateNum().equals("粤B70073")) added = (CarInfo) lv.getAdapter().getItem(i);
        // The recognised energy type is stored as "E", and the vehicle image URL serves the head
        // photo's bytes.
        assertEquals("E", added.getEnergyType());
        String u = added.getUrlImgVehicle();
        assertTrue(new String(new URL(u).openStream().readAllBytes(), StandardCharsets.ISO_8859_1).contains("photo=head"));
    }

    @Test
    public void listAndDeleteVehicles() {
        signIn(PHONE);
        Activity cars = open(main, R.id.w06_car_line);
        waitUntil(() -> screen(cars).contains("粤B70072"));
        String s = screen(cars);
        assertTrue(s, s.contains("粤B70071") && s.contains("4.2米"));
        ListView lv = cars.findViewById(R.id.car_listview);
        // Deleting asks for confirmation and removes only that row.
        click(row(lv, "粤B70072").findViewById(R.id.btn_delete));
        assertEquals("是否确认删除此车辆", confirm());
        waitUntil(() -> !screen(cars).contains("粤B70072"));
        assertTrue(screen(cars).contains("粤B70071"));
    }

    @Test
    public void editVehicle() {
        signIn(PHONE);
        Activity cars = open(main, R.id.w06_car_line);
        waitUntil(() -> screen(cars).contains("粤B70071"));
        click(row(cars.findViewById(R.id.car_listview), "粤B70071").findViewById(R.id.car_item_liner));
        Activity car = follow(cars);
        assertEquals("修改车辆", text(car, R.id.title));
        assertTrue(text(car, R.id.modify_car_days_driving_reg).matches("\\d{4}-\\d{2}-\\d{2}"));
        type(car, R.id.modify_car_edit, "粤B12345");
        click(car.findViewById(R.id.modify_car_btn));
        // Changing the plate to one already added is refused by the server.
        toasted("该车辆已被添加");
        type(car, R.id.modify_car_edit, "粤B70071");
        click(car.findViewById(R.id.modify_car_lengs));
        choose("6.8米");
        click(car.findViewById(R.id.modify_car_btn));
        waitUntil(car::isFinishing);
        resume(cars);
        waitUntil(() -> screen(cars).contains("6.8米"));
        click(row(cars.findViewById(R.id.car_listview), "粤B70076").findViewById(R.id.car_item_liner));
        Activity undated = follow(cars);
        // A vehicle saved without dates opens with an empty registration date.
        assertEquals("粤B70076", text(undated, R.id.modify_car_edit));
        assertEquals("", text(undated, R.id.modify_car_days_driving_reg));
    }

    @Test
    public void listAndAddRoute() {
        signIn(PHONE);
        Activity list = open(main, R.id.w06_aways_line);
        // Route endpoints are shown as province and city joined by a full-width comma.
        waitUntil(() -> screen(list).contains("浙江省，杭州市"));
        assertTrue(screen(list).contains("江苏省，南京市"));
        Activity add = open(list, R.id.aways_btn);
        assertEquals("新增路线", text(add, R.id.aways_modify_text));
        click(add.findViewById(R.id.aways_modify_btn));
        // Start and end are both required; an end in the start's province needs a city, and one in
        // the same city needs a district.
        assertEquals("请选择起始地地址", toast());
        click(add.findViewById(R.id.aways_modify_start_line));
        city("广东省", "深圳市");
        assertEquals("广东省，深圳市", text(add, R.id.aways_modify_start));
        click(add.findViewById(R.id.aways_modify_btn));
        assertEquals("请选择目的地地址", toast());
        click(add.findViewById(R.id.aways_modify_end_line));
        city(null, "不限");
        click(add.findViewById(R.id.aways_modify_btn));
        assertEquals("同省路线请选择城市", toast());
        click(add.findViewById(R.id.aways_modify_end_line));
        city(null, "深圳市");
        click(add.findViewById(R.id.aways_modify_btn));
        assertEquals("同城路线请选择区域", toast());
        click(add.findViewById(R.id.aways_modify_end_line));
        city(null, "佛山市", "顺德区");
        // A different city with a district is accepted and shown in three parts.
        assertEquals("广东省，佛山市，顺德区", text(add, R.id.aways_modify_end));
        click(add.findViewById(R.id.aways_modify_btn));
        waitUntil(add::isFinishing);
        resume(list);
        waitUntil(() -> screen(list).contains("广东省，佛山市，顺德区"));
    }

    @Test
    public void editAndDeleteRoute() {
        signIn(PHONE);
        Activity list = open(main, R.id.w06_aways_line);
        waitUntil(() -> screen(list).contains("浙江省，杭州市"));
        ListView lv = list.findViewById(R.id.aways_listview);
        click(row(lv, "浙江省，杭州市").findViewById(R.id.aways_item_modify));
        Activity edit = follow(list);
        assertEquals("修改路线", text(edit, R.id.aways_modify_text));
        click(edit.findViewById(R.id.aways_modify_start_line));
        // Only the district is changed, so the start becomes three parts.
        city(null, null, "西湖区");
        click(edit.findViewById(R.id.aways_modify_btn));
        waitUntil(edit::isFinishing);
        // Deleting a route asks for confirmation; the list then shows the edited route and no
        // longer the deleted one.
        click(row(lv, "北京市").findViewById(R.id.btn_delete));
        assertEquals("是否确认删除此条路线", confirm());
        waitUntil(() -> screen(list).contains("浙江省，杭州市，西湖区") && !screen(list).contains("北京市"));
    }
}
