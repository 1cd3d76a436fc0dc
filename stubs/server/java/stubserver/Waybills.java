// Stand-in backend: the driver's waybills, their events, state changes, agreement and deposit, and evaluations.
package stubserver;

import static stubserver.StubServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Waybills {
    static final Map<Integer, String> NAMES = Map.of(105, "待确认", 300, "待提货", 400, "运输中", 500, "已送达", 600, "已回单", 611, "回单已审核",
            622, "待结算", 700, "已签收", 800, "已完成");
    static final Map<Integer, String> EVENTS = Map.of(300, "运单已派车", 400, "司机已提货", 500, "司机已送达", 600, "回单已上传", 700, "收货人已签收", 800, "运单已完成");

    static void routes() {
        on("/to/appDriverCar/driverOrderList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : newest(mine("orders", r.me), "timeCreate"))
                if (match(o.optInt("stateCode"), (int) r.l("baseCode"), (int) r.l("stateCode"))) l.add(out(o));
            return page(l, r);
        });
        on("/to/appDriverCar/driverOrderAddressList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : mine("orders", r.me)) {
                int st = o.optInt("stateCode");
                if ((st == 105 || st == 300) && o.optString("stCity").equals(r.s("stCity")) && o.optString("stArea").equals(r.s("stArea"))
                        || st == 400 && o.optString("edCity").equals(r.s("stCity")) && o.optString("edArea").equals(r.s("stArea"))) l.add(out(o));
            }
            return new Page(arr(l), l.size());
        });
        on("/to/appDriverCar/driverOrderDetails", Waybills::details);
        on("/to/appDriverCar/selectTeventInfoList", r -> {
            JSONObject o = byNum(r.s("torderId"), r.me), res = copy(o.getJSONObject("mapStation"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject e : rows("events")) if (eq(e.opt("orderId"), o.opt("id"))) l.add(e);
            return res.put("teventInfoList", arr(newest(l, "timeCreate")));
        });
        on("/to/appDriverCar/pickGoods", r -> {
            JSONObject o = state(r.s("businessId"), r.me, "运单当前状态不能提货", 105, 300);
            if (o.optInt("isNeedSign") == 1 || o.optInt("isOrder") == 0) throw fail("请先签署运输协议并缴纳押金");
            if (r.d("pound") > 0) o.put("outWeight", r.d("pound"));
            o.put("stateCode", 400).put("actualTakesDay", day(now()));
            event(o, 400, EVENTS.get(400), r.d("pound") > 0 ? "提货重量" + r.d("pound") + "吨" : "", r.p.optJSONArray("imgList"));
            return null;
        });
        on("/to/appDriverCar/deliveryGoods", r -> {
            JSONObject o = state(r.s("businessId"), r.me, "运单当前状态不能送达", 400);
            o.put("stateCode", o.optString("receiptType").equals("NO") ? 600 : 500).put("actualDeliveryDay", day(now()));
            event(o, 500, EVENTS.get(500), r.d("pound") > 0 ? "卸货重量" + r.d("pound") + "吨" : "", r.p.optJSONArray("imgList"));
            return null;
        });
        on("/to/appDriverCar/uploading", r -> {
            JSONObject o = state(r.s("businessId"), r.me, "运单当前状态不能上传回单", 500, 600);
            JSONArray imgs = r.p.optJSONArray("imgList");
            if (imgs == null || imgs.length() == 0) throw fail("请上传回单图片");
            for (JSONObject e : rows("events")) if (eq(e.opt("orderId"), o.opt("id")) && e.optInt("code") == 600) remove("events", e);
            o.put("stateCode", 600);
            event(o, 600, EVENTS.get(600), r.s("memo"), imgs);
            return null;
        });
        on("/to/appDriverCar/excepReg", r -> {
            JSONObject o = state(r.s("businessId"), r.me, "运单当前状态不能登记异常", 105, 300, 400, 500, 600, 611, 622);
            JSONArray imgs = r.p.optJSONArray("teventImgsList");
            if (r.s("contents").isEmpty() && (imgs == null || imgs.length() == 0)) throw fail("请填写异常登记内容或者图片");
            o.put("isExcep", "1");
            event(o, 1000, r.s("excepType") + "：" + r.s("excepEvent"), r.s("contents"), imgs);
            return null;
        });
        on("/to/appDriverCar/revocationGoods", r -> {
            JSONObject o = state(r.s("businessId"), r.me, "只有运输中的运单可以撤回", 400);
            o.put("stateCode", 300).put("actualTakesDay", "");
            r.me.put("revoked", r.me.optInt("revoked") + 1);
            event(o, 300, "司机撤回到待提货", "", null);
            return null;
        });
        on("/to/appDriverCar/updateAgreementDisp", r -> {
            JSONObject o = state(r.s("id"), r.me, "运单当前状态不能签署协议", 105, 300);
            o.put("signUrl", r.need("imgUrl", "请先完成电子签名")).put("isNeedSign", 0);
            event(o, o.optInt("stateCode"), "司机已签署运输协议", "", null);
            return null;
        });
        on("/to/appDriverCar/updateDispPayStatus", r -> {
            JSONObject o = state(r.s("id"), r.me, "运单当前状态不能确认协议", 105, 300);
            if (o.optString("signUrl").isEmpty() || o.optInt("isNeedSign") == 1) throw fail("请先签署运输协议");
            boolean deposit = o.optDouble("deposit", 0) > 0;
            if (deposit && !o.optString("payStatus").equals("YZF")) throw fail("押金未支付");
            o.put("isOrder", 1).put("payStatus", deposit ? "YZF" : "WXZF");
            event(o, o.optInt("stateCode"), "运输协议已生效", "", null);
            return null;
        });
        on("/to/appDriverCar/addEvaluate", r -> {
            JSONObject o = order(r.s("dispNum"), r.me);
            if (o.optInt("stateCode") < 700) throw fail("运单完成后才能评价");
            if (o.optInt("isEvaluate") == 1) throw fail("该运单已评价");
            if (r.l("scorceLevel") < 1 || r.l("scorceLevel") > 3) throw fail("请选择评价等级");
            t("evaluations").put(copy(r.p).put("id", id()).put("driverId", r.me.opt("id")).put("timeCreate", now()));
            o.put("isEvaluate", 1);
            return null;
        });
        on("/to/appDriverCar/selectEvaluate", r -> {
            int[] n = new int[4];
            List<JSONObject> all = newest(mine("evaluations", r.me), "timeCreate");
            for (JSONObject e : all) n[Math.max(0, Math.min(3, e.optInt("scorceLevel")))]++;
            JSONArray a = new JSONArray();
            for (JSONObject e : all)
                if (r.l("scorceLevel") == 0 || e.optInt("scorceLevel") == r.l("scorceLevel")) {
                    JSONObject c = copy(e).put("dispEvaluateNumber", new JSONObject().put("praiseNumber", n[3]).put("centreNumber", n[2]).put("poorNumber", n[1]));
                    JSONObject o = find("orders", "id", e.opt("dispNum"));
                    if (o != null && o.has("shipperEvaluate")) c.put("torderEvaluate", o.get("shipperEvaluate"));
                    a.put(c);
                }
            return a;
        });
        on("/sys/appCarrier/queryAllComment", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : rows("comments"))
                if (eq(c.opt("level"), r.l("commentLevel"))) a.put(new JSONObject().put("content", c.get("content")).put("commentType", c.get("commentType")));
            return a;
        });
    }

    /** baseCode picks a group of states (0 all); a stateCode above 0 widens it up to that state's group. */
    static boolean match(int st, int base, int to) {
        if (base == 0) return to == 0 || st == to;
        int g = group(st);
        return g >= group(base) && g <= group(to > 0 ? to : base);
    }

    static int group(int code) {
        return code < 400 ? 0 : code < 600 ? 1 : code < 700 ? 2 : 3;
    }

    static JSONObject order(String id, JSONObject me) throws Exception {
        return own("orders", id, me, "运单不存在");
    }

    static JSONObject byNum(String num, JSONObject me) throws Exception {
        for (JSONObject o : mine("orders", me)) if (o.optString("orderNum").equals(num)) return o;
        throw fail("运单不存在");
    }

    static JSONObject state(String id, JSONObject me, String msg, int... states) throws Exception {
        JSONObject o = order(id, me);
        for (int s : states) if (o.optInt("stateCode") == s) return o;
        throw fail(msg);
    }

    static JSONObject out(JSONObject o) throws Exception {
        JSONObject c = copy(o);
        c.remove("costs");
        c.remove("signUrl");
        c.remove("shipperEvaluate");
        return c.put("stateName", NAMES.get(o.optInt("stateCode")));
    }

    static Object details(Req r) throws Exception {
        JSONObject o = order(r.s("businessId"), r.me), c = o.getJSONObject("costs");
        return new JSONObject().put("orderList", new JSONArray().put(out(o)))
                .put("outCostsInfoList", new JSONArray().put(new JSONObject().put("costsTransp", o.optDouble("costsTransp", 0))))
                .put("outSettlementDetails", c.getJSONArray("settle")).put("outSpecialCosts", c.getJSONArray("special")).put("outCostsDetails", c.getJSONArray("fj"));
    }

    static void event(JSONObject o, int code, String title, String memo, JSONArray imgs) throws Exception {
        JSONArray l = new JSONArray();
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            String path = imgs.optJSONObject(i).optString("imgId");
            l.put(new JSONObject().put("imgId", path).put("imgUrl", url(path)).put("type", imgs.optJSONObject(i).optInt("type", 1)));
        }
        t("events").put(new JSONObject().put("orderId", o.get("id")).put("code", code).put("title", title).put("memo", memo)
                .put("sourceRole", "SJ").put("timeCreate", now()).put("imgList", l));
    }

    /** Events of the seeded waybills, one per state each has passed. */
    static void seedEvents() throws Exception {
        for (JSONObject o : rows("orders"))
            for (int code : new int[]{300, 400, 500, 600, 700, 800})
                if (code <= o.optInt("stateCode")) {
                    JSONArray imgs = code == 600 ? new JSONArray().put(new JSONObject().put("imgId", "img/seed.png")) : null;
                    event(o, code, EVENTS.get(code), "", imgs);
                    t("events").optJSONObject(t("events").length() - 1).put("sourceRole", code == 300 ? "CYS" : code >= 700 ? "HZ" : "SJ")
                            .put("timeCreate", o.optLong("timeCreate") + code * 60000L);
                }
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }
}
