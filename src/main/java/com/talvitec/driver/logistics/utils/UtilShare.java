/*
 * Sends a web-page link card with title, description and thumbnail to WeChat through the WeChat
 * Open SDK; when WeChat is not installed, it shows a toast and stops.
 */
package com.talvitec.driver.logistics.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.portal.common.util.UtilToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class UtilShare {
    public void shareWx(Context context, String title, String desc, String url, Bitmap bitmap, int community) {
        IWXAPI iwxapi;
        // A new API handle is created on every call with the app id given here.
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (!iwxapi.isWXAppInstalled()) {
            //提醒用户没有安装微信
            UtilToast.show(context, "您还没有安装微信");
            return;
        }
        //使用WXWebpageObject对象包裹传入的url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //把刚才包裹好url的webpage对象放入WXMediaMessage中
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //传入标题
        msg.title = title;
        //传入描述
        msg.description = desc;
        //传入缩略图
        msg.setThumbImage(bitmap);
        //将消息包裹进请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Only 1 selects a chat session. Any other value, such as 2 from
        // UtilPopWindown.showShareWx, posts to the timeline.
        if (community == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession; //好友
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
        }

        // Hands the request to the installed WeChat app and returns without waiting for the user
        // to finish sharing.
        iwxapi.sendReq(req);
    }
}
