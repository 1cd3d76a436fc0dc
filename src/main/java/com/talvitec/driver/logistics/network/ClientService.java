package com.talvitec.driver.logistics.network;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.module.login.LoginActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a raw response Message into a result, rewriting what, arg1, arg2 and obj in place.
 */
public class ClientService {

    /**
     * Turns the parsed body of a successful reply into the object handed back in msg.obj.
     */
    interface OnJson {
        Object setData(JSONObject jObj);
    }

    protected void setData(final Message msg, final Context aty, final OnJson onJson) {
        // 151585172: 请求成功, 151585171: 请求失败, 151585169: 解析失败
        if (msg.what == 151585172) {
            try {
                JSONObject jObj = new JSONObject((String) msg.obj);
                // optInt gives 0 when errorCode is absent, so a body without it counts as success.
                msg.arg2 = jObj.optInt("errorCode");

                if (msg.arg2 == 0) {
                    msg.what = 151585172;
                    msg.obj = onJson.setData(jObj);
                } else if (msg.arg2 == 103) {
                    // Code 103 ends the session: clear login state, show a notice, open
                    // LoginActivity (NEW_TASK: aty may be the application); obj becomes empty.
                    msg.what = 151585171;
                    msg.arg1 = 151585171;
                    msg.obj = "";
                    Constance.logOut(aty);
                    UtilToast.show(aty, "登录失效，请重新登录");
                    aty.startActivity(new Intent(aty, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    msg.what = 151585171;
                    msg.arg1 = 151585171;
                    msg.obj = jObj.optString("errorMsg");
                }

            } catch (JSONException e) {
                msg.what = 151585169;
                msg.arg1 = 151585169;
                msg.obj = "数据解析JSON失败";
            }
        } else {
            msg.what = 151585171;
            msg.arg1 = 151585171;
            msg.obj = "服务出现异常，请检查网络稍后再试";
        }

    }

    /**
     * Rounds to at most two decimals, e.g. 3.14159 becomes 3.14. The format uses '.' whatever the
     * device locale, so Double.valueOf can read it back.
     */
    public double getDouble(double value) {
        DecimalFormat df = new DecimalFormat("##########.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(value));
    }
}
