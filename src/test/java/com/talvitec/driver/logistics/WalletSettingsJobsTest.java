/*
 * Drives the driver app under Robolectric through its payee, wallet, message, settings, feedback,
 * oil-card, call and help screens, and through screens that no other screen starts. Most flows log
 * in through TestHost and open a screen from the mine tab. Two helpers work as a pair around one
 * shared field: forResult records a started-for-result intent in sent and opens it, and back hands
 * the answering activity's result to the caller against that intent, so each back must follow the
 * forResult it answers. chooseBank and pick build on that pair for the bank list and the photo
 * picker.
 */
package com.talvitec.driver.logistics;

import static com.talvitec.driver.logistics.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitec.driver.logistics.baseactivity.W01_ViewPageActivity;
import com.talvitec.driver.logistics.baseactivity.W02_MainActivity;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.entitys.UserInfo;
import com.talvitec.driver.logistics.module.login.LoginActivity;
import com.talvitec.driver.logistics.module.login.SetPwdActivity;
import com.talvitec.driver.logistics.module.parsen.*;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.ShareDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** Jobs J50–J54 (payees), J56–J61, J64, J66, J77–J80 and the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class WalletSettingsJobsTest {
    /**
     * The logged-in main activity; mine() sets it, and so does messageCentreMarksRead. Later open,
     * follow and click calls start from it.
     */
    private Activity main;

    /** Logs in and shows the mine tab. */
    private void mine() {
        main = login();
        TestHost.mine(main);
    }

    /** Starts the activity {@code from} asked a result of; {@link #back} hands the result back. */
    private Intent sent;

    /**
     * peekNext leaves the start queued for follow to open; the intent is kept so that
     * receiveResult can match it to the request code it was started with.
     */
    private Activity forResult(Activity from) {
        sent = shadowOf(from).peekNextStartedActivityForResult().intent;
        return follow(from);
    }

    private void back(Activity from, Activity to) {
        // If the answering activity never set a result, its shadow reports RESULT_CANCELED, so the
        // caller sees a cancel.
        shadowOf(from).receiveResult(sent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** The payee form's bank field → BankChoiceActivity, the bank at {@code position} chosen and handed back. */
    private void chooseBank(Activity form, int position) {
        click(form.findViewById(R.id.price_own_bank_type));
        Activity bank = forResult(form);
        ListView banks = bank.findViewById(R.id.bank_listview);
        // The bank list fills after it is shown, so a click on an empty adapter would choose
        // nothing.
        waitUntil(() -> banks.getAdapter().getCount() > 0);
        drain();
        // The adapter position picks the bank: 1 here is expected to fill the field with the
        // second bank name, and 0 in the self-payee flow with the first.
        banks.performItemClick(null, position, position);
        back(form, bank);
    }

    @Test
    public void payeesAddOtherSetDefaultDelete() throws Exception {
        mine();
        Activity list = open(main, R.id.w06_price_line);
        ListView lv = list.findViewById(R.id.payer_listview);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        assertTrue(screen(list).contains("李建国\n  (本人)"));
        click(list.findViewById(R.id.payer_ser_other_btn));
        Activity form = follow(list);
        assertTrue(screen(form).contains("设置非本人收款人"));
        // An empty form is refused on the missing ID picture before any other field is checked.
        click(form.findViewById(R.id.price_add_btn));
        assertEquals("请上传身份证正页", toast());
        // A picture with no readable fields gives the recognition-failed toast; the next one
        // carries name and ID fields, and only then is the name field filled.
        shoot(form, R.id.price_own_img_up, png("id.png", ""));
        waitUntil(() -> "未能识别，请上传清晰的证件照片".equals(toast()));
        shoot(form, R.id.price_own_img_up, png("id.png", "name=张伟\nidcardNum=110101199001011234"));
        TextView name = form.findViewById(R.id.price_own_name);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("张伟", name.getText().toString());
        ((TextView) form.findViewById(R.id.price_own_phone)).setText("13912345678");
        click(form.findViewById(R.id.price_add_btn));
        // With a picture and phone set, the next refusal is the missing bank.
        assertEquals("请选择收款银行", toast());
        chooseBank(form, 1);
        assertEquals("中国建设银行", ((TextView) form.findViewById(R.id.price_own_bank_type)).getText().toString());
        ((TextView) form.findViewById(R.id.price_own_bank)).setText("6217000010001234567");
        click(form.findViewById(R.id.price_add_btn));
        // The form finishes only on a saved payee, and the success toast follows.
        waitUntil(form::isFinishing);
        assertEquals("添加成功", toast());
        // The list reloads on resume, so the new payee appears only after this.
        resume(list);
        idle(100);
        waitUntil(() -> screen(list).contains("张伟"));
        // Making the new payee the default hides its own set button, while the self row's button
        // turns visible again.
        click(row(lv, "张伟").findViewById(R.id.aways_item_set));
        waitUntil(() -> row(lv, "张伟").findViewById(R.id.aways_item_set).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, row(lv, "李建国").findViewById(R.id.aways_item_set).getVisibility());
        // Deleting the default payee asks for confirmation first; afterwards the self row's set
        // button is hidden, as it was before the other payee became the default.
        click(row(lv, "张伟").findViewById(R.id.btn_delete));
        assertEquals("是否确认删除此收款人记录", confirm());
        waitUntil(() -> !screen(list).contains("张伟"));
        assertNotEquals(View.VISIBLE, row(lv, "李建国").findViewById(R.id.aways_item_set).getVisibility());
    }

    @Test
    public void payeeAddMyselfAndItsChecks() throws Exception {
        mine();
        Activity list = open(main, R.id.w06_price_line);
        click(list.findViewById(R.id.payer_ser_own_btn));
        Activity form = follow(list);
        String shown = screen(form);
        // The self form comes filled with the account's name and its phone split into groups of
        // digits.
        assertTrue(shown, shown.contains("设置本人收款人") && shown.contains("李建国") && shown.contains("138 0013 8000"));
        click(form.findViewById(R.id.price_add_btn));
        assertEquals("请选择收款银行", toast());
        chooseBank(form, 0);
        TextView account = form.findViewById(R.id.price_own_bank);
        // An 8-digit number fails the local format check, so the toast appears at once.
        account.setText("62220202");
        click(form.findViewById(R.id.price_add_btn));
        assertEquals("银行卡号格式不对，请输入正确的银行卡号", toast());
        // A well-formed number is refused after a server round trip, because that card is already
        // on file.
        account.setText("6222020200001234567");
        click(form.findViewById(R.id.price_add_btn));
        waitUntil(() -> "该银行卡已添加".equals(toast()));
        account.setText("6222020200007654321");
        click(form.findViewById(R.id.price_add_btn));
        waitUntil(form::isFinishing);
        assertEquals("添加成功", toast());
        resume(list);
        waitUntil(() -> screen(list).contains("6222020200007654321"));
        // Each payee row lists name, the self marker, phone, bank and account number on their own
        // lines, in that order.
        assertTrue(screen(list).contains("李建国\n  (本人)\n  13800138000\n  中国工商银行\n  6222020200007654321"));
    }

    @Test
    public void walletAndTrades() {
        mine();
        Activity bags = open(main, R.id.w06_bags_line);
        String shown = screen(bags);
        // The wallet must show its title and both amounts as soon as it opens.
        assertTrue(shown, shown.contains("我的钱包") && shown.contains("850.00") && shown.contains("50.00"));
        click(bags.findViewById(R.id.bags_get_price_btn));
        // With this balance the withdraw button only shows the minimum-amount notice on the same
        // screen.
        assertTrue(screen(bags).contains("亲爱的，满20元就可以提现哦"));
        click(bags.findViewById(R.id.bags_details_btn));
        Activity trades = follow(bags);
        ListView lv = trades.findViewById(R.id.order_listview);
        // More than one row means the trades have arrived, not just a single item.
        waitUntil(() -> lv.getAdapter().getCount() > 1);
        shown = screen(trades);
        // (?s) lets . cross line breaks, so the pattern needs the reward, withdrawal and freight
        // rows in that order, each followed by its signed amount.
        assertTrue(shown, shown.matches("(?s).*平台奖励\n.*\n  \\+ 50\\.00\n  提现\n.*\n  - 1000\\.00\n  运费收入 TO1010\n.*\n  \\+ 1800\\.00\n.*"));
    }

    @Test
    public void messageCentreMarksRead() {
        main = login();
        click(main.findViewById(R.id.title_menu));
        Activity msgs = follow(main);
        waitUntil(() -> screen(msgs).contains("欢迎使用司机端"));
        assertTrue(screen(msgs).contains("运单 TO1001 待支付押金"));
        waitUntil(() -> {
            // Each poll fetches the message list again through the app's own client; it passes
            // once every entry's web_url equals the marker string.
            List<Banner> l = (List) new ClientHttpPost().msgList(msgs).obj;
            for (Banner b : l) if (!b.getWeb_url().equals("YD")) return false;
            return true;
        });
    }

    /** Puts a picture where the photo picker looks and picks it (request {@link #sent}). */
    private Activity pick(Activity from, String... names) throws Exception {
        // The picker lists files under the public pictures directory, so the names are copied
        // there and replaced if an earlier run left them.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        for (String n : names) Files.copy(png(n, "").toPath(), new File(pics, n).toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity picker = forResult(from);
        // The grid is the second child of the first child under the content root; a change to the
        // picker's layout breaks this path.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        drain();
        // Position 0 is skipped, so only items from 1 on are compared with each copied file's
        // path, and each match is clicked in the order of names.
        for (String n : names)
            for (int i = 1; i < grid.getAdapter().getCount(); i++)
                if (new File(pics, n).getPath().equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        return picker;
    }

    @Test
    public void headPicture() throws Exception {
        mine();
        Activity set = open(main, R.id.w06_set_line);
        click(set.findViewById(R.id.set_head_line));
        Activity picker = pick(set, "head.png");
        // Picking one picture finishes the picker at once.
        assertTrue(picker.isFinishing());
        back(set, picker);
        // The picked picture then comes back as a crop request.
        Intent crop = shadowOf(set).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the host's crop screen: writes the cropped picture where the app asked and answers OK
        Files.copy(png("crop.png", "").toPath(), new File(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The old value is kept so the wait below can tell that the upload stored a new one.
        String before = ShareDate.getShare(set, "urlImgHead", "");
        shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil(() -> !ShareDate.getShare(set, "urlImgHead", "").equals(before));
        String url = ShareDate.getShare(set, "urlImgHead", "");
        assertTrue(url, url.startsWith("https://driver.logistics.example/img/"));
        // The server's user record must end up holding the same head picture URL.
        waitUntil(() -> url.equals(((UserInfo) new ClientHttpPost().userInfo(set).obj).getUrlImgHead()));
    }

    @Test
    public void clearCache() throws Exception {
        mine();
        File cache = new File(com.talvitec.driver.logistics.contstant.Constance.CASH_PATH);
        cache.mkdirs();
        // 300000 zero bytes make the reported cache size something other than 0MB.
        Files.write(new File(cache, "old.bin").toPath(), new byte[300000]);
        Activity set = open(main, R.id.w06_set_line);
        // The size text is filled after the screen opens, hence the wait.
        idle(600);
        TextView size = set.findViewById(R.id.set_text_cash);
        assertNotEquals("0MB", size.getText().toString());
        click(set.findViewById(R.id.set_modify_cash));
        assertEquals("是否清除本地缓存", confirm());
        // Right after the confirm, the size reads 0MB and the file is gone.
        assertEquals("0MB", size.getText().toString());
        assertFalse(new File(cache, "old.bin").exists());
    }

    @Test
    public void feedbackWithPictures() throws Exception {
        mine();
        Activity opt = open(main, R.id.w06_option_line);
        click(opt.findViewById(R.id.option_btn));
        // An empty opinion is refused before anything is sent.
        assertEquals("请填写您的宝贵意见", toast());
        click(opt.findViewById(R.id.option_text_03));
        ((TextView) opt.findViewById(R.id.option_edit)).setText("接单后地图不显示路线");
        click(opt.findViewById(R.id.option_upload_img));
        Activity picker = pick(opt, "f1.png", "f2.png");
        // Taps the third child of the picker's first row of views, which hands both selections
        // back.
        click(((ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2));
        back(opt, picker);
        // The counter shows two of three slots used.
        assertTrue(screen(opt).contains("上传图片2/3"));
        ViewGroup thumbs = opt.findViewById(R.id.option_liner);
        waitUntil(() -> thumbs.getChildCount() >= 4);
        click(opt.findViewById(R.id.option_btn));
        waitUntil(opt::isFinishing);
        assertEquals("意见反馈提交成功", toast());
    }

    @Test
    public void oilCardAndFreightWallet() throws Exception {
        mine();
        Activity web = open(main, R.id.w06_yk_line);
        // Tapping the oil-card line starts nothing at once; the page opens only after a later
        // start.
        assertNull(web);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        web = follow(main);
        String url = web.getIntent().getStringExtra("url");
        // The page URL must carry a non-empty token query value.
        assertTrue(url, screen(web).contains("油卡") && url.matches("https://vip\\.nucarf\\.net/PublicApi/MemberCart/member\\?token=.+"));
        click(main.findViewById(R.id.w06_huoyun_line));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity hyb = follow(main);
        android.webkit.WebView wv = hyb.findViewById(R.id.huoyun_web);
        waitUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);
        String page = shadowOf(wv).getLastLoadedUrl();
        String token = hyb.getIntent().getStringExtra("token");
        assertFalse(token.isEmpty());
        // The wallet page is loaded with exactly the token passed in the intent.
        assertEquals("https://api.freight.example/purse?token=" + token, page);
        // an unknown member: the oil-card service's refusal is toasted
        ShareDate.setShare(main, "phone", "13911119999");
        click(main.findViewById(R.id.w06_yk_line));
        waitUntil(() -> "会员不存在".equals(toast()));
    }

    @Test
    public void callButtons() {
        // With the call permission granted, confirming a call starts ACTION_CALL directly.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        mine();
        click(main.findViewById(R.id.w06_call));
        assertEquals("拨打电话：13000000000", confirm());
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());
        // The home tab and the login screen each offer their own number.
        click(main.findViewById(R.id.e03_bottom_01));
        idle(300);
        click(main.findViewById(R.id.home_line_call_phone));
        assertTrue(screen(main).contains("拨打电话：13800000000"));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_btn_call));
        assertTrue(screen(login).contains("拨打电话：10000000000"));
    }

    @Test
    public void helpAndAgreementPages() {
        mine();
        Activity help = open(main, R.id.w06_help_line);
        assertTrue(screen(help).contains("帮助中心"));
        // Help and agreement pages get their address through the url extra.
        assertEquals("http://driver.example/h5/helpCenter.html", help.getIntent().getStringExtra("url"));
        Activity set = open(main, R.id.w06_set_line);
        click(set.findViewById(R.id.login_btn_spanl));
        assertEquals("http://portal.example/h5/service_agreement.html", follow(set).getIntent().getStringExtra("url"));
        click(set.findViewById(R.id.login_btn_gone));
        Activity privacy = follow(set);
        assertTrue(screen(privacy).contains("隐私政策"));
        assertEquals("http://portal.example/h5/privacy_agreement.html", privacy.getIntent().getStringExtra("url"));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_btn_spanl));
        assertEquals("http://driver.example/h5/service_agreement.html", follow(login).getIntent().getStringExtra("url"));
    }

    @Test
    public void screensNothingStarts() {
        server();
        Activity guide = Robolectric.buildActivity(W01_ViewPageActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.banner_viewpage);
        // The guide has three pages, and its start button is used from the last one.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        click(guide.findViewById(R.id.start_entro));
        assertEquals(W02_MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        drain();
        // Back on the guide does not finish it.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        // Titles and screens are paired by index, so both arrays must keep the same length and
        // order.
        String[] titles = {"设置非本人收款人", "交易详情", "消息详情", "推荐分享", "设置密码", "完善资料"};
        Class<?>[] screens = {PriceOtherActivity.class, BagsDetailsActivity.class,
                MessageDetailsActivity.class, ShareActivity.class,
                SetPwdActivity.class, TestActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertTrue(screen(a), screen(a).contains(titles[i]));
        }
        Activity pwd = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        // The finish button on the password screen closes it.
        click(pwd.findViewById(R.id.log_set_finish));
        assertTrue(pwd.isFinishing());
    }
}
