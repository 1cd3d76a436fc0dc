// Stand-in backend: vehicles, fleets, frequent routes, payees, banks, wallet, feedback, the freight-wallet page, the oil-card service and the H5 pages.
package stubserver;

import static stubserver.StubServer.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Mine {
    /** wallet and oil-card page tokens -> driver id */
    static final Map<String, Object> pages = new HashMap<>();

    static void routes() {
        on("/to/appDriver/vehicleList", r -> {
            for (JSONObject v : mine("vehicles", r.me)) {
                for (String k : new String[]{"Driving1", "Driving2", "TransLicense", "BusinessCertificate"}) v.put("urlImg" + k, url(v.optString("img" + k)));
                v.put("urlImgVehicle", url(v.optString("imgHeadCar")));
            }
            return page(mine("vehicles", r.me), r);
        });
        on("/to/appDriver/driverVehicle", Mine::saveVehicle);
        on("/to/appDriver/deleteVehicle", r -> {
            JSONObject v = own("vehicles", r.l("id"), r.me, "车辆不存在");
            for (JSONObject o : mine("orders", r.me))
                if (eq(o.opt("vehicleId"), v.opt("id")) && o.optInt("stateCode") < 600) throw fail("该车辆有未完成的运单，不能删除");
            remove("vehicles", v);
            List<JSONObject> rest = mine("vehicles", r.me);
            if (v.optInt("isDefault") == 1 && !rest.isEmpty()) rest.get(0).put("isDefault", 1);
            return null;
        });
        on("/to/appDriver/updateDriverVehicle", r -> {
            JSONObject v = own("vehicles", r.l("id"), r.me, "车辆不存在");
            if (v.optInt("authState") != 2) throw fail("该车辆无需人工审核");
            v.put("manualReview", true);
            return null;
        });
        on("/to/appDriverCar/carTeamList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject f : rows("fleets")) {
                JSONArray m = f.getJSONArray("members");
                if (!m.toString().contains("\"" + r.me.optString("phone") + "\"")) continue;
                for (int i = 0; i < m.length(); i++) {
                    JSONObject d = find("drivers", "phone", m.getJSONObject(i).optString("phone")), x = d != null ? d : m.getJSONObject(i);
                    a.put(new JSONObject().put("driverBaseName", x.optString("name")).put("driverBasePhone", x.optString("phone"))
                            .put("driverBaseImghead", url(x.optString("imgHead"))));
                }
            }
            return new JSONObject().put("carTeamMember", a);
        });
        on("/to/appDriver/translineList", r -> page(mine("routes", r.me), r));
        on("/to/appDriver/driverTransline", r -> {
            r.need("startName", "请选择出发地");
            r.need("endName", "请选择目的地");
            JSONObject l = r.l("id") == 0 ? add("routes", r.me) : own("routes", r.l("id"), r.me, "路线不存在");
            for (String k : new String[]{"startName", "endName", "startCode", "endCode", "startProv", "startCity", "startArea", "endProv", "endCity", "endArea"}) l.put(k, r.s(k));
            return null;
        });
        on("/to/appDriver/translineDelete", r -> {
            remove("routes", own("routes", r.l("id"), r.me, "路线不存在"));
            return null;
        });
        on("/to/appDriver/payeeList", r -> {
            List<JSONObject> l = mine("payees", r.me);
            for (JSONObject p : l) p.put("whether", p.optString("payeeIdcard").equalsIgnoreCase(r.me.optString("idcard")) ? 0 : 1);
            return page(l, r);
        });
        on("/to/appDriver/payeeAdd", r -> {
            r.need("payeeName", "请输入收款人姓名");
            if (!r.s("payeeIdcard").matches("\\d{17}[\\dXx]")) throw fail("身份证号格式不正确");
            if (!r.s("payeePhone").matches("1\\d{10}")) throw fail("请输入正确的手机号");
            r.need("payeeBankName", "请选择开户银行");
            if (!r.s("payeeBankAccount").matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
            for (JSONObject p : mine("payees", r.me)) if (p.optString("payeeBankAccount").equals(r.s("payeeBankAccount"))) throw fail("该银行卡已添加");
            JSONObject p = add("payees", r.me).put("isDefault", mine("payees", r.me).size() == 1 ? 1 : 0);
            for (String k : new String[]{"payeeName", "payeePhone", "payeeIdcard", "payeeBankName", "payeeBankAccount", "payeeImgIdcard1", "payeeImgIdcard1Url"}) p.put(k, r.s(k));
            return null;
        });
        on("/to/appDriver/payeeSet", r -> {
            JSONObject p = own("payees", r.l("id"), r.me, "收款人不存在");
            for (JSONObject x : mine("payees", r.me)) x.put("isDefault", x == p ? 1 : 0);
            return null;
        });
        on("/to/appDriver/payeeDelete", r -> {
            JSONObject p = own("payees", r.l("id"), r.me, "收款人不存在");
            remove("payees", p);
            List<JSONObject> rest = mine("payees", r.me);
            if (p.optInt("isDefault") == 1 && !rest.isEmpty()) rest.get(0).put("isDefault", 1);
            return null;
        });
        on("/sys/bank/search", r -> {
            JSONArray a = new JSONArray(), b = db.getJSONArray("banks");
            for (int i = 0; i < b.length(); i++) if (b.getString(i).contains(r.s("name"))) a.put(new JSONObject().put("name", b.getString(i)));
            return a;
        });
        on("/to/appDriver/tradingList", r -> page(newest(mine("trades", r.me), "timeCreate"), r));
        on("/to/appDriverHome/feedbackAdd", r -> {
            r.need("title", "请选择反馈类型");
            r.need("content", "请填写反馈内容");
            add("feedback", r.me).put("title", r.s("title")).put("content", r.s("content")).put("imgUrl", r.s("imgUrl")).put("timeCreate", now());
            return null;
        });
        on("/sys/appCarrierBasis/getHtmlPurseToken", r -> {
            if (!r.s("driverPhone").equals(r.me.optString("phone"))) throw fail("手机号与登录账号不一致");
            return pageToken(r.me);
        });
        on("/purse", r -> purse(driverOf(r.s("token"))));
        on("/sys/apiInfo/info", r -> new JSONObject().put("apiUrl", "https://api.freight.example/purse").put("secret", pageToken(r.me)));
        on("/PublicApi/MemberCart/authMember", r -> {
            JSONObject d = find("drivers", "phone", r.s("phone"));
            if (d == null) throw fail("会员不存在");
            return new JSONObject().put("phone", d.optString("phone")).put("cardNo", card(d))
                    .put("url", "https://vip.nucarf.net/PublicApi/MemberCart/member?token=" + pageToken(d));
        });
        on("/PublicApi/MemberCart/member", r -> {
            JSONObject d = driverOf(r.s("token"));
            return html("油卡会员", "<p>会员：" + esc(d.optString("name")) + " " + d.optString("phone") + "</p><p>卡号：" + card(d) + "</p>");
        });
        // the H5 pages the app opens (help, agreements, invitation): a plain page naming the inviting phone or the waybill
        for (String[] h5 : new String[][]{{"helpCenter", "帮助中心"}, {"service_agreement", "服务协议"}, {"privacy_agreement", "隐私政策"},
                {"register", "邀请注册"}, {"consign_agreement", "托运协议"}}) {
            open.add("/h5/" + h5[0] + ".html");
            on("/h5/" + h5[0] + ".html", r -> html(h5[1], (r.s("invitationPhone").isEmpty() ? "" : "<p>邀请人：" + esc(r.s("invitationPhone")) + "</p>")
                    + (r.s("id").isEmpty() ? "" : "<p>运单：" + esc(r.s("id")) + "</p>")));
        }
    }

    static JSONObject add(String table, JSONObject me) throws Exception {
        JSONObject o = new JSONObject().put("id", id()).put("driverId", me.opt("id"));
        t(table).put(o);
        return o;
    }

    static Object saveVehicle(Req r) throws Exception {
        String plate = r.s("plateNum");
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) throw fail("车牌号格式不正确");
        for (JSONObject v : rows("vehicles")) if (v.optString("plateNum").equals(plate) && !eq(v.opt("id"), r.l("id"))) throw fail("该车辆已被添加");
        r.need("imgDriving1", "请上传行驶证主页");
        if (!r.p.has("daysDrivingReg") || !r.p.has("daysDrivingIssue")) throw fail("请填写行驶证注册日期和发证日期");
        JSONObject v = r.l("id") == 0 ? add("vehicles", r.me) : own("vehicles", r.l("id"), r.me, "车辆不存在");
        for (String k : keys(r.p)) if (!k.equals("id") && !k.equals("driverId")) v.put(k, r.p.get(k));
        v.put("daysDrivingReg", String.valueOf(r.l("daysDrivingReg"))).put("daysDrivingIssue", String.valueOf(r.l("daysDrivingIssue")));
        // above 4.5 t the road-transport certificate must be recognised and match the number entered, else it waits for review
        JSONObject kv = file(v.optString("imgTransLicense")) == null ? new JSONObject() : comment(file(v.optString("imgTransLicense")));
        v.put("authState", r.d("totalMass") <= 4.5 || !kv.optString("licenseNumber").isEmpty() && kv.optString("licenseNumber").equals(r.s("transLicense")) ? 1 : 2);
        List<JSONObject> all = mine("vehicles", r.me);
        if (v.optInt("isDefault") == 1 || all.size() == 1) for (JSONObject x : all) x.put("isDefault", x == v ? 1 : 0);
        return null;
    }

    static double balance(JSONObject me) throws Exception {
        double m = 0;
        for (JSONObject t : mine("trades", me)) m += (t.optInt("tradingCondition") == 1 ? -1 : 1) * t.optDouble("money", 0);
        return m;
    }

    static String pageToken(JSONObject d) throws Exception {
        String t = token();
        pages.put(t, d.opt("id"));
        return t;
    }

    static JSONObject driverOf(String token) throws Exception {
        JSONObject d = pages.containsKey(token) ? find("drivers", "id", pages.get(token)) : null;
        if (d == null) throw fail("页面已失效");
        return d;
    }

    static String card(JSONObject d) {
        return "9000" + d.optString("phone");
    }

    static Raw purse(JSONObject d) throws Exception {
        StringBuilder sb = new StringBuilder("<p>" + esc(d.optString("name")) + " " + d.optString("phone") + "</p><p>余额：¥" + money(balance(d)) + "</p><ul>");
        for (JSONObject t : newest(mine("trades", d), "timeCreate"))
            sb.append("<li>").append(esc(t.optString("title"))).append(t.optInt("tradingCondition") == 1 ? " -" : " +").append(t.optString("money")).append("</li>");
        return html("货运钱包", sb.append("</ul>").toString());
    }
}
