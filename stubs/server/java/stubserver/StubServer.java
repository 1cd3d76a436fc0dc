// Stands in for the app's backend (api.freight.example), its upload host, the APK download and the oil-card service:
// one small HTTP/HTTPS server on an in-memory JSON store seeded from /stubserver/seed.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    public static final String DRIVER_PHONE = "13800138000";
    public static final String DRIVER_PASSWORD = "driver123";
    static final String FILES = "https://driver.logistics.example/";
    static final long DAY = 86400000L;
    static final Object LOCK = new Object();
    static final Map<String, H> routes = new HashMap<>();
    static final Set<String> open = new HashSet<>(Arrays.asList("/sys/sms/sendPhoneCode", "/sys/login/loginYylPhone",
            "/to/appDriver/register", "/to/appDriver/forgetPassword", "/PublicApi/MemberCart/authMember", "/PublicApi/MemberCart/member", "/purse"));
    static final Map<String, byte[]> files = new HashMap<>();
    static final Raw NOT_FOUND = new Raw("text/plain", new byte[0]);
    static final SecureRandom rnd = new SecureRandom();
    static JSONObject db;

    interface H {
        Object on(Req r) throws Exception;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    record Page(JSONArray rows, int total) {
    }

    record Raw(String type, byte[] body) {
    }

    static class Req {
        final JSONObject p = new JSONObject();
        JSONObject me;
        byte[] body;
        String ctype;

        String s(String k) {
            String v = p.optString(k, "").trim();
            return v.equals("null") ? "" : v;
        }

        double d(String k) {
            return p.optDouble(k, 0);
        }

        long l(String k) {
            return (long) p.optDouble(k, 0);
        }

        String need(String k, String msg) {
            if (s(k).isEmpty()) throw fail(msg);
            return s(k);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server listening on 443 and 80");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM (Robolectric may load this class in several class loaders). */
    public static synchronized void start() {
        if (System.getProperty("stubserver.started") != null) return;
        try {
            load();
            Accounts.routes();
            Goods.routes();
            Waybills.routes();
            Mine.routes();
            InetAddress at = InetAddress.getByName("api.freight.example");
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore", "stubs/server/stub-server.jks")), pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(at, 443), 64);
            tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer[] servers = {tls, HttpServer.create(new InetSocketAddress(at, 80), 64)};
            // started from a daemon thread so the servers' own threads are daemons too
            Thread t = new Thread(() -> {
                for (HttpServer s : servers) {
                    s.createContext("/", StubServer::handle);
                    s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                        Thread w = new Thread(r, "stubserver");
                        w.setDaemon(true);
                        return w;
                    }));
                    s.start();
                }
            });
            t.setDaemon(true);
            t.start();
            t.join();
            System.setProperty("stubserver.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** The code the SMS gateway last sent to this phone (kept JVM-wide), or null. */
    public static String lastSmsCode(String phone) {
        String v = System.getProperty("stubserver.sms." + phone);
        return v == null ? null : v.split(",")[0];
    }

    /** Test-only: the version info updateVersion answers from now on (kept JVM-wide); null brings back the seed's. */
    public static void offerVersion(String json) {
        if (json == null) System.clearProperty("stubserver.version");
        else System.setProperty("stubserver.version", json);
    }

    static void sendSms(String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        System.setProperty("stubserver.sms." + phone, code + "," + now());
        System.out.println("[SMS] " + phone + " 验证码 " + code);
    }

    static void checkSms(String phone, String code) {
        String v = System.getProperty("stubserver.sms." + phone);
        if (v == null || code.isEmpty() || !v.split(",")[0].equals(code) || Long.parseLong(v.split(",")[1]) + 600000 < now())
            throw fail("验证码错误或已失效");
        System.clearProperty("stubserver.sms." + phone);
    }

    static void on(String path, H h) {
        routes.put(path, h);
    }

    static void handle(HttpExchange ex) {
        Raw out;
        synchronized (LOCK) {
            out = answer(ex, ex.getRequestURI().getPath());
        }
        send(ex, out == NOT_FOUND ? 404 : 200, out.type(), out.body());
    }

    static Raw answer(HttpExchange ex, String path) {
        JSONObject env;
        try {
            byte[] f = files.get(path.substring(1));
            if (f != null) return new Raw(path.endsWith(".apk") ? "application/vnd.android.package-archive" : f[0] == (byte) 0x89 ? "image/png" : "image/jpeg", f);
            H h = routes.get(path);
            if (h == null) return NOT_FOUND;
            Req r = read(ex);
            if (!open.contains(path) && (r.me = Accounts.session(ex.getRequestHeaders())) == null) throw new Fail(103, "登录失效，请重新登录");
            Object res = h.on(r);
            if (res instanceof Raw raw) return raw;
            env = new JSONObject(Map.of("errorCode", 0, "errorMsg", "成功"));
            if (res instanceof Page pg) env.put("data", pg.rows()).put("total", pg.total());
            else env.put("data", res);
        } catch (Fail e) {
            env = new JSONObject(Map.of("errorCode", e.code, "errorMsg", e.getMessage()));
            System.out.println("[stubserver] " + path + " -> " + e.code + " " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            env = new JSONObject(Map.of("errorCode", 500, "errorMsg", "服务器错误: " + e));
        }
        return new Raw("application/json;charset=UTF-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    static Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.body = ex.getRequestBody().readAllBytes();
        r.ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        form(r.p, ex.getRequestURI().getRawQuery(), false);
        String b = new String(r.body, StandardCharsets.UTF_8).trim();
        if (r.ctype.startsWith("multipart/")) return r;
        if (b.startsWith("{")) {
            JSONObject j = new JSONObject(b);
            for (String k : keys(j)) r.p.put(k, j.get(k));
        } else form(r.p, b, true);
        return r;
    }

    static void form(JSONObject p, String q, boolean plus) throws Exception {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e <= 0) continue;
            String v = kv.substring(e + 1);
            try { // QUERY-mode values come unencoded, so a '+' there is a plus
                v = URLDecoder.decode(plus ? v : v.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException x) {
            }
            p.put(kv.substring(0, e), v);
        }
    }

    /** Parts of a multipart/form-data body: name -> {filename, bytes}. */
    static Map<String, Object[]> multipart(Req r) {
        Map<String, Object[]> parts = new HashMap<>();
        String bd = r.ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + bd).getBytes(StandardCharsets.ISO_8859_1), b = r.body;
        int i = indexOf(b, sep, 0);
        while (i >= 0 && i + sep.length + 2 <= b.length && b[i + sep.length] != '-') {
            int start = i + sep.length + 2, next = indexOf(b, sep, start);
            int h = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || h < 0 || h > next) break;
            String head = new String(b, start, h - start, StandardCharsets.UTF_8);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            String file = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : "";
            parts.put(name, new Object[]{file, Arrays.copyOfRange(b, h + 4, next - 2)});
            i = next;
        }
        return parts;
    }

    static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The key=value lines a picture carries in its JPEG COM segments or PNG tEXt chunks. */
    static JSONObject comment(byte[] d) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (d.length > 4 && (d[0] & 255) == 0xFF && (d[1] & 255) == 0xD8) {
            int i = 2;
            while (i + 4 <= d.length && (d[i] & 255) == 0xFF) {
                int m = d[i + 1] & 255;
                if (m == 0xFF || m == 0x01 || (m >= 0xD0 && m <= 0xD8)) {
                    i += m == 0xFF ? 1 : 2;
                    continue;
                }
                if (m == 0xDA || m == 0xD9) break;
                int len = ((d[i + 2] & 255) << 8) | (d[i + 3] & 255);
                if (m == 0xFE) sb.append(new String(d, i + 4, Math.min(len - 2, d.length - i - 4), StandardCharsets.UTF_8)).append('\n');
                i += 2 + len;
            }
        } else if (d.length > 8 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            for (int i = 8; i + 12 <= d.length; ) {
                int len = ByteBuffer.wrap(d, i, 4).getInt();
                String type = new String(d, i + 4, 4, StandardCharsets.ISO_8859_1);
                if (type.equals("IEND") || len < 0 || i + 12 + len > d.length) break;
                if (type.equals("tEXt")) {
                    int z = i + 8;
                    while (z < i + 8 + len && d[z] != 0) z++;
                    sb.append(new String(d, z + 1, Math.max(0, i + 7 + len - z), StandardCharsets.UTF_8)).append('\n');
                }
                i += 12 + len;
            }
        }
        JSONObject kv = new JSONObject();
        for (String line : sb.toString().split("[\r\n]+")) {
            int e = line.indexOf('=');
            if (e > 0) kv.put(line.substring(0, e).trim(), line.substring(e + 1).trim());
        }
        return kv;
    }

    static void load() throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            db = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        rel(db);
        JSONObject f = db.getJSONObject("files");
        for (String k : keys(f)) files.put(k, Base64.getDecoder().decode(f.getString(k)));
        for (String[] t : new String[][]{{"goods", "goodsDefaults"}, {"orders", "orderDefaults"}}) {
            JSONObject def = db.getJSONObject(t[1]);
            for (JSONObject o : rows(t[0]))
                for (String k : keys(def)) if (!o.has(k)) o.put(k, def.get(k));
        }
        Waybills.seedEvents();
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(apk)) {
            z.putNextEntry(new ZipEntry("assets/version.txt"));
            z.write(db.getJSONObject("version").toString().getBytes(StandardCharsets.UTF_8));
        }
        files.put("apk/siji.apk", apk.toByteArray());
        db.put("nextId", 5000);
    }

    /** Seed times given as days from today's midnight become epoch ms (text for the days* keys). */
    static void rel(Object o) throws Exception {
        if (o instanceof JSONArray) for (int i = 0; i < ((JSONArray) o).length(); i++) rel(((JSONArray) o).opt(i));
        if (!(o instanceof JSONObject)) return;
        JSONObject j = (JSONObject) o;
        for (String k : keys(j)) {
            Object v = j.opt(k);
            if (v instanceof Number && k.matches("time[A-Z].*|takesDay|deliveryDay|days[A-Z].*") && Math.abs(((Number) v).doubleValue()) < 100000) {
                long ms = midnight(0) + (long) (((Number) v).doubleValue() * DAY);
                j.put(k, k.startsWith("days") ? (Object) String.valueOf(ms) : ms);
            } else rel(v);
        }
    }

    static List<String> keys(JSONObject j) {
        List<String> l = new ArrayList<>();
        for (Iterator<String> it = j.keys(); it.hasNext(); ) l.add(it.next());
        return l;
    }

    static long midnight(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        return c.getTimeInMillis();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    static long id() throws Exception {
        long n = db.optLong("nextId") + 1;
        db.put("nextId", n);
        return n;
    }

    static String token() {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        return hex(b);
    }

    static String sha(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static JSONArray t(String table) throws Exception {
        if (!db.has(table)) db.put(table, new JSONArray());
        return db.getJSONArray(table);
    }

    public static List<JSONObject> rows(String table) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = t(table);
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static boolean eq(Object a, Object b) {
        String x = String.valueOf(a), y = String.valueOf(b);
        if (x.equals(y)) return true;
        try {
            return Double.parseDouble(x) == Double.parseDouble(y);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static JSONObject find(String table, String k, Object v) throws Exception {
        for (JSONObject o : rows(table)) if (eq(o.opt(k), v)) return o;
        return null;
    }

    static List<JSONObject> mine(String table, JSONObject me) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : rows(table)) if (eq(o.opt("driverId"), me.opt("id"))) l.add(o);
        return l;
    }

    static JSONObject own(String table, Object id, JSONObject me, String msg) throws Exception {
        for (JSONObject o : mine(table, me)) if (eq(o.opt("id"), id)) return o;
        throw fail(msg);
    }

    static void remove(String table, JSONObject o) throws Exception {
        JSONArray a = t(table);
        for (int i = a.length() - 1; i >= 0; i--) if (a.opt(i) == o) a.remove(i);
    }

    static List<JSONObject> newest(List<JSONObject> l, String k) {
        l.sort((a, b) -> Long.compare(b.optLong(k), a.optLong(k)));
        return l;
    }

    static JSONArray arr(List<JSONObject> l) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.put(o);
        return a;
    }

    static Page page(List<JSONObject> l, Req r) throws Exception {
        int size = r.l("pageSize") > 0 ? (int) r.l("pageSize") : 10, from = (int) Math.max(0, (r.l("pageNum") - 1) * size);
        return new Page(arr(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))), l.size());
    }

    static JSONObject copy(JSONObject o) throws Exception {
        return new JSONObject(o.toString());
    }

    static String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : FILES + path;
    }

    /** The stored file behind an upload url or path. */
    static byte[] file(String u) {
        int i = u.indexOf("://");
        if (i >= 0) u = u.indexOf('/', i + 3) < 0 ? "" : u.substring(u.indexOf('/', i + 3) + 1);
        return files.get(u.split("\\?")[0]);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static Raw html(String title, String body) {
        return new Raw("text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
