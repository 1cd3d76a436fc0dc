/*
 * Wraps NetworkingService from the common library in three request styles, all sharing the header
 * map given to the constructor. getHttpGet goes through getHttp, which sends dataMap as a
 * URL-encoded key=value string. getHttpPost puts one map in the query string and another in a JSON
 * body. getPostFrom hands the data, file and image-type maps to the service as one array. Each
 * call builds a new NetworkingService and returns its Message, and each OnHttp callback sends
 * analyticData to the one private filter that cleans successful string responses.
 */
package com.talvitec.driver.logistics.network;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.portal.common.network.NetworkingService;
import com.portal.common.network.OnHttp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体的请求方式
 * 本项目急需要用到的设置请求头等策略项
 */

public class Networking {

    /**
     * The constructor stores this map by reference, so later changes the caller makes to it reach
     * every request built afterwards.
     */
    private Map<String, String> headMap;

    public Networking(Map<String, String> headMap) {
        this.headMap = headMap;
    }

    /**
     * 判断是否是代理咯
     */
    private boolean isWifiProxy(Context aty) {
        final int SDK_INT = Build.VERSION.SDK_INT;
        boolean isIcsOrLater = false;

        // From Ice Cream Sandwich on, the proxy is read from the http.proxyHost and http.proxyPort
        // system properties, and a missing port counts as -1. Older versions ask android.net.Proxy
        // for the host and port. A proxy counts only when the host is non-empty and the port is
        // not -1.
        if (SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isIcsOrLater = true;
        }
        String proxyAddress;
        int proxyPort;
        if (isIcsOrLater) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(aty);
            proxyPort = Proxy.getPort(aty);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /*get请求*/
    public Message getHttpGet(final Context aty, final String url, final Map<String, Object> dataMap) {
        // Delegates with this style's request code, and getHttp's getData turns dataMap into the
        // encoded string.
        return getHttp(aty, url, 596376, dataMap);
    }

    /*Post请求*/
    public Message getHttpPost(final Context aty, final String url, final Map<String, Object> paramMap, final Map<String,
            Object> dataMap) {
        // paramMap goes into the query string and dataMap into the JSON body. For example, {a=1,
        // b=2} gives "?a=1&b=2", in the map's iteration order, with the last '&' trimmed. Values
        // are URL-encoded as UTF-8, a space as %20: {q="a&b c"} gives "?q=a%26b%20c".
        String params = "";

        // A null or empty paramMap leaves params as "", so the URL is sent unchanged.
        if (paramMap != null && paramMap.size() > 0) {
            StringBuilder param = new StringBuilder();
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                try {
                    param.append(entry.getKey() + "=" + URLEncoder.encode("" + entry.getValue(), "UTF-8").replace("+", "%20")).append("&");
                } catch (UnsupportedEncodingException e) {
                    param.append(entry.getKey() + "=" + entry.getValue()).append("&");
                }
            }
            // The substring drops the last '&'. The map is non-empty here, so param is never empty
            // and the "?" branch is always taken.
            params += param.length() > 0 ? "?" + param.toString().substring(0, param.length() - 1) : param.toString();
        }
        // A new NetworkingService is built for each request, carrying the shared headMap.
        return new NetworkingService(aty,headMap).httpPostAndGet(url + params, 596377, new OnHttp() {
            @Override
            public Object getData() {
                JSONObject json = new JSONObject();
                // A null or empty dataMap still yields "{}", so a body is always supplied.
                if (dataMap != null && dataMap.size() > 0) {
                    for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                        try {
                            // JSONObject.put throws for a null key or a non-finite number. That
                            // entry's stack trace is printed, the entry is left out, and the other
                            // entries are still sent.
                            json.put(entry.getKey(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return json.toString();
                }
                return json.toString();
            }

            @Override
            public void analyticData(Message msg) {
                Networking.this.analyticData(msg);
            }
        });
    }

    /*按指定请求方式发送URL编码参数*/
    private Message getHttp(final Context aty, String url, int requestType, final Map<String, Object> dataMap) {

        // The request type comes straight from the caller.
        return new NetworkingService(aty,headMap).httpPostAndGet(url, requestType, new
                OnHttp() {
                    @Override
                    public Object getData() {
                        // Values are URL-encoded as UTF-8 but keys are not. {q="a b"} gives
                        // "q=a+b". If encoding throws, the raw value is appended. A null map gives "".
                        StringBuilder sb = new StringBuilder();
                        for (Map.Entry<String, Object> entry : (dataMap != null ? dataMap : Collections.<String, Object>emptyMap()).entrySet()) {
                            try {
                                sb.append(entry.getKey() + "=" + URLEncoder.encode("" + entry.getValue(), "UTF-8")).append
                                        ("&");
                            } catch (UnsupportedEncodingException e) {
                                sb.append(entry.getKey() + "=" + entry.getValue()).append("&");
                            }
                        }
                        // For {a=1, b=2} the loop builds "a=1&b=2&" and the substring trims it to
                        // "a=1&b=2".
                        return sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : sb.toString();
                    }

                    @Override
                    public void analyticData(Message msg) {
                        Networking.this.analyticData(msg);
                    }
                });
    }


    public Message getPostFrom(Context aty, final String url, final Map<String, Object> dataMap,
                               final Map<String, File> fileMap,
                               final Map<String, String> mImgType) {

        // Nothing is encoded here. getData returns the maps and the charset name as one array, in
        // the fixed order data, files, image types, "utf-8", and null maps stay null.
        return new NetworkingService(aty,headMap).httpPostAndGet(url, 596375,
                new OnHttp() {
                    @Override
                    public Object getData() {
                        return new Object[]{dataMap, fileMap, mImgType, "utf-8"};
                    }

                    @Override
                    public void analyticData(Message msg) {
                        Networking.this.analyticData(msg);
                    }
                });
    }

    public Message getPostFrom(Context aty, String url, final Map<String, Object> dataMap) {
        // Sends no files or image types: both maps are passed as null.
        return getPostFrom(aty, url, dataMap, null, null);
    }

    private void analyticData(Message msg) {
        // Only a successful String body is changed: every literal "&#160;" is removed. Other
        // outcomes pass through untouched.
        if (msg.what == 151585172 && msg.obj != null && msg.obj instanceof String) {
            msg.obj = ((String) msg.obj).replace("&#160;", "");
        }
    }

    private String join(String splitStr, String[] srcStr){
        // Puts splitStr between elements but not after the last one. With "," and {"a","b","c"} it
        // gives "a,b,c", and an empty array gives "".
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<srcStr.length;i++){
            if (i==srcStr.length-1) {
                sb.append(srcStr[i]);
            } else {
                sb.append(srcStr[i]);
                sb.append(splitStr);
            }
        }
        return new String(sb);
    }

    /**
     * 支持Https
     * @return
     */
    private DefaultHttpClient supportHttps() {
        BasicHttpParams params = new BasicHttpParams() ;
        //设置连接超时和请求超时
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        HttpConnectionParams.setTcpNoDelay(params,true);

        SchemeRegistry schemeRegistry = new SchemeRegistry() ; // 存放schemes数据
        // http on port 80 uses plain sockets, and https on 443 uses the default SSLSocketFactory.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https",SSLSocketFactory.getSocketFactory(),443));
        // ThreadSafeClientConnManager lets the one client be used from several threads at once.
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return  new DefaultHttpClient(manager,params);
    }
}
