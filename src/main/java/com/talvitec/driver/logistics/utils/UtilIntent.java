/*
 * Opens WebViewActivity for a URL, passing it and a title as the "url" and "title" extras. Nothing
 * starts unless PublicUtil.isNotNull accepts the URL, and intWebNoTitle sends an empty title.
 */
package com.talvitec.driver.logistics.utils;

import android.content.Context;
import android.content.Intent;

import com.portal.common.activity.WebViewActivity;

public class UtilIntent {

    /**
     * 打开网页
     *
     * @param con
     * @param url
     */
    public void intWebNoTitle(Context con, String url) {
        if (PublicUtil.isNotNull(url)) {
            Intent intent = new Intent(con, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
            con.startActivity(intent);
        }
    }

    public void intWeb(Context con, String title, String url) {
        if (PublicUtil.isNotNull(url)) {
            Intent intent = new Intent(con, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            con.startActivity(intent);
        }
    }
}
