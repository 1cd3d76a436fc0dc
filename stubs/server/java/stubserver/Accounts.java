// Stand-in backend: accounts, SMS codes, sessions, the driver profile, uploads and OCR.
package stubserver;

import static stubserver.StubServer.*;

import com.sun.net.httpserver.Headers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class Accounts {
    static final long TTL = 7 * DAY;
    /** token -> {abc-header-token, driver id, expiry} */
    static final Map<String, Object[]> sessions = new HashMap<>();

    static void routes() {
        on("/sys/sms/sendPhoneCode", r -> {
            sendSms(phone(r.s("phone")));
            return null;
        });
        on("/sys/login/loginYylPhone", Accounts::login);
        on("/to/appDriver/register", Accounts::register);
        on("/to/appDriver/forgetPassword", Accounts::forget);
        on("/to/appDriver/changePassword", Accounts::changePassword);
        on("/to/appDriver/updatePhone", Accounts::changePhone);
        on("/to/appDriver/driverInformation", r -> profile(r.me));
        on("/to/appDriver/updateImgHead", r -> {
            if (file(r.need("imgHead", "请上传头像")) == null) throw fail("头像图片不存在");
            r.me.put("imgHead", r.s("imgHead"));
            return null;
        });
        on("/to/appDriver/realName", Accounts::realName);
        on("/to/appDriver/driverLicense", Accounts::licence);
        on("/sys/image/upload", Accounts::upload);
        on("/sys/baidu/checkIdcard", r -> ocr(r.s("imgIdcard"), "idcardNum"));
        on("/sys/huawei/checkVehicleLicense", r -> ocr(r.s("imgUrl"), r.s("side").equals("back") ? "grossMass" : "number"));
        on("/sys/huawei/transpLicense", r -> ocr(r.s("imgUrl"), "licenseNumber"));
        on("/sys/huawei/checkDriverLicense", r -> ocr(r.s("imgUrl"), "number"));
        on("/sys/huawei/checkQualifi", r -> ocr(r.s("imgUrl"), "jqualifiNum").getString("jqualifiNum"));
    }

    static JSONObject session(Headers h) throws Exception {
        Object[] s = sessions.get(String.valueOf(h.getFirst("token")));
        if (s == null || !s[0].equals(h.getFirst("abc-header-token")) || (long) s[2] < now()) return null;
        s[2] = now() + TTL;
        return find("drivers", "id", s[1]);
    }

    static void logout(JSONObject d) {
        sessions.values().removeIf(s -> eq(s[1], d.opt("id")));
    }

    static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return p;
    }

    static String password(String pw) {
        if (pw.length() < 6 || pw.length() > 20) throw fail("密码长度为6-20位");
        return pw;
    }

    static JSONObject driver(String phone) throws Exception {
        JSONObject d = find("drivers", "phone", phone);
        if (d == null) throw fail("该手机号未注册");
        return d;
    }

    static Object login(Req r) throws Exception {
        JSONObject d = driver(r.s("phone"));
        if (!r.s("password").isEmpty()) {
            if (!r.s("password").equals(d.optString("password"))) throw fail("账号或密码错误");
        } else checkSms(d.optString("phone"), r.s("verify"));
        String t = token(), abc = token();
        sessions.put(t, new Object[]{abc, d.opt("id"), now() + TTL});
        return new JSONObject().put("token", t).put("abc-header-token", abc);
    }

    static Object register(Req r) throws Exception {
        String p = phone(r.s("phone"));
        if (find("drivers", "phone", p) != null) throw fail("该手机号已注册");
        String pw = password(r.s("password"));
        checkSms(p, r.s("verify"));
        t("drivers").put(new JSONObject().put("id", id()).put("phone", p).put("password", pw).put("name", "").put("idcard", "")
                .put("score", "5.0").put("rewardMoney", "0.00"));
        return null;
    }

    static Object forget(Req r) throws Exception {
        JSONObject d = driver(r.s("phone"));
        if (!r.s("password").equals(r.s("topassword"))) throw fail("两次输入的密码不一致");
        String pw = password(r.s("password"));
        checkSms(d.optString("phone"), r.s("verify"));
        d.put("password", pw);
        logout(d);
        return null;
    }

    static Object changePassword(Req r) throws Exception {
        if (!r.s("password").equals(r.me.optString("password"))) throw fail("原密码错误");
        if (!r.s("newpassword").equals(r.s("topassword"))) throw fail("两次输入的密码不一致");
        r.me.put("password", password(r.s("newpassword")));
        logout(r.me);
        return null;
    }

    static Object changePhone(Req r) throws Exception {
        if (!r.s("phone").equals(r.me.optString("phone"))) throw fail("原手机号不正确");
        if (!r.me.optString("idcard").isEmpty() && (!r.s("name").equals(r.me.optString("name")) || !r.s("idcard").equalsIgnoreCase(r.me.optString("idcard"))))
            throw fail("姓名或身份证号与实名信息不一致");
        String p = phone(r.s("newPhone"));
        if (find("drivers", "phone", p) != null) throw fail("该手机号已注册");
        checkSms(p, r.s("verify"));
        r.me.put("phone", p);
        logout(r.me);
        return null;
    }

    static Object realName(Req r) throws Exception {
        r.need("imgIdcard1", "请上传身份证人像面");
        r.need("imgIdcard2", "请上传身份证国徽面");
        r.need("name", "请输入姓名");
        if (!r.s("idcard").matches("\\d{17}[\\dXx]")) throw fail("身份证号格式不正确");
        r.me.put("name", r.s("name")).put("idcard", r.s("idcard").toUpperCase()).put("imgIdcard1", r.s("imgIdcard1")).put("imgIdcard2", r.s("imgIdcard2"));
        return null;
    }

    static Object licence(Req r) throws Exception {
        r.need("imgDriver1", "请上传驾驶证正页");
        r.need("imgDriver2", "请上传驾驶证副页");
        r.need("name", "请输入姓名");
        r.need("idcard", "请输入驾驶证号");
        if (r.p.has("daysDriverOver") && r.l("daysDriverOver") < midnight(0)) throw fail("驾驶证已过期");
        JSONObject old = r.me.optJSONObject("licence"), lic = new JSONObject().put("id", old == null ? id() : old.opt("id")).put("authState", 1)
                .put("daysDriverStart", r.p.has("daysDriverStart") ? String.valueOf(r.l("daysDriverStart")) : "")
                .put("daysDriverOver", r.p.has("daysDriverOver") ? String.valueOf(r.l("daysDriverOver")) : "").put("daysDriverLong", r.p.optInt("daysDriverLong") == 1);
        for (String k : new String[]{"imgDriver1", "imgDriver2", "imgQualifi", "name", "idcard", "jqualifiNum", "vehicleClass", "issuingAuthority", "carrierUnit", "carrierUnitAddress"})
            lic.put(k, r.s(k));
        r.me.put("licence", lic);
        return null;
    }

    static Object profile(JSONObject me) throws Exception {
        JSONObject lic = me.optJSONObject("licence"), info = new JSONObject().put("id", 0).put("authState", 0).put("daysDriverStart", "").put("daysDriverOver", "");
        if (lic != null) {
            for (String k : keys(lic)) info.put(k, lic.get(k));
            for (String k : new String[]{"Driver1", "Driver2", "Qualifi"}) info.put("urlImg" + k, url(lic.optString("img" + k)));
        }
        int done = 0;
        double freight = 0;
        for (JSONObject o : mine("orders", me))
            if (o.optInt("stateCode") >= 700) {
                done++;
                freight += o.optDouble("costsTransp", 0);
            }
        JSONObject base = new JSONObject().put("name", me.optString("name")).put("phone", me.optString("phone")).put("idcard", me.optString("idcard"))
                .put("money", money(Mine.balance(me))).put("orderMoney", money(freight)).put("rewardMoney", me.optString("rewardMoney", "0.00"))
                .put("urlImgHead", url(me.optString("imgHead"))).put("urlImgIdcard1", url(me.optString("imgIdcard1"))).put("score", me.optString("score", "5.0"))
                .put("orderComplete", done).put("orderTake", mine("orders", me).size()).put("orderDefault", me.optInt("revoked"));
        JSONObject res = new JSONObject().put("realName", !me.optString("idcard").isEmpty()).put("drivingLicense", info.optInt("authState") == 1)
                .put("vehicle", !mine("vehicles", me).isEmpty()).put("payee", !mine("payees", me).isEmpty()).put("vehicleNumber", mine("vehicles", me).size())
                .put("driverBase", base).put("driverInfo", info);
        for (JSONObject v : mine("vehicles", me))
            if (v.optInt("isDefault") == 1)
                res.put("vehicleInfoList", new JSONObject().put("plateNum", v.optString("plateNum")).put("id", v.opt("id")).put("authState", v.optInt("authState")));
        return res;
    }

    static Object upload(Req r) throws Exception {
        Object[] f = multipart(r).get("file");
        if (f == null || ((byte[]) f[1]).length == 0) throw fail("请选择要上传的文件");
        String name = ((String) f[0]).toLowerCase(), path = "img/" + id() + (name.matches(".*\\.[a-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        files.put(path, (byte[]) f[1]);
        return new JSONObject().put("url", url(path)).put("path", path);
    }

    static JSONObject ocr(String u, String key) throws Exception {
        byte[] b = file(u);
        JSONObject kv = b == null ? new JSONObject() : comment(b);
        if (kv.optString(key).isEmpty()) throw fail("未能识别，请上传清晰的证件照片");
        return kv;
    }
}
