// Stand-in for the portal common library's HTTP client: GET (596376) and JSON POST (596377).
package com.portal.common.network;

import android.content.Context;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NetworkingService {

    private final Map<String, String> headMap;

    public NetworkingService(Context aty, Map<String, String> headMap) {
        this.headMap = headMap;
    }

    /** Blocking; 2xx gives what 151585172 with the body String, anything else 151585171. */
    public Message httpPostAndGet(String url, int type, OnHttp onHttp) {
        Message msg = new Message();
        HttpURLConnection con = null;
        try {
            Object data = onHttp.getData();
            if (type == 596376 && ((String) data).length() > 0) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + data;
            }
            con = (HttpURLConnection) new URL(escape(url)).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            for (Map.Entry<String, String> e : headMap.entrySet()) {
                con.setRequestProperty(e.getKey(), e.getValue());
            }
            if (type == 596377) {
                send(con, "application/json;charset=utf-8", ((String) data).getBytes("UTF-8"));
            }
            int code = con.getResponseCode();
            if (code / 100 == 2) {
                msg.what = 151585172;
                msg.obj = new String(read(con.getInputStream()), "UTF-8");
            } else {
                msg.what = 151585171;
                msg.obj = "HTTP " + code;
            }
        } catch (Exception e) {
            msg.what = 151585171;
            msg.obj = e.toString();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        onHttp.analyticData(msg);
        return msg;
    }

    private void send(HttpURLConnection con, String contentType, byte[] body) throws IOException {
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", contentType);
        con.setFixedLengthStreamingMode(body.length);
        OutputStream out = con.getOutputStream();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Percent-encodes only what may not stand in a URL (space, non-ASCII, quotes, '#', ...); '&', '=', ':', '/' stay. */
    private static String escape(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp > 32 && cp < 127 && "\"<>\\^`{|}#".indexOf(cp) < 0) {
                sb.append((char) cp);
            } else {
                for (byte b : url.substring(i, i + n).getBytes("UTF-8")) {
                    sb.append(String.format("%%%02X", b & 0xff));
                }
            }
            i += n;
        }
        return sb.toString();
    }
}
