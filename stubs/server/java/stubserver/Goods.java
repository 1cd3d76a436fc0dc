// Stand-in backend: home content, messages, version, track points, goods offers, bookings, payments and dictionaries.
package stubserver;

import static stubserver.StubServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Goods {
    static void routes() {
        on("/to/appDriverHome/advertisingList", r -> db.getJSONArray("banners"));
        on("/to/appDriverHome/noticeList", r -> db.getJSONArray("notices"));
        on("/to/appDriverHome/messageList", r -> page(newest(mine("messages", r.me), "timeSend"), r));
        on("/to/appDriverHome/messageSet", r -> {
            for (JSONObject m : mine("messages", r.me)) m.put("type", "YD");
            return null;
        });
        on("/to/appDriverHome/updateVersion", r -> {
            if (!r.s("type").equals("ANDROID")) throw fail("不支持的客户端类型");
            String v = System.getProperty("stubserver.version");
            return (v != null ? new JSONObject(v) : copy(db.getJSONObject("version"))).put("fileUrl", url("apk/siji.apk"));
        });
        on("/to/appDriverHome/vehicleHistrackAdd", r -> point("tracks", r));
        on("/to/appDriverHome/vehicleGpsAdd", r -> point("gps", r));
        on("/to/appDriverGoods/appGoodsList", Goods::search);
        on("/to/appDriverGoods/appHomeGoodsList", r -> {
            List<JSONObject> l = open();
            return new Page(arr(l.subList(0, Math.min(10, l.size()))), l.size());
        });
        on("/to/appDriverGoods/queryAllGoodsBooking", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject b : newest(mine("bookings", r.me), "timeCreate")) l.add(find("goods", "id", b.opt("goodsId")));
            return new Page(arr(l), l.size());
        });
        on("/to/appDriverGoods/appGoodsDetails", r -> goods(r.l("id")));
        on("/to/appDriverGoods/updatePayStatus", Goods::book);
        on("/to/appPay", Goods::pay);
        on("/to/orderQuery", r -> {
            for (JSONObject p : newest(mine("payments", r.me), "timeCreate"))
                if (p.optString("payNo").equals(r.s("payNo")) && p.optString("type").equals(r.s("type"))) return paid(p, r);
            throw fail("没有该支付记录");
        });
        on("/bd/dict/detailList", r -> db.getJSONObject("dicts").has(r.s("infoId")) ? db.getJSONObject("dicts").get(r.s("infoId")) : new JSONArray());
        on("/to/vehicle/getAllVehicleLensList", r -> db.getJSONArray("lens"));
        on("/to/vehicle/getAllVehicleLoadsList", r -> {
            JSONObject l = find("lens", "id", r.l("lensId"));
            if (l == null) throw fail("车长不存在");
            return new JSONArray().put(new JSONObject().put("weight", l.get("weight")).put("volume", l.get("volume")));
        });
    }

    static Object point(String table, Req r) throws Exception {
        if (r.s("lat").isEmpty() || r.s("lon").isEmpty()) throw fail("定位信息不完整");
        JSONObject p = copy(r.p).put("driverId", r.me.opt("id"));
        t(table).put(p);
        return null;
    }

    static JSONObject goods(long id) throws Exception {
        JSONObject g = find("goods", "id", id);
        if (g == null) throw fail("货源不存在");
        return g;
    }

    /** Offers nobody has booked yet, newest first. */
    static List<JSONObject> open() throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : rows("goods")) if (find("bookings", "goodsId", g.opt("id")) == null) l.add(g);
        return newest(l, "timePublish");
    }

    static Object search(Req r) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        long from = time(r.s("timeStart")), to = time(r.s("timeEnd"));
        for (JSONObject g : open()) {
            boolean ok = true;
            for (String k : new String[]{"startProv", "startCity", "startArea", "endProv", "endCity", "endArea", "cateName", "vehicleType"})
                ok &= r.s(k).isEmpty() || r.s(k).equals("不限") || r.s(k).equals(g.optString(k));
            if (from > 0) ok &= g.optLong("timeEndLoading") >= from;
            if (to > 0) ok &= g.optLong("timeStrLoading") < to;
            if (r.d("goodsNum") > 0) ok &= g.optDouble("goodsNum") <= r.d("goodsNum");
            if (r.d("lens") > 0) ok &= g.optDouble("lens") <= 0 || Math.abs(g.optDouble("lens") - r.d("lens")) < 0.01;
            if (ok) l.add(g);
        }
        return page(l, r);
    }

    static long time(String v) throws Exception {
        if (v.isEmpty()) return 0;
        return v.matches("\\d{4}-\\d{2}-\\d{2}.*") ? new SimpleDateFormat("yyyy-MM-dd").parse(v).getTime() : (long) Double.parseDouble(v);
    }

    static Object book(Req r) throws Exception {
        JSONObject g = goods(r.l("id"));
        if (r.me.optString("idcard").isEmpty()) throw fail("请先完成实名认证");
        if (g.optDouble("deposit", 0) > 0) throw fail("该货源需先支付定金");
        JSONObject b = find("bookings", "goodsId", g.opt("id"));
        if (b != null) throw fail(eq(b.opt("driverId"), r.me.opt("id")) ? "您已预约过该货源" : "该货源已被预约");
        t("bookings").put(new JSONObject().put("driverId", r.me.opt("id")).put("goodsId", g.opt("id")).put("timeCreate", now()));
        return null;
    }

    /** The app's paySuccess report: marks the payment paid (YZF) and books the goods (DJ) or settles the deposit (YJ), the agreement taking effect. */
    static JSONObject paid(JSONObject p, Req r) throws Exception {
        if (p.optString("payStatus").equals("YZF")) return p;
        if (p.optString("type").equals("YJ")) {
            JSONObject o = Waybills.order(p.optString("payNo"), r.me).put("payStatus", "YZF").put("isOrder", 1);
            Waybills.event(o, o.optInt("stateCode"), "运输协议已生效", "", null);
        } else if (find("bookings", "goodsId", p.optLong("payNo")) == null)
            t("bookings").put(new JSONObject().put("driverId", r.me.opt("id")).put("goodsId", p.optLong("payNo")).put("timeCreate", now()));
        else throw fail("该货源已被预约");
        return p.put("payStatus", "YZF");
    }

    /** Records a payment; it stays unpaid (WZF) until the app reports it through paySuccess (orderQuery). */
    static Object pay(Req r) throws Exception {
        String type = r.s("type"), payType = r.s("payType");
        if (!payType.equals("wxPay") && !payType.equals("aliPay")) throw fail("不支持的支付方式");
        double due;
        if (type.equals("DJ")) {
            JSONObject g = goods(r.l("payNo"));
            if (find("bookings", "goodsId", g.opt("id")) != null) throw fail("该货源已被预约");
            due = g.optDouble("deposit", 0);
        } else if (type.equals("YJ")) {
            JSONObject o = Waybills.order(r.s("payNo"), r.me);
            if (o.optString("payStatus").equals("YZF")) throw fail("押金已支付");
            due = o.optDouble("deposit", 0);
        } else throw fail("支付类型不正确");
        if (due <= 0 || Math.abs(due - r.d("fee")) > 0.001) throw fail("支付金额不正确");
        String trade = "P" + id(), nonce = token(), ts = String.valueOf(now() / 1000);
        t("payments").put(new JSONObject().put("tradeNo", trade).put("payNo", r.s("payNo")).put("type", type).put("fee", money(due))
                .put("payType", payType).put("payStatus", "WZF").put("driverId", r.me.opt("id")).put("timeCreate", now()));
        // The sign is an unkeyed SHA-256 hex digest of the partner id, trade number, nonce and
        // timestamp joined together, while WeChat Pay computes its sign from the sorted parameters
        // with the merchant's secret key, which this digest does not involve.
        if (payType.equals("wxPay"))
            return new JSONObject().put("partnerid", "stubpartner").put("prepayid", "wx" + trade).put("noncestr", nonce).put("timestamp", ts)
                    .put("package", "Sign=WXPay").put("sign", sha("stubpartner" + trade + nonce + ts));
        // Alipay expects out_trade_no and total_amount inside biz_content and signs the order
        // string with the merchant's RSA private key; here they are top-level, unencoded fields,
        // and the sign is an unkeyed SHA-256 hex digest of that string.
        String order = "out_trade_no=" + trade + "&total_amount=" + money(due) + "&subject=" + (type.equals("DJ") ? "定金" : "押金") + "&timestamp=" + ts;
        return new JSONObject().put("aliSign", order + "&sign=" + sha(order));
    }
}
