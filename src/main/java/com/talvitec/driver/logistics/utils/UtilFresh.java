/*
 * Refreshes the user's information by starting a background task whose input step calls
 * ClientHttpPost.userInfo with the given context. Both the success and error callbacks are empty,
 * so the reply is not used here.
 */
package com.talvitec.driver.logistics.utils;

import android.content.Context;
import android.os.Message;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.network.ClientHttpPost;

public class UtilFresh {
    /**
     * 用户信息刷新
     */
    public static void userInfoFresh(final Context context) {
        new AsyncTask().startThread(10788, new OnMutual() {

            @Override
            public Message inPut() {
                return new ClientHttpPost().userInfo(context);
            }

            @Override
            public void operationWin(Message msg) {
            }

            @Override
            public void serviceExceptionError(Message msg) {
            }

        });
    }
}
