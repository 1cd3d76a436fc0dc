/*
 * Sends one request to the oil-card service through the library AsyncTask under id 3002. inPut
 * posts the phone number with a Networking built from an empty header map. operationWin reads the
 * JSON reply and either opens the returned page in a web screen titled 油卡 or shows a toast with an
 * error. serviceExceptionError shows a fixed network-error toast.
 */
package com.talvitec.driver.logistics.utils;

import android.content.Context;
import android.os.Message;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.network.Networking;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls of the oil-card (油卡) service.
 */
public class RESTAPI {

    /**
     * Posts {"phone": memberPhone} to url and opens the member page it answers in data.url; else
     * toasts its errorMsg. The app's own tokens are not sent to this outside service.
     */
    public static void invoke(final Context context, final String url, final String memberPhone) {
        new AsyncTask().startThread(3002, new OnMutual() {

            @Override
            public Message inPut() {
                // TreeMap keeps the parameters in key order; there is only the one phone key here.
                Map<String, Object> parms = new TreeMap<>();
                parms.put("phone", memberPhone);
                return new Networking(new HashMap<String, String>()).getHttpPost(context, url, null, parms);
            }

            @Override
            public void operationWin(Message msg) {
                // page starts empty and error starts as the network message, so a reply with
                // neither data.url nor errorMsg still shows a toast.
                String page = "";
                String error = "服务出现异常，请检查网络稍后再试";
                try {
                    JSONObject obj = new JSONObject((String) msg.obj);
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        page = data.optString("url");
                    }
                    // The fallback keeps the default text when errorMsg is absent; for example
                    // {"errorMsg":"x"} with no data leaves page empty and shows the toast "x".
                    error = obj.optString("errorMsg", error);
                } catch (JSONException e) {
                    // A body that is not JSON leaves page empty, so the parse message is what gets
                    // shown.
                    error = "数据解析JSON失败";
                }
                // A usable url takes precedence: a reply with both data.url and errorMsg opens the
                // page and shows no toast.
                if (PublicUtil.isNotNull(page)) {
                    new UtilIntent().intWeb(context, "油卡", page);
                } else {
                    UtilToast.show(context, error);
                }
            }

            @Override
            public void serviceExceptionError(Message msg) {
                UtilToast.show(context, "服务出现异常，请检查网络稍后再试");
            }
        });
    }
}
