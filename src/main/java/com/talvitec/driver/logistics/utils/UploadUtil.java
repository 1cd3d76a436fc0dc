/*
 * Uploads image files to the server's upload endpoint as multipart POST requests over a freshly
 * built Apache HttpClient. The JSON reply is turned into a URL string, a Banner, a list of URLs or
 * the raw JSON object. The single-file methods send the token headers saved by ShareDate, while
 * the multi-file methods send a signature from MakeSign and a catalog field. Every method catches
 * its own failures and returns an empty or default result instead of throwing, so callers must
 * check what they get back.
 */
package com.talvitec.driver.logistics.utils;

import android.content.Context;

import com.portal.common.util.UtilLog;
import com.talvitec.driver.logistics.entitys.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UploadUtil {
    /**
     * 上传文件至Server的方法
     */
    public String uploadFile(Context context, File file) {
        // Stays empty when file is null, the status is not 200 or anything throws; a reply without
        // a data object also ends in the catch and leaves it empty.
        String url = "";
        if (file != null) {
            try {
                MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                DefaultHttpClient httpClient = supportHttps();
                FileBody fileBody = new FileBody(file);
                // The server reads the upload from the part named "file".
                multipartEntity.addPart("file", fileBody);//file为请求后台的File upload;属性 第一个参数为后台接受的参数（这个看后台怎么写），第二个就是我们的文件
                HttpPost httpPost = new HttpPost("https://driver.logistics.example/sys/image/upload");

                // Both headers come from the stored login values, and an empty string is sent when
                // none is saved.
                httpPost.setHeader("token", ShareDate.getShare(context, "token", ""));
                httpPost.setHeader("abc-header-token", ShareDate.getShare(context, "abc-header-token", ""));

                httpPost.setEntity(multipartEntity);
                HttpResponse response = httpClient.execute(httpPost);
                int statusCode = response.getStatusLine().getStatusCode();//返回结果码
                // Only a 200 reply is parsed; any other status returns the empty default without
                // reading the body.
                if (statusCode == 200) {
                    //返回结果具体值
                    String responseXml = EntityUtils.toString(response.getEntity(), "UTF-8");
                    UtilLog.shownNet("responseXml==" + responseXml, true);
                    JSONObject jo = new JSONObject(responseXml);
                    JSONObject imgObj = jo.optJSONObject("data");
                    // Expects a reply shaped like {"data":{"url":...}} and returns only the url
                    // field.
                    url = imgObj.optString("url");
                }
            } catch (Exception e) {
            }
        }
        return url;
    }

    /**
     * Sends the same request as uploadFile but keeps both the url and the server path from the
     * reply in one Banner.
     */
    public Banner uploadNameFile(Context context, File file) {
        Banner banner = new Banner();
        // An empty url tells the caller the upload failed.
        banner.setImg_uri("");
        if (file != null) {
            try {
                MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                DefaultHttpClient httpClient = supportHttps();
                FileBody fileBody = new FileBody(file);
                multipartEntity.addPart("file", fileBody);//file为请求后台的File upload;属性 第一个参数为后台接受的参数（这个看后台怎么写），第二个就是我们的文件
                HttpPost httpPost = new HttpPost("https://driver.logistics.example/sys/image/upload");

                httpPost.setHeader("token", ShareDate.getShare(context, "token", ""));
                httpPost.setHeader("abc-header-token", ShareDate.getShare(context, "abc-header-token", ""));

                httpPost.setEntity(multipartEntity);
                HttpResponse response = httpClient.execute(httpPost);
                int statusCode = response.getStatusLine().getStatusCode();//返回结果码
                if (statusCode == 200) {
                    //返回结果具体值
                    String responseXml = EntityUtils.toString(response.getEntity(), "UTF-8");
                    UtilLog.shownNet("responseXml==" + responseXml, true);
                    JSONObject jo = new JSONObject(responseXml);
                    JSONObject imgObj = jo.optJSONObject("data");
                    banner.setImg_uri(imgObj.optString("url"));
                    // The server-side path is stored in the Banner's title field.
                    banner.setTitle(imgObj.optString("path"));
                }
            } catch (Exception e) {
            }
        }
        return banner;
    }


    /**
     * 退款图片上传
     */
    public List<String> uploadRefund(Context context, List<File> files) {
        // An empty list is returned for null or empty input, a non-200 status or any failure.
        List<String> urls = new ArrayList<>();
        try {
            if (files != null && files.size() > 0) {
                MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                DefaultHttpClient httpClient = supportHttps();
                // Sent as a plain form field named catalog alongside the files.
                StringBody sb = new StringBody("233");
                multipartEntity.addPart("catalog", sb);
                // Parts are named by index, so three files become file0, file1 and file2 in list
                // order.
                for (int i = 0; i < files.size(); i++) {
                    FileBody fileBody = new FileBody(files.get(i));
                    multipartEntity.addPart("file" + i, fileBody);//file为请求后台的File upload;属性 第一个参数为后台接受的参数（这个看后台怎么写），第二个就是我们的文件
                }

                HttpPost httpPost = new HttpPost("https://driver.logistics.example/sys/image/upload");
                httpPost.setHeader("token", MakeSign.getUploadSign());
                httpPost.setEntity(multipartEntity);
                // This inner catch covers the network call and reply parsing, and the outer one
                // covers building the request; both only log.
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    int statusCode = response.getStatusLine().getStatusCode();//返回结果码
                    if (statusCode == 200) {
                        //返回结果具体值
                        String responseXml = EntityUtils.toString(response.getEntity(), "UTF-8");
                        JSONObject imgObj = new JSONObject(responseXml);
                        // Here data is an array with one object per uploaded file, and each
                        // element's url is collected in reply order.
                        JSONArray imgArr = imgObj.optJSONArray("data");
                        if (imgArr != null && imgArr.length() > 0) {
                            for (int i = 0; i < imgArr.length(); i++) {
                                urls.add(imgArr.optJSONObject(i).optString("url"));
                            }
                        }
                    }
                } catch (Exception e) {
                    UtilLog.shownNet("e1 ==" + e.getMessage(), true);
                }

            }
        } catch (Exception e) {
            UtilLog.shownNet("e ==" + e.getMessage(), true);
            e.getMessage();
        }

        return urls;
    }


    /**
     * Sends the same request as uploadRefund but returns the whole parsed reply, leaving field
     * extraction to the caller.
     */
    public JSONObject uploadRefundobj(Context context, List<File> files) {
        List<String> urls = new ArrayList<>();
        // Remains an empty JSONObject unless a 200 reply is parsed.
        JSONObject imgObj = new JSONObject();
        try {
            if (files != null && files.size() > 0) {
                MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                DefaultHttpClient httpClient = supportHttps();
                StringBody sb = new StringBody("233");
                multipartEntity.addPart("catalog", sb);
                for (int i = 0; i < files.size(); i++) {
                    FileBody fileBody = new FileBody(files.get(i));
                    multipartEntity.addPart("file" + i, fileBody);//file为请求后台的File upload;属性 第一个参数为后台接受的参数（这个看后台怎么写），第二个就是我们的文件
                }

                HttpPost httpPost = new HttpPost("https://driver.logistics.example/sys/image/upload");
                httpPost.setHeader("token", MakeSign.getUploadSign());
                httpPost.setEntity(multipartEntity);
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    int statusCode = response.getStatusLine().getStatusCode();//返回结果码
                    if (statusCode == 200) {
                        //返回结果具体值
                        String responseXml = EntityUtils.toString(response.getEntity(), "UTF-8");
                        imgObj = new JSONObject(responseXml);
                    }
                } catch (Exception e) {
                    UtilLog.shownNet("e1 ==" + e.getMessage(), true);
                }

            }
        } catch (Exception e) {
            UtilLog.shownNet("e ==" + e.getMessage(), true);
            e.getMessage();
        }

        return imgObj;
    }

    /**
     * Wraps each file in its own object under the key "file", giving one array entry per file in
     * list order.
     */
    private JSONArray getDateArray(List<File> files) {
        JSONArray jsonArray = new JSONArray();
        if (files.size() > 0) {
            try {
                for (int i = 0; i < files.size(); i++) {
                    JSONObject o = new JSONObject();
                    o.put("file", files.get(i));
                    jsonArray.put(o);
                }
            } catch (Exception e) {
            }
        }
        return jsonArray;
    }

    /**
     * Builds a new client on each call, with 30-second connect and read timeouts and Nagle's
     * algorithm turned off.
     */
    private DefaultHttpClient supportHttps() {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        HttpConnectionParams.setTcpNoDelay(params, true);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // HTTPS uses the library's default SSL socket factory, and the thread-safe connection
        // manager lets the client be shared across threads.
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(manager, params);
    }
}
